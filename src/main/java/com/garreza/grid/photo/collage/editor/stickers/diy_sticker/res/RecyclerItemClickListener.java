/*
 * Watches touches on a RecyclerView without taking them over, feeding each event to a
 * GestureDetector and turning taps, long presses and fast downward drags into item callbacks.
 * onInterceptTouchEvent records the RecyclerView and the child under the finger on every event
 * before the detector runs, so the gesture callbacks read those fields as shared state. Positions
 * reported come from getChildAdapterPosition on that recorded child.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.PicCollageDiyStickerActivity;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private View childView;
    private GestureDetector gestureDetector;
    private OnItemGestureListener itemListener;
    private long lastScrollTime;
    private RecyclerView recyclerView;
    /**
     * Pixels the finger must have moved down from the initial press before a drag can count as a
     * swipe.
     */
    private int scrollThreshold = 50;
    /**
     * Pixels a single scroll step must cover vertically for a swipe to be reported.
     */
    private int flingThreshold = 100;

    public interface OnItemGestureListener {
        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);

        void onItemSwipe(View view, int i);
    }

    public RecyclerItemClickListener(Context context, OnItemGestureListener listener) {
        this.itemListener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A press over the gap between items finds no child, so nothing is reported.
                if (RecyclerItemClickListener.this.childView != null && RecyclerItemClickListener.this.itemListener != null) {
                    RecyclerItemClickListener.this.itemListener.onItemLongClick(RecyclerItemClickListener.this.childView, RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(RecyclerItemClickListener.this.childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!(RecyclerItemClickListener.this.childView == null || RecyclerItemClickListener.this.itemListener == null)) {
                    RecyclerItemClickListener.this.itemListener.onItemClick(RecyclerItemClickListener.this.childView, RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(RecyclerItemClickListener.this.childView));
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                RecyclerItemClickListener.this.lastScrollTime = System.currentTimeMillis();
                // distanceY is the step between the last two events, so its sign depends on
                // direction; hence abs. Example: press at y=200, now at y=300 with a 120px step
                // counts; the same drag in 40px steps does not.
                if (e2.getY() - e1.getY() > ((float) RecyclerItemClickListener.this.scrollThreshold) && Math.abs(distanceY) > ((float) RecyclerItemClickListener.this.flingThreshold)) {
                    long scrollTime = System.currentTimeMillis();
                    float scrollY1 = e1.getY();
                    float scrollY2 = e2.getY();
                    // Swipes are reported only while the activity's static clickEnabled flag is
                    // on.
                    if (PicCollageDiyStickerActivity.clickEnabled) {
                        RecyclerItemClickListener.this.itemListener.onItemSwipe(RecyclerItemClickListener.this.childView, RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(RecyclerItemClickListener.this.childView));
                    }
                }
                // The detector's result is not used, since onInterceptTouchEvent returns false
                // regardless.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        this.recyclerView = rv;
        // findChildViewUnder returns null over empty space, which the gesture callbacks check.
        this.childView = rv.findChildViewUnder(e.getX(), e.getY());
        this.gestureDetector.onTouchEvent(e);
        // Returning false leaves the RecyclerView to scroll and dispatch clicks as usual, so
        // onTouchEvent below is never called for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
