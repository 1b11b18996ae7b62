/*
 * Loads bitmaps from a Uri or raw resource, limited to a maximum side and rotated by their EXIF
 * orientation, and crops a bitmap to a target aspect ratio. loadFromUri and loadResource both do a
 * sampled decode through BitmapUtils2 and then pass the result to scaleAndRotate, which takes
 * ownership of its input. cropToAspect stands apart and leaves its input untouched.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtils {
	public static Bitmap loadFromUri(Context context, Uri uri, final int size) {
		Bitmap bitmap = null;

		BitmapFactory.Options bounds;

		/** The orientation */
		int orientation = -1;

		// -1 means no rotation; it stays -1 for schemes other than file and content, and any
		// failure while reading the orientation resets it to -1 so the image still loads
		// unrotated.
		final String scheme = uri.getScheme();
		try {
			if (scheme != null) {
				if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
					ExifInterface exif = new ExifInterface(uri.getPath());
					orientation = (int) BitmapUtils2.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
				} else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
					// If the content query fails, the Uri is resolved to a file path and that
					// file's EXIF tag is read instead.
					try {
						orientation = BitmapUtils2.getContentOrientation(context, uri);
					} catch (Exception e) {
						String path = BitmapUtils2.getPath(context, uri);
						ExifInterface exif = new ExifInterface(path);
						orientation = (int) BitmapUtils2.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
					}
				}
			}
		} catch (Exception e) {
			orientation = -1;
		}

		// The stream is opened twice because the first one has already been read for the bounds.
		// Any failure here is printed, and null is returned.
		try {
			InputStream stream = context.getContentResolver().openInputStream(uri);
			bounds = BitmapUtils2.decodeBounds(stream);
			stream.close();

			stream = context.getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapUtils2.decodeSampled(stream, bounds, size, size);
			stream.close();

			bitmap = scaleAndRotate(decoded, orientation, size);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Recycles source whenever a new bitmap is made, so callers must not use it afterwards; a null
	 * source returns null.
	 */
	public static Bitmap scaleAndRotate(Bitmap source, int rotate, int maxSize) {
		if (source == null)
			return null;
		// rotate if rotate values are set
		if (rotate != -1 && rotate != 0) {
			// rotate is in degrees; both -1 and 0 skip rotation.
			Matrix matrix = new Matrix();
			matrix.setRotate(rotate, source.getWidth(), source.getHeight());

			Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			// createBitmap may return source itself, so source is recycled only when a different
			// bitmap comes back.
			if (rotated != source && !source.isRecycled())
				source.recycle();
			source = rotated;
		}

		// scale down to the maximum size
		int w = source.getWidth();
		int h = source.getHeight();
		// Only a bitmap whose longer side reaches maxSize is scaled, with the longer side set to
		// maxSize. E.g. 4000x3000 with maxSize 1024 gives ratio 1.33, so 1024x768; 3000x4000 gives
		// 768x1024. A square has ratio 1, takes the else branch and becomes maxSize on both sides.
		if (source != null && Math.max(source.getWidth(), source.getHeight()) >= maxSize) {

			float ratio = (float) source.getWidth() / (float) source.getHeight();
			if (ratio > 1) {
				w = maxSize;
				h = (int) (w / ratio);
			} else {
				h = maxSize;
				w = (int) (h * ratio);
			}
		}

		Bitmap result;
		// If even the 0.6 attempt runs out of memory, the error reaches the caller.
		try {
			result = Bitmap.createScaledBitmap(source, w, h, true);
		} catch (OutOfMemoryError e) {
			try {
				// Each retry asks for a smaller bitmap; e.g. 1000x750 * 0.9 gives 900x675.
				result = Bitmap.createScaledBitmap(source, (int) (w * 0.9f), (int) (h * 0.9f), true);
			} catch (OutOfMemoryError e1) {
				try {
					result = Bitmap.createScaledBitmap(source, (int) (w * 0.8f), (int) (h * 0.8f), true);
				} catch (OutOfMemoryError e2) {
					result = Bitmap.createScaledBitmap(source, (int) (w * 0.6f), (int) (h * 0.6f), true);
				}
			}
		}
		result.getWidth();
		result.getHeight();
		if (source != result) {
			source.recycle();
		}

		return result;
	}

	/**
	 * Like loadFromUri but for a raw resource id and with no rotation; failures after the bounds
	 * read are printed and yield null.
	 */
	public static Bitmap loadResource(Context context, int id, final int size) {
		Bitmap bitmap = null;
		BitmapFactory.Options bounds = BitmapUtils2.decodeBoundsFromResources(context.getResources(), id);

		try {
			InputStream stream = context.getResources().openRawResource(id);
			Bitmap decoded = BitmapUtils2.decodeSampled(stream, bounds, size, size);
			stream.close();
			bitmap = scaleAndRotate(decoded, 0, size);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Draws the centred part of bitmap that has the target ratio, scaled, into a new width x
	 * height bitmap. Null or recycled input, or a non-positive size, returns the input unchanged.
	 */
	public static Bitmap cropToAspect(Bitmap bitmap, int width, int height) {
		if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
			return bitmap;
		}
		int origWidth = bitmap.getWidth();
		int origHeight = bitmap.getHeight();
		float targetRatio = width / (float) height;
		float origRatio = origWidth / (float) origHeight;
		Rect src = new Rect(0, 0, origWidth, origHeight);

		// E.g. 1000x500 into 100x100: target 1.0 is below 2.0, so revisedWidth is 500 and the
		// source rect spans x 250 to 750. Equal ratios keep the whole image.
		if (targetRatio > origRatio) {
			// Crop top and bottom
			int revisedHeight = (int) (origWidth * (1f / targetRatio));
			src.top = (origHeight - revisedHeight) / 2;
			src.bottom = src.top + revisedHeight;
		} else if (targetRatio < origRatio) {
			// Crop left and right
			int revisedWidth = (int) (origHeight * targetRatio);
			src.left = (origWidth - revisedWidth) / 2;
			src.right = src.left + revisedWidth;
		}
		Bitmap cropedBmp;
		try {
			// Falls back to ARGB_4444, which uses half the bytes per pixel, when ARGB_8888 cannot
			// be allocated.
			cropedBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			cropedBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		}
		Canvas c = new Canvas(cropedBmp);
		c.drawBitmap(bitmap, src, new Rect(0, 0, width, height), new Paint());
		return cropedBmp;
	}

}
