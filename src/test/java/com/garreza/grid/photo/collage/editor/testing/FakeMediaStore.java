/*
 * Serves the media content authority in tests from an in-memory SQLite table of image rows.
 * install registers a new provider under MediaStore.AUTHORITY, which runs onCreate to build the
 * table. addImage writes a real PNG, inserts its row, and registers a stream for the returned URI
 * so the app can read the file through the content resolver. Queries run against the table: item
 * URIs are narrowed to their id, and thumbnail queries return no rows.
 */
package com.garreza.grid.photo.collage.editor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The "media" provider for tests: an SQLite table of images whose files the test writes; no
 * thumbnails are cached.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Opened in onCreate with a null path, so the table lives only in memory for as long as this
     * provider does.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h PNG of noise (about 3 bytes a pixel) under dir and adds its row. */
    public Uri addImage(File dir, String name, int w, int h, long dateAdded) throws IOException {
        int[] pixels = new int[w * h];
        // Seeding with dateAdded makes the noise repeatable: the same date gives the same pixels
        // and so the same file size.
        Random random = new Random(dateAdded);
        for (int i = 0; i < pixels.length; i++) {
            // Every pixel is opaque with random RGB, so the PNG cannot shrink much below the raw
            // pixel data.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File file = new File(dir, name);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // The size is read after the stream has closed, so it records the full written length.
        values.put("_size", file.length());
        values.put("width", w);
        values.put("height", h);
        values.put("date_added", dateAdded);
        // insert ignores its URI argument and answers with an EXTERNAL_CONTENT_URI item URI ending
        // in the new row id.
        Uri uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Streams are handed out directly: closing a ParcelFileDescriptor needs java.io opened to
        // Robolectric on Java 17.
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " width INTEGER, height INTEGER, date_added INTEGER, mime_type TEXT, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any URI whose path mentions thumbnails gets an empty cursor with the requested columns,
        // so thumbnail lookups find no rows.
        if (uri.getPath().contains("thumbnails")) {
            return new MatrixCursor(projection);
        }
        if (isItem(uri)) {
            // An item URI ending in, say, 7 replaces any selection from the caller with _id=7;
            // args are cleared because the new selection has no placeholders.
            selection = "_id=" + ContentUris.parseId(uri);
            args = null;
        }
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id from db.insert becomes the last path segment, which isItem later recognises.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The id comes from the URI's last segment; the caller's selection and arguments are
        // ignored.
        return db.delete("images", "_id=" + ContentUris.parseId(uri), null);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as PNG, matching the files addImage writes.
        return "image/png";
    }

    private static boolean isItem(Uri uri) {
        // True only when the last segment is all digits, as in the URIs insert returns.
        return uri.getLastPathSegment().matches("\\d+");
    }

    public static File folder(Context context, String path) {
        // Only resolves a path under the cache directory and creates nothing; addImage makes the
        // folder when it writes.
        return new File(context.getCacheDir(), path);
    }
}
