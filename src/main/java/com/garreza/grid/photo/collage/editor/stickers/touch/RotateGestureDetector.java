/*
 * Tracks the angle of the line from pointer 0 to pointer 1 and reports how that angle changes.
 * handleStartEvent opens a gesture once two pointers are down, and sets the inherited inProgress
 * flag from the listener's begin answer. handleInProgressEvent reports moves and ends the gesture
 * as soon as a pointer lifts or fewer than two remain.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation: reports the change of the angle of the line through the first two pointers
 * between one move and the next.
 */
public class RotateGestureDetector extends TouchDetector {

    /**
     * The defaults begin every gesture but accept no step. With them the baseline stays at the
     * start angle, so the delta grows from there on each move.
     */
    public static class RotateGestureListener {
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final RotateGestureListener listener;
    private float previousAngle;
    private float currentAngle;

    public RotateGestureDetector(Context context, RotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * atan2 of the y and x differences in screen coordinates, giving -180 to 180 degrees. Pointer
     * 1 directly right of pointer 0 gives 0, and directly below gives 90. The event must carry at
     * least two pointers.
     */
    private static float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void handleStartEvent(int action, MotionEvent event) {
        if ((action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE) && event.getPointerCount() >= 2) {
            // The inherited state is reset before the start angle is taken.
            reset();
            // Both angles start equal, so the delta is 0 until a move arrives.
            currentAngle = previousAngle = angleOf(event);
            inProgress = listener.onRotateBegin(this);
        }
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) {
        // Any lift ends the gesture, even when a third pointer is still down. After an up, pointer
        // indexes 0 and 1 may refer to a different pair of fingers.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || event.getPointerCount() < 2) {
            listener.onRotateEnd(this);
            reset();
        } else if (action == MotionEvent.ACTION_MOVE) {
            currentAngle = angleOf(event);
            if (listener.onRotate(this)) {
                // Only an accepted step moves the baseline. A rejected step carries over into the
                // next delta.
                previousAngle = currentAngle;
            }
        }
    }

    /**
     * Degrees turned since the last accepted move; the sign follows the screen's y-down axes.
     */
    public float getRotationDegreesDelta() {
        // For example, a previous angle of 10 and a current angle of 30 give -20.
        return previousAngle - currentAngle;
    }
}
