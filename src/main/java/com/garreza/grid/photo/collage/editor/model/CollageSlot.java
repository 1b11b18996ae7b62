/*
 * Mutable holder that pairs a LayoutSelection with a Bitmap. Both can be set through the
 * constructor or the setters, and neither is checked for null.
 */
package com.garreza.grid.photo.collage.editor.model;

import android.graphics.Bitmap;

/**
 * CollageSlot represents one layout and the corresponding bitmap.
 */
public class CollageSlot {
    private LayoutSelection layout;
    private Bitmap bitmap;

    /**
     * Leaves both fields null until the setters run.
     */
    public CollageSlot() {
    }

    public CollageSlot(LayoutSelection layout, Bitmap bitmap) {
        this.layout = layout;
        this.bitmap = bitmap;
    }

    public void setLayout(LayoutSelection layout) {
        this.layout = layout;
    }

    public LayoutSelection getLayout() {
        return this.layout;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
