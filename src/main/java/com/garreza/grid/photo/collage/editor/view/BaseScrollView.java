/*
 * A ScrollView that reports its vertical scroll offset to one listener, both while the finger is
 * down and after it lifts. Each touch event reports getScrollY at once; ACTION_UP starts a handler
 * loop that re-reads the offset every 5 ms and stops once two reads match, so a fling is followed
 * until it settles. It also takes over the gesture from its children once the finger has moved
 * vertically past the system touch slop.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {
    private OnScrollListener scrollListener;
    /**
     * Raw screen Y of the last ACTION_DOWN, the anchor for the slop test.
     */
    private int lastTouchY;
    private int touchSlop;
    /**
     * Offset last reported; the polling loop compares against it to know whether scrolling is
     * still moving.
     */
    private int lastScrollY;


    // Keeps reporting the scroll position until the fling settles
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            // The loop reschedules only while the offset changes, so it ends one poll after the
            // scroll stops. The listener still gets that final, unchanged value.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
                        5);
            }

            if (scrollListener != null) {
                scrollListener.onScroll(scrollY);
            }
        }
    };


    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public BaseScrollView(Context context) {
        this(context, (AttributeSet) null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    public BaseScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ev.getRawX();
                // Raw screen coordinates are used so the anchor does not shift when the content
                // scrolls under the finger.
                int y = (int) ev.getRawY();
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int yy = (int) ev.getRawY();
                // With a slop of 16 px, a down at 300 and a move to 317 gives a difference of 17,
                // so the event is intercepted. The rest of the gesture then goes to this view's
                // onTouchEvent.
                if (Math.abs(yy - lastTouchY) > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Storing the offset here gives the polling loop started on ACTION_UP a baseline to
            // compare against.
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts the 5 ms polling loop that follows the fling after the finger lifts.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(),
                        5);
                break;
        }
        return super.onTouchEvent(ev);

    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;

    }
}
