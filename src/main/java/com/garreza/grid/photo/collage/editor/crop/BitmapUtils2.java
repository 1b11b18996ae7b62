/*
 * Static helpers that each return a new bitmap or a value and keep no state. Streams are decoded
 * in two steps: decodeBounds reads only the size, and decodeSampled picks a power-of-two sample
 * size from it; asset decoding takes the sample size directly. Scaling, composing and flipping
 * build new bitmaps and recycle the source only when asked. The two ImageView helpers differ only
 * in whether the shown bitmap is recycled.
 */
package com.garreza.grid.photo.collage.editor.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: decoding assets, resources and streams at a sample size, scaling and flipping,
 * image orientation, and freeing the bitmap an ImageView shows.
 */
public class BitmapUtils2 {

    // ---- assets (the sample size divides width and height; 1 is full size) ----

    public static Bitmap decodeAssetBitmap(Resources res, String path, BitmapFactory.Options options) {
        // A null path returns null before the asset manager is asked.
        if (path == null) {
            return null;
        }
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream is = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeAssetBitmap(Resources res, String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The decoder treats values of 1 or less as full size and rounds other values down to a
        // power of two.
        options.inSampleSize = sampleSize;
        return decodeAssetBitmap(res, path, options);
    }

    public static Bitmap decodeAssetBitmap(Resources res, String path) {
        return decodeAssetBitmap(res, path, 1);
    }

    // ---- resources ----

    public static Bitmap decodeResource(Resources res, int id) {
        // Returns null when the resource cannot be decoded; drawable resources may be scaled for
        // the device density.
        return BitmapFactory.decodeResource(res, id);
    }

    // ---- streams: bounds first, then a sampled decode ----

    /**
     * Reads only the size of the image in the stream (outWidth, outHeight).
     */
    public static BitmapFactory.Options decodeBounds(InputStream stream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In this mode the decoder returns no bitmap and only fills in outWidth, outHeight and
        // outMimeType, but the stream has still been read.
        BitmapFactory.decodeStream(stream, null, options);
        return options;
    }

    public static BitmapFactory.Options decodeBoundsFromResources(Resources res, int id) {
        // openRawResource throws Resources.NotFoundException for an unknown id.
        InputStream stream = res.openRawResource(id);
        try {
            return decodeBounds(stream);
        } finally {
            // A failure on close is ignored, and the bounds already read are still returned.
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decodes at the largest power-of-two sample size that keeps the width at least maxWidth or
     * the height at least maxHeight, so the caller's final scale only shrinks.
     */
    public static Bitmap decodeSampled(InputStream stream, BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        // For a 4000 × 3000 image with limits of 1000 × 1000: 4000/2 ≥ 1000 gives 2, 4000/4 ≥ 1000
        // gives 4, and at 8 both 500 and 375 fall below, so it stops at 4 and decodes 1000 × 750.
        // Both limits must be positive, because at 0 the condition never fails.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth || bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // The stream must be positioned at the start of the image again; a stream already consumed
        // by decodeBounds needs reopening or a reset.
        return BitmapFactory.decodeStream(stream, null, options);
    }

    // ---- scaling and flipping (the source is left as it is unless said) ----

    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        // Each side is rounded and kept at least 1 px, because createScaledBitmap rejects a zero
        // size; a 4 × 4 bitmap at 0.1 gives 1 × 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // Filtering smooths the result; when the size is unchanged, createScaledBitmap may return
        // the source itself.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Scales to the given width, keeping the aspect ratio.
     */
    public static Bitmap scaleToWidth(Bitmap source, int width) {
        // The height follows the same factor, so 400 × 300 scaled to width 200 uses 0.5 and gives
        // 200 × 150.
        return scaleBitmap(source, (float) width / source.getWidth());
    }

    /**
     * Draws the source stretched over a width x height bitmap filled with backgroundColor; returns
     * the source itself when it already has that size.
     */
    public static Bitmap composeBitmap(Bitmap source, int width, int height, boolean recycleSource, int backgroundColor) {
        // In this case recycleSource is ignored and the caller gets its own bitmap back, so it
        // must not recycle it as if it were a new one.
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The background shows only through transparent source pixels, since the stretched source
        // covers the whole canvas.
        canvas.drawColor(backgroundColor);
        Matrix matrix = new Matrix();
        // The x and y factors are independent, so the aspect ratio is not kept: 100 × 50 into 200
        // × 200 scales by 2 and by 4.
        matrix.setScale((float) width / source.getWidth(), (float) height / source.getHeight());
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }

    public static Bitmap flipHorizontal(Bitmap source, boolean recycleSource) {
        return flip(source, -1, 1, recycleSource);
    }

    public static Bitmap flipVertical(Bitmap source, boolean recycleSource) {
        return flip(source, 1, -1, recycleSource);
    }

    private static Bitmap flip(Bitmap source, float sx, float sy, boolean recycleSource) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // The identity check keeps the source from being recycled when createBitmap hands it back
        // itself.
        if (recycleSource && result != source) {
            source.recycle();
        }
        return result;
    }

    // ---- orientation and paths ----

    /**
     * Degrees of clockwise rotation for an EXIF orientation value.
     */
    public static float exifToDegrees(int exifOrientation) {
        // Only the three pure rotations map to degrees; flipped, transposed and unknown values all
        // give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The media store's orientation of a content uri; throws when the store has no row for it.
     */
    public static int getContentOrientation(Context context, Uri uri) {
        // The media store's ORIENTATION column already holds degrees (0, 90, 180, 270), not EXIF
        // codes, so this value needs no exifToDegrees.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            // The cursor is closed whether the read succeeds or throws.
            cursor.close();
        }
    }

    /**
     * File path of a uri: the path of a file uri, or the media store's data column of a content
     * uri (null when it has none).
     */
    public static String getPath(Context context, Uri uri) {
        // File uris are answered from the uri alone, with no query, and the scheme test ignores
        // case.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Every other scheme, content uris included, is queried for the media store's DATA column.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, just like a missing cursor.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // ---- ImageViews ----

    /**
     * Takes the bitmap off the view and recycles it.
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The view is cleared before the bitmap is recycled, so it never draws a recycled bitmap.
        imageView.setImageDrawable(null);
        // Only a BitmapDrawable has a bitmap to free; other drawables are just detached.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A null or already recycled bitmap is left alone.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Takes the bitmap off the view without recycling it: it may still belong to someone else.
     */
    public static void releaseImage(ImageView imageView) {
        if (imageView != null) {
            // The view drops its reference, while the bitmap stays valid for its other holders.
            imageView.setImageDrawable(null);
        }
    }
}
