/*
 * Base for touch handlers that split a gesture into a start phase and an update phase: onTouch
 * routes events to onBegin until a subclass sets inProgress, then to onUpdate.
 */
package com.garreza.grid.photo.collage.editor.view.LongpicView;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureHandler {

    protected MotionEvent startEvent;

    protected MotionEvent lastEvent;

    protected boolean inProgress;

    public BaseGestureHandler(Context context) {
    }

    /**
     * Recycles the stored events, so subclasses must keep only copies made with MotionEvent.obtain
     * in these fields.
     */
    protected void reset() {
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        inProgress = false;
    }

    public boolean onTouch(MotionEvent event) {
        if (inProgress) {
            onUpdate(event);
        } else {
            onBegin(event);
        }
        return true;
    }

    protected abstract void onBegin(MotionEvent event);

    protected abstract void onUpdate(MotionEvent event);
}
