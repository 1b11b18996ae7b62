/*
 * Base for gesture detectors. onTouchEvent sends each masked action to handleStartEvent until a
 * subclass sets inProgress, and to handleInProgressEvent after that. updateState stores a copy of
 * the incoming event together with its pressure and that of the stored current event.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchDetector {
    protected MotionEvent currEvent;
    protected float prevPressure;
    protected boolean inProgress;
    protected MotionEvent prevEvent;
    protected float currPressure;

    public TouchDetector(Context context) {
    }

    protected abstract void handleInProgressEvent(int action, MotionEvent event);

    protected abstract void handleStartEvent(int action, MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 drops the pointer index bits, so multi-finger actions arrive as plain
        // action codes.
        int action = event.getAction() & 255;
        if (this.inProgress) {
            handleInProgressEvent(action, event);
        } else {
            handleStartEvent(action, event);
        }
        return true;
    }

    /**
     * Recycles both stored copies and nulls them, so a later reset or updateState cannot recycle
     * the same event twice.
     */
    protected void reset() {
        MotionEvent motionEvent = this.currEvent;
        if (motionEvent != null) {
            motionEvent.recycle();
            this.currEvent = null;
        }
        motionEvent = this.prevEvent;
        if (motionEvent != null) {
            motionEvent.recycle();
            this.prevEvent = null;
        }
        this.inProgress = false;
    }

    /**
     * Does nothing unless there is both an incoming event and a stored current event. currPressure
     * comes from the incoming event and prevPressure from the stored one.
     */
    protected void updateState(MotionEvent event) {
        MotionEvent preMotionEvent = this.currEvent;
        if (event != null && preMotionEvent != null) {
            if (this.prevEvent != null) {
                this.prevEvent.recycle();
                this.prevEvent = null;
            }
            // prevEvent ends up holding a copy of the incoming event, not of the stored current
            // one.
            this.prevEvent = MotionEvent.obtain(event);
            event.getEventTime();
            preMotionEvent.getEventTime();
            // For ACTION_MOVE the action index is 0, so this reads the first pointer's pressure.
            this.currPressure = event.getPressure(event.getActionIndex());
            this.prevPressure = preMotionEvent.getPressure(preMotionEvent.getActionIndex());
        }
    }
}
