/*
 * Does all its work in onInterceptTouchEvent and always returns false, so onTouchEvent is never
 * called and the list scrolls as usual. Each event records the child under the finger. DOWN on a
 * child reports a press and remembers that child. UP or CANCEL reports its release. Every event
 * also reaches a GestureDetector, whose single tap reports a click on the child under the last
 * event.
 */
package com.garreza.grid.photo.collage.editor.newsticker.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener that reports press, release and tap on the child under the finger. It never
 * intercepts, so the list keeps scrolling normally.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemPress(View view, int position);

        void onItemRelease(View view, int position);

        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;
    /**
     * Set on every event, because the tap callback needs it to look up positions.
     */
    private RecyclerView recyclerView;
    private View childView;
    /**
     * Kept apart from childView, so the release goes to the child that was pressed even if the
     * finger ended over another child or over none.
     */
    private View pressedView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (childView != null) {
                    // The position can be RecyclerView.NO_POSITION when the child's adapter
                    // position is not known.
                    RecyclerItemClickListener.this.listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && childView != null) {
            pressedView = childView;
            listener.onItemPress(childView, rv.getChildAdapterPosition(childView));
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressedView != null) {
            listener.onItemRelease(pressedView, rv.getChildAdapterPosition(pressedView));
            pressedView = null;
        }
        // Fed after the press or release has been reported, so on UP the listener gets the release
        // before the click.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
