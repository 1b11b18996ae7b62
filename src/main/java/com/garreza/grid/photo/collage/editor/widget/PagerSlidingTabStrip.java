/*
 * Builds a scrollable row of text tabs from a ViewPager's adapter and keeps the row in step with
 * the pager. setViewPager must come after the pager has its adapter: it registers a page listener,
 * rebuilds the tabs and records the current page. A page change updates currentPosition, scrolls
 * the chosen tab to the middle and redraws. onDraw then paints the underline under that tab, plus
 * a dot on the tab chosen with setDotsPosition.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The current
 * tab is underlined; a tab set with setDotsPosition carries a dot (-1: none).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private int dotsPosition = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the tab row to at least the strip's width when there are
        // few tabs; setWillNotDraw(false) lets onDraw paint the underline and the dot.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the tab in the strip. Example: a tab at left 400 and 100 wide, in a
                    // strip 300 wide, scrolls to 400 - (300 - 100) / 2 = 300; targets outside the
                    // scroll range are clamped.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }
        });
        tabsContainer.removeAllViews();
        // A null adapter throws on the next line, so the pager must have its adapter before this
        // call.
        PagerAdapter adapter = pager.getAdapter();
        // A 12 dp side padding converted to pixels; the cast truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each tab's click selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // onPageSelected fires only on a change, so the starting page is read directly here.
        currentPosition = pager.getCurrentItem();
    }

    public void setDotsPosition(int position) {
        dotsPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A position with no tab gives null from getChildAt and skips the underline, for example
        // before setViewPager has built any tabs.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            paint.setColor(Color.parseColor("#F50F66"));
            // The underline is 3 dp tall at the bottom edge and spans the tab from its left to its
            // right, in scroll content coordinates.
            canvas.drawRect(current.getLeft(), getHeight() - 3 * density, current.getRight(), getHeight(), paint);
        }
        // A negative position means no dot; a position beyond the tab count also gives null and
        // draws nothing.
        View dotted = dotsPosition < 0 ? null : tabsContainer.getChildAt(dotsPosition);
        if (dotted != null) {
            paint.setColor(Color.RED);
            // A dot of radius 3 dp, centred 6 dp in from the tab's right edge and 6 dp down from
            // the top.
            canvas.drawCircle(dotted.getRight() - 6 * density, 6 * density, 3 * density, paint);
        }
    }
}
