/*
 * Base FrameLayout whose constructors all reach the three-argument one, which calls the initView
 * and initData hooks in that order; refresh is an empty hook.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs inside the superclass constructor, before a subclass's own fields are assigned, so
        // CollageStickerViewItem's group is still null here.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void refresh() {
    }
}
