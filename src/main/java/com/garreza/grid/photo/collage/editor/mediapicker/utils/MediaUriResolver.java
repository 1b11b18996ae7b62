/*
 * Builds the content Uri of the cursor's current row by appending its _ID to the external images
 * or video collection.
 */
package com.garreza.grid.photo.collage.editor.mediapicker.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Content Uri of the MediaStore row a cursor stands on.
 */
public class MediaUriResolver {

    public static Uri getImageUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rowId(cursor));
    }

    public static Uri getVideoUri(Cursor cursor) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rowId(cursor));
    }

    private static long rowId(Cursor cursor) {
        // The cursor must include the _ID column, or getColumnIndexOrThrow throws
        // IllegalArgumentException, and it must stand on a row.
        return cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
    }
}
