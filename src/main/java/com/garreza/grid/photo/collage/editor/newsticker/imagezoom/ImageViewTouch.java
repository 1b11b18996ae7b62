/*
 * Sends each touch event to a ScaleGestureDetector first. Only while no pinch is running does the
 * event also reach a GestureDetector, which turns drags into bounded pans through scrollBy and
 * taps into the optional callback. onTouchEvent always returns true, so this view keeps the whole
 * gesture once it is touched.
 */
package com.garreza.grid.photo.collage.editor.newsticker.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zoomable image view driven by touch: one finger pans, two fingers pinch-zoom, a tap is reported
 * to the single-tap listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private OnSingleTapListener singleTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is the current zoom times the frame's factor, about the pinch
                // focus. At zoom 2 a factor of 1.1 asks for 2.2, which zoomTo clamps to the
                // bitmap's range.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag with a second finger down, or during a pinch, does not pan, so a pinch
                // does not also move the image.
                if (e2.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, so they are negated
                // to move the bitmap with the finger.
                scrollBy((double) -distanceX, (double) -distanceY);
                invalidate();
                return true;
            }
        });
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, including those that start a pinch, so it can
        // follow all pointers.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
