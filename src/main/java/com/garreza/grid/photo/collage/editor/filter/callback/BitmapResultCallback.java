/*
 * Callback that receives one Bitmap when an asynchronous result is ready.
 */
package com.garreza.grid.photo.collage.editor.filter.callback;

import android.graphics.Bitmap;

public interface BitmapResultCallback {
    void onBitmap(Bitmap bitmap);
}
