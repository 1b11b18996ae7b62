/*
 * Pairs a bitmap with a rotation in degrees and works out the rotated width and height. It also
 * builds a Matrix that draws the bitmap rotated inside those bounds. The rotation starts at 0.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private int rotation;
    private Bitmap bitmap;
    public RotatedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }



    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }



    public int getRotatedWidth() {
        // On a quarter turn the sides swap, so a 200x100 bitmap turned 90 degrees reports width
        // 100.
        return (isQuarterTurn()) ? bitmap.getHeight() : bitmap.getWidth();
    }



    public Matrix createMatrix() {
        final Matrix matrix = new Matrix();
        if (rotation != 0) {
            // rotate around the bitmap centre, then move it into the rotated bounds
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);

            // The pre-translate puts the bitmap centre at the origin and the rotation turns it
            // there. This translate then moves it into the rotated bounds. Example: 200x100 at 90
            // degrees shifts by (-100,-50), rotates, then shifts by (50,100).
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }



    public int getRotatedHeight() {
        return (isQuarterTurn()) ? bitmap.getWidth() : bitmap.getHeight();
    }



    public boolean isQuarterTurn() {
        // Integer division by 90: 90, 270 and -90 give odd quotients (true), while 180 gives 2 and
        // 45 gives 0 (false).
        return (((rotation / 90) % 2) != 0);
    }



    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
