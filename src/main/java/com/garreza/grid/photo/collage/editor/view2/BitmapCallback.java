/*
 * Callback interface that hands a finished Bitmap to whoever asked for one.
 */
package com.garreza.grid.photo.collage.editor.view2;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap b);
}
