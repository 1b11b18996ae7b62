/*
 * Static helpers that resolve a content Uri to a file path through the MediaStore data column and
 * decode asset files into bitmaps.
 */
package com.garreza.grid.photo.collage.editor.crop.multi;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class BitmapSourceUtils {

	/**
	 * Returns the data column of the first row, or an empty string when the query gives no cursor
	 * or no rows; throws if that column is missing from the result.
	 */
	public static String getPathFromUri(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
		String path = "";
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = cursor.getString(column_index);
		}
		if (cursor != null) {
			cursor.close();
		}
		return path;
	}

	/**
	 * Decodes the asset at full size with no sampling; an IOException is printed and null is
	 * returned.
	 */
	public static Bitmap loadAsset(Context context, String assetName) {
		AssetManager assets = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			InputStream is = assets.open(assetName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap loadAssetFromResources(Resources resources, String assetName) {
		Bitmap bitmap = null;
		try {
			InputStream is = resources.getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
