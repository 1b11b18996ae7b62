// Stands in for com.leochuan.AutoPlayRecyclerView (ViewPagerLayoutManager library). A small working
// replacement: a RecyclerView for a ScaleLayoutManager that snaps to one page after a fling and,
// once a() (start) is called, advances one page every few seconds, going back to the first after
// the last. The timer stops when the view leaves the window.
package com.leochuan;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AutoPlayRecyclerView extends RecyclerView {

    private static final long INTERVAL_MS = 3000;

    /**
     * The timer runs on through touches here; the library's AutoPlayRecyclerView pauses it on
     * touch-down and restarts it on release.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (getLayoutManager() instanceof ScaleLayoutManager && getAdapter() != null && getAdapter().getItemCount() > 0) {
                int next = (((ScaleLayoutManager) getLayoutManager()).a() + 1) % getAdapter().getItemCount();
                smoothScrollToPosition(next);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** Starts advancing one page at a time. */
    public void a() {
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
