/*
 * Callback receiving each MotionEvent that an EventThrottler lets through.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

import android.view.MotionEvent;

public interface MotionListener {
    void onMotion(MotionEvent motionEvent);
}
