package com.garreza.grid.photo.collage.editor.lib.view.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * Item image of the texture galleries.
 */
public class BorderImageView extends ImageView {

    public BorderImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
