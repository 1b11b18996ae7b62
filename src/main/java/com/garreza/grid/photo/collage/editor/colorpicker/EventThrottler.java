/*
 * Rate-limits motion events, forwarding one only when more than intervalMs (16 by default) has
 * passed since the last forwarded one. Dropped events are discarded, not queued.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

import android.view.MotionEvent;

class EventThrottler {

    private int intervalMs = 4 * 4;

    private MotionListener listener;
    private long lastDispatchTime = 0;

    EventThrottler(MotionListener listener) {
        this(4 * 4, listener);
    }

    private EventThrottler(int intervalMs, MotionListener listener) {
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    void dispatch(MotionEvent motionEvent) {
        if (listener != null) {
            long now = System.currentTimeMillis();
            // Events at 100, 110 and 117 ms: 100 passes, 110 is dropped (10 is not above 16), and
            // 117 passes (17).
            if (now - lastDispatchTime > intervalMs) {
                lastDispatchTime = now;
                listener.onMotion(motionEvent);
            }
        }
    }
}
