/*
 * Hands an already-decoded bitmap to a listener: start3 starts a BitmapCropThread, which calls
 * deliver to post the callback to the handler's thread.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public class BitmapCropper {
	Bitmap bitmap = null;
	/**
	 * Bound to the looper of the thread that constructs the cropper.
	 */
	private final Handler handler = new Handler();
	OnBitmapCropListener listener;

	public void setSource(Context context, Bitmap bm, int size) {
		this.bitmap = bm;
	}

	public void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {

				if (listener != null) {
					listener.onCropped(bitmap);
				}
				// Cleared after one delivery, so each listener set receives at most one bitmap.
				listener = null;
			}
		});
	}

	public void setOnBitmapCropListener(OnBitmapCropListener listener) {
		this.listener = listener;
	}

	public void start3() {
		BitmapCropThread thread = new BitmapCropThread(this);
		thread.start();
	}

	static class BitmapCropThread extends Thread {
		BitmapCropper cropper;

		public BitmapCropThread(BitmapCropper cropper) {
			this.cropper = cropper;
		}

		public void run() {
			cropper.deliver();
		}
	}
}
