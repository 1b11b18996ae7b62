/*
 * An ImageView with two named shortcuts: reset clears the image and setBitmap shows a bitmap.
 * Neither recycles the bitmap it replaces.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A preview tile showing one bitmap.
 */
public class BitmapView extends ImageView {

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        setImageDrawable(null);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
