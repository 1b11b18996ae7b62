/*
 * Loads one bitmap from a Uri or resource on a new ImageCropThread and posts it to the handler's
 * thread. Call setSource and setOnBitmapCropListener before start2; the listener and the stored
 * bitmap are cleared after one delivery.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

public class ImageCropper {

	private static int MODE_URI = 1;
	private static int MODE_RESOURCE = 2;

	private Context context;
	private Uri uri;
	private int resourceId;
	private int size;
	/**
	 * Bound to the looper of the thread that constructs the cropper.
	 */
	private final Handler handler = new Handler();
	private int mode = MODE_URI;
	Bitmap bitmap = null;
	OnBitmapCropListener listener;

	public void setSource(Context context, Uri uri, int size) {
		this.context = context;
		this.uri = uri;
		this.size = size;

		mode = MODE_URI;
	}

	public void crop() {
		// cropping image
		bitmap = null;
		if (mode == MODE_RESOURCE)
			bitmap = BitmapUtils.loadResource(context, resourceId, size);
		else
			bitmap = BitmapUtils.loadFromUri(context, uri, size);

		// The posted runnable reads the bitmap field when it runs on the handler thread, not when
		// it is posted.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCropped(bitmap);
					bitmap = null;
				}
				listener = null;
			}
		});
	}

	public void setOnBitmapCropListener(OnBitmapCropListener listener) {
		this.listener = listener;
	}

	public void start2() {
		ImageCropThread thread = new ImageCropThread(this);
		thread.start();
	}

	static class ImageCropThread extends Thread {
		ImageCropper cropper;

		public ImageCropThread(ImageCropper cropper) {
			this.cropper = cropper;
		}

		public void run() {
			cropper.crop();
		}
	}
}
