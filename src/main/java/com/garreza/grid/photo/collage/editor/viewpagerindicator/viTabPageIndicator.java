/*
 * Tab strip for the preset sticker picker; it adds no behaviour and takes all tab building and
 * drawing from PagerSlidingTabStrip.
 */
package com.garreza.grid.photo.collage.editor.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.garreza.grid.photo.collage.editor.widget.PagerSlidingTabStrip;

/**
 * The preset sticker picker's tab row: the pager tab strip, one titled tab per page.
 */
public class viTabPageIndicator extends PagerSlidingTabStrip {

    public viTabPageIndicator(Context context) {
        super(context);
    }

    public viTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
