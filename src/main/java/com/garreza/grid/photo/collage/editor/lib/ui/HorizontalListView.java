/*
 * Keeps one view per adapter item in itemViews, rebuilt whenever the adapter is set or reports a
 * change. Each layout pass attaches only the views that overlap the visible width, placed left to
 * right and shifted left by offset. A drag moves offset through scrollItemsBy, which clamps it to
 * the content width from the last layout and asks for a new layout. A tap finds the attached child
 * under the finger and reports its adapter position. contentWidth is only known after a layout, so
 * any scroll before the first layout is held at zero.
 */
package com.garreza.grid.photo.collage.editor.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out left to right that the finger scrolls sideways; a tap reports the item to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Every item view in position order; the attached children are a subset, so a child's index
     * here is its adapter position.
     */
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Pixels the content is scrolled left, kept between 0 and contentWidth minus the view width.
     */
    private int offset;
    /**
     * Sum of all item widths from the last onLayout; scrollItemsBy uses it as the scroll limit.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;
    /**
     * Both change and invalidation rebuild every item view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadItems();
        }

        @Override
        public void onInvalidated() {
            loadItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a drag to the left is
                // positive and reveals items further right.
                scrollItemsBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child edges are already in view coordinates, because onLayout placed them
                    // shifted by -offset.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = itemViews.indexOf(child);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to its first item.
        offset = 0;
        loadItems();
    }

    /**
     * Asks the adapter for every item view again.
     */
    private void loadItems() {
        // The old views are kept so each position can pass its previous view to getView for reuse;
        // positions beyond the old count get null.
        List<View> old = new ArrayList<>(itemViews);
        itemViews.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                itemViews.add(adapter.getView(i, i < old.size() ? old.get(i) : null, this));
            }
        }
        requestLayout();
        invalidate();
    }

    private void scrollItemsBy(int dx) {
        // Example: width 300, contentWidth 1000, offset 650 and dx 100 give min(750, 700) = 700;
        // content narrower than the view makes the upper limit 0.
        offset = Math.max(0, Math.min(offset + dx, Math.max(0, contentWidth - getWidth())));
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void measureItem(View child, int heightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Only a positive fixed width is forced; otherwise the item takes its own width, since
        // horizontal space is unbounded.
        int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With any mode other than EXACTLY, items measure freely and the tallest sets the height,
        // which resolveSize bounds for AT_MOST.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (View child : itemViews) {
            measureItem(child, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are attached again on every layout, so the attached set always matches the
        // current offset.
        removeAllViewsInLayout();
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        int x = -offset;
        for (View child : itemViews) {
            measureItem(child, heightSpec);
            int width = child.getMeasuredWidth();
            // Example: width 300, offset 150, items 100 wide: x runs -150, -50, 50, 150, 250, so
            // the first item is skipped and the next four are attached.
            if (x + width > 0 && x < right - left) {
                LayoutParams lp = child.getLayoutParams() != null ? child.getLayoutParams()
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(child, -1, lp, true);
                child.layout(x, 0, x + width, child.getMeasuredHeight());
            }
            x += width;
        }
        // x ends at the total width minus offset, so adding offset back gives the full content
        // width.
        contentWidth = x + offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
