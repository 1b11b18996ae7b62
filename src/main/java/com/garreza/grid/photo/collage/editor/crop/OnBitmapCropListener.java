/*
 * Receives a loaded bitmap, which may be null when loading failed.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
	void onCropped(Bitmap bitmap);
}
