/*
 * Frame for one template list item with only the inflation constructor, so it is created from
 * layout files rather than from code.
 */
package com.garreza.grid.photo.collage.editor.widget.picgridwei;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The item frame (R.id.det in item_templates) that PIcGriLinAdapter puts a JigsawModelLayout in.
 */
public class JigsawFrameLayout extends FrameLayout {

    public JigsawFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
