package com.garreza.grid.photo.collage.editor.lib.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Item image of the texture galleries.
 */
public class BorderImageView extends ImageView {

    public BorderImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** From a layout: layout/item, which the set-order rows (OrderAdapter) also use. */
    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
