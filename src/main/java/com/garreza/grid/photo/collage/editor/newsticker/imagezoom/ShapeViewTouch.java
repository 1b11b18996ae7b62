/*
 * Adds only a constructor, so it zooms, pans and reports taps exactly as ImageViewTouch does.
 */
package com.garreza.grid.photo.collage.editor.newsticker.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable view of one collage cell; the cell's shape is drawn by the cell itself.
 */
public class ShapeViewTouch extends ImageViewTouch {

    public ShapeViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
