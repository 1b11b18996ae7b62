/*
 * Holds one picture in a static field shared across the whole process; getImage returns null until
 * setImage is called.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.graphics.Bitmap;

/**
 * The picture being cropped; CropImageView lays its crop regions out only once it is set.
 */
public class ImageHolder {
    private static Bitmap image;

    public static Bitmap getImage() {
        return image;
    }

    public static void setImage(Bitmap bitmap) {
        image = bitmap;
    }
}
