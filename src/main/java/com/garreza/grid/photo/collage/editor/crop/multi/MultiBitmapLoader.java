/*
 * Loads several Uris on one new background thread with BitmapUtils.loadFromUri and reports through
 * Listener. onStart and onError run on the worker thread, while onLoaded is posted to the handler,
 * which is bound to the thread that constructed the loader.
 */
package com.garreza.grid.photo.collage.editor.crop.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiBitmapLoader {
	private Context context;
	private List<Uri> uris;
	private int size;
	private Listener listener;
	private final Handler handler = new Handler();

	public interface Listener {
		void onStart();

		void onLoaded(List<Bitmap> bitmaps);

		void onError();
	}

	public MultiBitmapLoader(Context context, List<Uri> uris, int size) {
		this.context = context;
		this.uris = uris;
		this.size = size;
	}

	public void setOnMultiBitmapCropListener(Listener listener) {
		this.listener = listener;
	}

	public void load() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (listener != null)
						listener.onStart();

					final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
					// Bitmaps are added in Uri order, including null for any that failed to load,
					// so index i matches uris.get(i).
					for (Uri uri : uris) {
						// the resolved path is not used; a failing query ends in onError
						if (uri.toString().startsWith("file://")) {
							uri.getPath();
						} else {
							BitmapSourceUtils.getPathFromUri(context, uri);
						}
						bitmaps.add(BitmapUtils.loadFromUri(context, uri, size));
					}

					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null && bitmaps != null) {
								listener.onLoaded(bitmaps);
							}
						}
					});
				} catch (Exception e) {
					// Reached when an exception escapes the loop, such as from the path query; no
					// partial list is delivered.
					if (listener != null)
						listener.onError();
				}

			}
		});
		thread.start();
	}

}
