/*
 * Brush resource whose bitmap stays null until loadBitmap reads the local image.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Bitmap;

public class BitmapRes extends BrushRes {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void loadBitmap() {

        this.bitmap = getLocalImageBitmap();
    }
}
