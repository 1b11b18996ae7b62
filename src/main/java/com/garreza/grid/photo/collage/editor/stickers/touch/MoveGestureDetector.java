/*
 * Reports drag movement of the pointers' average position to an OnMoveListener. Before a gesture
 * starts, ACTION_DOWN stores a copy of the event as the baseline, and the first ACTION_MOVE asks
 * onMoveBegin whether to start. While in progress, each ACTION_MOVE computes the focus shift from
 * that baseline to the new event and passes it to onMove. ACTION_UP or ACTION_CANCEL calls
 * onMoveEnd and clears state.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends TouchDetector {
    /**
     * This point is shared by all instances and handed out by getFocusDelta when pointer counts
     * differ, so callers must treat the returned point as read-only.
     */
    private static final PointF ZERO = new PointF();

    public static interface OnMoveListener {
        public boolean onMove(MoveGestureDetector moveGestureDetector, MotionEvent e);

        public boolean onMoveBegin(MoveGestureDetector moveGestureDetector);

        public void onMoveEnd(MoveGestureDetector moveGestureDetector);
    }

    public static class MoveGestureListener implements OnMoveListener {
        @Override
        public boolean onMove(MoveGestureDetector detector, MotionEvent e) {
            return true;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private PointF currFocus;
    private PointF prevFocus;
    private PointF focusDelta = new PointF();
    private PointF totalDelta = new PointF();

    private final OnMoveListener listener;

    public MoveGestureDetector(Context context, OnMoveListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Averages all pointers: fingers at (100, 200) and (300, 400) give (200, 300), and a null
     * event gives (0, 0).
     */
    private PointF computeFocus(MotionEvent event) {
        if (event == null) {
            return new PointF();
        }
        int count = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        return new PointF(sumX / count, sumY / count);
    }

    /**
     * Makes the given event the one the next move is measured from, so the focus jump when a
     * finger is lifted is not reported as a move.
     */
    public void updatePreviousEvent(MotionEvent event) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        // A copy is kept because the caller's event object can be reused after dispatch.
        currEvent = MotionEvent.obtain(event);
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    @Override
    protected void handleInProgressEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_UP: {
                listener.onMoveEnd(this);
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                listener.onMoveEnd(this);
                reset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Updates pressures and focusDelta before the pressure check. A pressure of 0.5
                // against a stored 1.0 gives a ratio of 0.5, so that move is neither reported nor
                // taken as the new baseline.
                updateState(event);
                // Moves are accepted only while the pressure ratio stays above the threshold
                if (currPressure / prevPressure > 0.67f) {
                    // If onMove returns false, the baseline stays put, so the next delta is
                    // measured from the older event and includes this move.
                    if (listener.onMove(this, event)) {
                        if (currEvent != null) {
                            currEvent.recycle();
                            currEvent = MotionEvent.obtain(event);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void handleStartEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                reset(); // Stop any previous move actions.

                currEvent = MotionEvent.obtain(event);
                // Measures the event against its own copy, so the first delta is zero.
                updateState(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // No delta is computed for this move. If onMoveBegin returns false, the next
                // ACTION_MOVE asks again.
                inProgress = listener.onMoveBegin(this);
                break;
            }
        }
    }

    @Override
    protected void updateState(MotionEvent event) {
        MotionEvent preMotionEvent = this.currEvent;
        if (event != null && preMotionEvent != null) {
            super.updateState(event);

            MotionEvent prev = this.currEvent;

            this.currFocus = computeFocus(event);
            this.prevFocus = computeFocus(prev);

            // A finger added or lifted shifts the average abruptly, so that step reports zero. For
            // example, one finger at (100, 100) joined by one at (300, 100) moves the focus to
            // (200, 100) but reports (0, 0).
            boolean manySamples = prev.getPointerCount() != event.getPointerCount();
            if (manySamples) {
                this.focusDelta = ZERO;
            } else {
                this.focusDelta = new PointF(currFocus.x - prevFocus.x, currFocus.y - prevFocus.y);
            }

            totalDelta.x += focusDelta.x;
            totalDelta.y += focusDelta.y;
        }
    }
}
