/*
 * Extends the bitmap callback with a second method for a filtered result.
 */
package com.garreza.grid.photo.collage.editor.filter.callback;

import android.graphics.Bitmap;

public interface FilteredBitmapCallback extends BitmapResultCallback {
    void onFilteredBitmap(Bitmap resultBitmap);
}
