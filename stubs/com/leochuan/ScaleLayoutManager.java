// Stands in for com.leochuan.ScaleLayoutManager (ViewPagerLayoutManager library), under the names
// its callers use. A small working replacement: a horizontal pager, one item per page, pages
// itemSpace apart; the item at the centre is full size and each item shrinks towards minScale as it
// moves one page away. Builder a_2: a(float) = min scale, a(int) = most items laid out at once,
// a() = build. a() = the position of the page nearest the centre.
package com.leochuan;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ScaleLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private final int itemSpace;
    private final float minScale;
    private final int maxVisibleItemCount;
    private int itemWidth;
    private int itemHeight;
    /** Scroll distance from page 0, in pixels. */
    private int offset;
    private int pendingPosition = RecyclerView.NO_POSITION;

    private ScaleLayoutManager(int itemSpace, float minScale, int maxVisibleItemCount) {
        this.itemSpace = itemSpace;
        this.minScale = minScale;
        this.maxVisibleItemCount = maxVisibleItemCount;
    }

    /** Position of the page nearest the centre. */
    public int a() {
        int interval = interval();
        if (interval == 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.min(getItemCount() - 1, Math.round((float) offset / interval));
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(first);
        itemHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval();
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, maxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    @Override
    public boolean canScrollHorizontally() {
        // Always true here; the library's ScaleLayoutManager scrolls vertically instead when built
        // with a vertical orientation.
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(offset + dx, maxOffset(state.getItemCount())));
        int consumed = target - offset;
        offset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler, state.getItemCount());
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            removeDetachedView(holder.itemView);
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy(position * interval() - offset, 0);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(targetPosition * interval() - offset), 0);
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        int left0 = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2;
        int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int current = a();
        int side = maxVisibleItemCount / 2;
        for (int i = Math.max(0, current - side); i <= Math.min(itemCount - 1, current + side); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int distance = i * interval() - offset;
            layoutDecoratedWithMargins(child, left0 + distance, top, left0 + distance + itemWidth, top + itemHeight);
            float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs((float) distance) / interval());
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private int interval() {
        return itemWidth + itemSpace;
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, (itemCount - 1) * interval());
    }

    /** Builder: a_2(context, itemSpace), a(float) min scale, a(int) most items laid out, a() build. */
    public static class a_2 {

        private final int itemSpace;
        private float minScale = 0.8f;
        private int maxVisibleItemCount = 3;

        public a_2(Context context, int itemSpace) {
            this.itemSpace = itemSpace;
        }

        public a_2 a(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public a_2 a(int maxVisibleItemCount) {
            this.maxVisibleItemCount = maxVisibleItemCount;
            return this;
        }

        public ScaleLayoutManager a() {
            return new ScaleLayoutManager(itemSpace, minScale, maxVisibleItemCount);
        }
    }
}
