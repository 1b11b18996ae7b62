/*
 * Turns a touch stream into scale begin, scale and end callbacks plus a per-step scale factor.
 * When idle, the focus is the pointers' centroid and the span is the hypotenuse of twice the mean
 * x and y distances from it. A double tap switches to STATE_ACTIVE, and button-state bit 32 with
 * quick scale enabled switches to STATE_DELAY. In either non-idle state the focus is fixed and
 * only the y span counts, with swipe direction deciding growth or shrink in getScaleFactor.
 * onTouchEvent must see every event in order, since downs and pointer changes reset the span
 * baselines.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScaleGestureDetector {

    private static final int STATE_ACTIVE = 1;
    private static final int STATE_DELAY = 2;
    private static final int STATE_IDLE = 0;

    public static class ScaleGestureListener implements ScaleGestureListener2 {
        public boolean onScale(ScaleGestureDetector detector) {
            throw null;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    public interface ScaleGestureListener2 {
    }

    private float currentSpan;
    private float currentSpanX;
    private float currentSpanY;
    private int state = STATE_IDLE;
    private GestureDetector doubleTapDetector;
    private final Context context;
    private boolean doubleTapEnabled;
    private long eventTime;
    private float focusX;
    private float focusY;
    private boolean inProgress;
    private final ScaleGestureListener listener;
    private int minSpan;
    private int touchSlop;
    private boolean quickScaleEnabled;
    private float referenceSpan;
    private float previousSpan;
    private boolean swipedUp;
    private final Handler handler;

    public ScaleGestureDetector(Context context, ScaleGestureListener listener) {
        this(context, listener, null);
    }

    public ScaleGestureDetector(Context context, ScaleGestureListener listener, Handler handler) {
        this.context = context;
        this.listener = listener;
        // The slop is doubled. It gates both starting a scale in a non-idle state and the span
        // change needed before a scale begins.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        context.getResources();
        this.minSpan = 0;
        this.handler = handler;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Double tap needs a target SDK above 18, and quick scale needs one above 22.
        if (targetSdkVersion > 18) {
            setDoubleTapEnabled(true);
        }
        if (targetSdkVersion > 22) {
            setQuickScaleEnabled(true);
        }
    }

    private boolean isActive() {
        return this.state != STATE_IDLE;
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.eventTime = event.getEventTime();
        int actionCode = event.getActionMasked();
        if (this.doubleTapEnabled) {
            // The double-tap detector sees the event first, so a double tap can switch to
            // STATE_ACTIVE before this event's span is computed.
            this.doubleTapDetector.onTouchEvent(event);
        }
        int pointerCount = event.getPointerCount();
        boolean isBottomMouseButtonDown = (event.getButtonState() & 32) != 0;
        // In STATE_DELAY, releasing that button bit ends the gesture like ACTION_UP.
        boolean wasMouseDown = this.state == STATE_DELAY && !isBottomMouseButtonDown;
        boolean up = actionCode == MotionEvent.ACTION_UP || actionCode == MotionEvent.ACTION_CANCEL || wasMouseDown;
        if (actionCode == MotionEvent.ACTION_DOWN || up) {
            if (this.inProgress) {
                this.listener.onScaleEnd(this);
                this.inProgress = false;
                this.referenceSpan = 0.0f;
                this.state = STATE_IDLE;
            } else if (isActive() && up) {
                this.inProgress = false;
                this.referenceSpan = 0.0f;
                this.state = STATE_IDLE;
            }
            if (up) {
                return true;
            }
        }
        if (!this.inProgress && this.quickScaleEnabled && !isActive() && !up && isBottomMouseButtonDown) {
            this.focusX = event.getX();
            this.focusY = event.getY();
            this.state = STATE_DELAY;
            this.referenceSpan = 0.0f;
        }
        // Down, pointer down, pointer up and a STATE_DELAY release all reset the span baselines
        // below.
        boolean wasDown = actionCode == MotionEvent.ACTION_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP || actionCode == MotionEvent.ACTION_POINTER_DOWN || wasMouseDown;
        boolean streamComplete;
        int skipIndex;
        int streamPointerCount;
        float sumX;
        float sumY;
        int i;
        float devSumX;
        float devSumY;
        float avgX;
        float avgY;
        // On ACTION_POINTER_UP the lifting pointer is left out. With three pointers and the second
        // one lifting, skipIndex is 1 and the sums divide by 2.
        if (actionCode == MotionEvent.ACTION_POINTER_UP) {
             streamComplete = true;
        } else {
             streamComplete = false;
        }
        if (streamComplete) {
            skipIndex = event.getActionIndex();
        } else {
            skipIndex = -1;
        }
        if (streamComplete) {
            streamPointerCount = pointerCount - 1;
        } else {
            streamPointerCount = pointerCount;
        }
        if (isActive()) {
            avgX = this.focusX;
            avgY = this.focusY;
            // Screen y grows downward, so swipedUp is true when the first pointer is above the
            // fixed focus.
            this.swipedUp = event.getY() < avgY;
        } else {
            sumY = sumX = 0.0f;
            for (i = 0; i < pointerCount; i++) {
                if (skipIndex != i) {
                    sumX += event.getX(i);
                    sumY += event.getY(i);
                }
            }
            avgY = sumY / ((float) streamPointerCount);
            avgX = sumX / ((float) streamPointerCount);
        }
        // The span is twice the mean absolute distance from the focus. Pointers at (100, 100) and
        // (300, 100) average to (200, 100), giving spanX 200, spanY 0 and a span of 200.
        devSumX = 0.0f;
        devSumY = 0.0f;
        for (i = 0; i < pointerCount; i++) {
            if (skipIndex != i) {
                devSumX += Math.abs(event.getX(i) - avgX);
                devSumY += Math.abs(event.getY(i) - avgY);
            }
        }
        float spanX = (devSumX / ((float) streamPointerCount)) * 2.0f;
        float spanY = (devSumY / ((float) streamPointerCount)) * 2.0f;
        float currentSpan = isActive() ? spanY : (float) Math.hypot(spanX, spanY);
        boolean wasInProgress = this.inProgress;
        // Equivalent to: idle, in progress, and either a span below minSpan or wasDown. In that
        // case the scale ends and the current span becomes the reference.
        if (!(isActive() || !this.inProgress || (((double) currentSpan) >= ((double) this.minSpan) && !wasDown))) {
            this.listener.onScaleEnd(this);
            this.inProgress = false;
            this.referenceSpan = currentSpan;
        }
        // Setting current, previous and reference spans to the same value makes the next factor
        // start from 1 instead of jumping.
        if (wasDown) {
            this.currentSpanX = spanX;
            this.currentSpanY = spanY;
            this.currentSpan = currentSpan;
            this.previousSpan = currentSpan;
            this.referenceSpan = currentSpan;
        }
        int span = isActive() ? this.touchSlop : this.minSpan;
        // A scale begins once the span reaches the threshold and one of two things holds: a scale
        // was in progress just before, so a pointer change restarts it at once, or the span has
        // moved more than touchSlop from the reference. With touchSlop 16, reference 200 and span
        // 217, it begins.
        if (!this.inProgress && ((double) currentSpan) >= ((double) span) && (wasInProgress || Math.abs(currentSpan - this.referenceSpan) > ((float) this.touchSlop))) {
            this.currentSpanX = spanX;
            this.currentSpanY = spanY;
            this.currentSpan = currentSpan;
            this.previousSpan = currentSpan;
            this.inProgress = this.listener.onScaleBegin(this);
        }
        if (actionCode == MotionEvent.ACTION_MOVE) {
            this.currentSpanX = spanX;
            this.currentSpanY = spanY;
            this.currentSpan = currentSpan;
            // previousSpan advances only if no scale is running or onScale returns true. Returning
            // false lets the change build up, so the next factor is taken from the older span.
            if (!this.inProgress || this.listener.onScale(this)) {
                this.previousSpan = this.currentSpan;
            }
        }
        return true;
    }

    public void setQuickScaleEnabled(boolean scales) {
        this.quickScaleEnabled = scales;
    }

    public void setDoubleTapEnabled(boolean scales) {
        this.doubleTapEnabled = scales;
        // The detector is built once; turning the feature off only stops feeding events to it.
        if (this.doubleTapEnabled && this.doubleTapDetector == null) {
            this.doubleTapDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Anchors the focus at the tap point for the vertical scaling that follows.
                    ScaleGestureDetector.this.focusX = e.getX();
                    ScaleGestureDetector.this.focusY = e.getY();
                    ScaleGestureDetector.this.state = STATE_ACTIVE;
                    return true;
                }
            }, this.handler);
        }
    }

    public float getScaleFactor() {
        if (!isActive()) {
            // For example, a span of 220 after 200 gives 1.1. With no positive previous span, the
            // factor is 1.
            return this.previousSpan > 0.0f ? this.currentSpan / this.previousSpan : 1.0f;
        } else {
            // In anchored mode the swipe direction decides whether the span change grows or shrinks
            boolean scaleUp = (this.swipedUp && !(this.currentSpan >= this.previousSpan))
                    || (!this.swipedUp && !(this.currentSpan <= this.previousSpan));
            float spanDiff = Math.abs(1.0f - (this.currentSpan / this.previousSpan)) * 0.5f;
            // Half the relative change is applied. Previous 100 and current 120 with swipedUp
            // false give 1 + 0.1 = 1.1; the same spans with swipedUp true give 0.9.
            return this.previousSpan > 0.0f ? (scaleUp ? spanDiff + 1.0f : 1.0f - spanDiff) : 1.0f;
        }
    }
}
