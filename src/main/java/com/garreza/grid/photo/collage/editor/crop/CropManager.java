/*
 * Process-wide singleton that loads one bitmap at a time on a single-thread executor and posts the
 * result to its handler's thread. Callers run init, setSource, setOnBitmapCropListener and
 * startCrop in that order. destroy shuts the executor down and drops the instance, so getInstance
 * returns null until init runs again.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropManager {

	private static CropManager instance = null;

	private static int MODE_URI = 1;
	private static int MODE_RESOURCE = 2;

	private Context context;
	private Uri uri;
	private int resourceId;
	private int size;
	/**
	 * Bound to the looper of the thread that calls init when the instance is first created, so
	 * that thread needs a looper and the callbacks arrive on it.
	 */
	private final Handler handler = new Handler();
	private int mode = MODE_URI;

	OnBitmapCropListener listener;
	private ExecutorService executor;

	public void setOnBitmapCropListener(OnBitmapCropListener listener) {
		this.listener = listener;
	}

	/**
	 * Reuses an existing instance but always replaces its executor; the old one is shut down,
	 * which also clears the stored context.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new CropManager();
		}
		instance.initExecutor();
	}

	public static CropManager getInstance() {
		return instance;
	}

	public static void destroy() {
		if (instance != null) {
			instance.shutdownExecutor();
		}
		instance = null;
	}

	public void initExecutor() {
		if (executor != null) {
			shutdownExecutor();
		}
		executor = Executors.newFixedThreadPool(1);
	}

	/**
	 * Clears the context as well; a task still queued on the old executor keeps the context it
	 * was started with.
	 */
	public void shutdownExecutor() {
		if (executor != null) {
			executor.shutdown();
		}
		context = null;
	}

	public void setSource(Context context, Uri uri, int size) {
		this.context = context;
		this.uri = uri;
		this.size = size;

		mode = MODE_URI;
	}

	public void startCrop() {
		// Fields are copied before the task is submitted, so a later setSource, listener change or
		// destroy does not alter a task that is already queued.
		final Context context = this.context;
		final Uri uri = this.uri;
		final int size = this.size;
		final int resourceId = this.resourceId;
		final int mode = this.mode;
		final OnBitmapCropListener listener = this.listener;
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;

				// cropping image
				if (mode == MODE_RESOURCE)
					bitmap = BitmapUtils.loadResource(context, resourceId, size);
				else
					bitmap = BitmapUtils.loadFromUri(context, uri, size);

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onCropped(bitmap);
						}
					}
				});
			}
		});
	}
}
