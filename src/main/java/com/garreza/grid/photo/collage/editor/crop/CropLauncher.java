/*
 * Runs one asynchronous load through the CropManager singleton, giving it a fresh executor, the
 * source and a wrapped listener. The wrapper destroys the singleton before passing the bitmap to
 * listener, which is called without a null check.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropLauncher {
	public static void cropImage(Context context, Uri imageUri, int maxSize, final OnBitmapCropListener listener){
		CropManager.init(context);
		CropManager manager = CropManager.getInstance();
		manager.setSource(context, imageUri, maxSize); // set source image uri
		manager.setOnBitmapCropListener(new OnBitmapCropListener() {
			@Override
			public void onCropped(Bitmap bitmap) {
				CropManager.destroy();

				listener.onCropped(bitmap);
			}
		});
		manager.startCrop(); // start photo cropping
	}
}
