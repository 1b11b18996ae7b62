/*
 * Holds one reorderable entry: its position in the store lists, its icon resource and a lazily
 * decoded bitmap of that resource.
 */
package com.garreza.grid.photo.collage.editor.newsticker.setorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

public class OrderItem {
	private Bitmap cachedBitmap;
	private Bitmap[] bitmaps;

	/**
	 * Returns null while no bitmap array is set; otherwise i must lie within the array.
	 */
	public Bitmap getBitmap(int i) {
		if (bitmaps == null)
			return null;
		return bitmaps[i];
	}

	private int position;
	private int resourceId;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Decodes the resource once at half width and height (sample size 2) and caches it until
	 * recycle; resourceId must be set before the first call.
	 */
	public Bitmap loadBitmap(Context context) {
		if (cachedBitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inSampleSize = 2;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			cachedBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		}
		return cachedBitmap;
	}

	/**
	 * Only drops the cached reference, so a later loadBitmap decodes the resource again.
	 */
	public void recycle() {
		cachedBitmap = null;
		if (bitmaps != null) {
			for (Bitmap b : bitmaps) {
			}
		}
	}

	public void attachTo(StickerPack them, Context context) {
	}


}
