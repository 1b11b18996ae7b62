/*
 * Turns touch events into drag offsets: each move reports how far the centroid of all pointers has
 * shifted since the last event the listener accepted. A gesture starts on ACTION_DOWN, which
 * stores a copy of the event. It becomes active when onGestureBegin accepts the first move. It
 * ends on ACTION_UP or ACTION_CANCEL, after which the stored copies are recycled.
 */
package com.garreza.grid.photo.collage.editor.view.LongpicView;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureHandler extends BaseGestureHandler {
    private PointF startCenter = new PointF(), currentCenter;
    private GestureListener listener;

    private PointF delta = new PointF();

    public MoveGestureHandler(Context context, GestureListener listener) {
        super(context);
        this.listener = listener;
    }

    private PointF centroid(MotionEvent event) {
        int count = event.getPointerCount();
        float cx = 0, cy = 0;
        for (int i = 0; i < count; i++) {
            cx += event.getX(i);
            cy += event.getY(i);
        }
        return new PointF(cx / count, cy / count);
    }

    @Override
    protected void onUpdate(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                trackPointers(event);
                // lastEvent is replaced only when the listener accepts the move. After a rejected
                // move, the next delta is measured from the older event and includes both motions.
                if (listener.onGestureMove(this)) {
                    lastEvent.recycle();
                    lastEvent = MotionEvent.obtain(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                listener.onGestureEnd(this);
                reset();
                break;
        }
    }

    @Override
    protected void onBegin(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                reset();
                lastEvent = MotionEvent.obtain(event);
                trackPointers(event);
                break;
            case MotionEvent.ACTION_MOVE:
                inProgress = listener.onGestureBegin(this);
                break;
        }
    }

    public float getDeltaY() {
        return delta.y;
    }

    protected void trackPointers(MotionEvent event) {
        MotionEvent previous = lastEvent;
        startCenter = centroid(previous);
        currentCenter = centroid(event);

        // 检测手指增加或减少
        boolean sizeChange = previous.getPointerCount() != event.getPointerCount();
        // When a finger lands or lifts, the centroid jumps with no real motion. For example,
        // fingers at x 100 and 300 have centroid 200, and lifting the second moves it to 100. That
        // frame reports zero delta instead.
        Integer change = sizeChange ? 1 : null;

        delta.x = (change != null ? 0 : currentCenter.x - startCenter.x);
        delta.y = (change == null ? currentCenter.y - startCenter.y : 0);
    }

    public float getDeltaX() {
        return delta.x;
    }


    /**
     * Accepts every gesture start and ignores its end, so subclasses only supply onGestureMove.
     */
    public static abstract class SimpleGestureListener implements GestureListener {

        @Override
        public boolean onGestureBegin(MoveGestureHandler detector) {
            return true;
        }

        @Override
        public void onGestureEnd(MoveGestureHandler detector) {
        }
    }

    public interface GestureListener {
        boolean onGestureMove(MoveGestureHandler detector);

        boolean onGestureBegin(MoveGestureHandler detector);

        void onGestureEnd(MoveGestureHandler detector);
    }
}
