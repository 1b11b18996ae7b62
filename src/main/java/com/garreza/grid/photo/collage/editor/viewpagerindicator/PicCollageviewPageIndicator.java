/*
 * Adds a setter for a further page-change listener to a ViewPager page-change listener.
 */
package com.garreza.grid.photo.collage.editor.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PicCollageviewPageIndicator extends ViewPager.OnPageChangeListener {


    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
