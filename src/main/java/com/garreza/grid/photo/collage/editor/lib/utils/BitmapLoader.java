/*
 * Loads an image from a Uri at roughly a requested size, turns it upright and scales it so its
 * longer side fits that size. loadBitmap first works out the rotation: from the EXIF tag for file
 * Uris, or from the content provider for content Uris, falling back to EXIF on a resolved path. It
 * then decodes the bounds and the sampled pixels through BitmapUtils2 and hands the bitmap to
 * rotateAndDownscale. A failed rotation lookup leaves the rotation unknown. A failed decode makes
 * loadBitmap return null.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;

import java.io.InputStream;

public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, Uri uri, int size) {
        // -1 means the rotation is unknown; rotateAndDownscale treats it like 0 and does not
        // rotate.
        int rotation = -1;
        final String scheme = uri.getScheme();
        if (scheme != null) {
            try {
                if (scheme.equalsIgnoreCase("file")) {
                    // A missing orientation tag falls back to ORIENTATION_NORMAL, and the degrees
                    // are cast to int.
                    final float rotationFloat = BitmapUtils2.exifToDegrees(
                            new ExifInterface(uri.getPath()).getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    rotation = (int) rotationFloat;
                } else if (scheme.equalsIgnoreCase("content")) {
                    try {
                        rotation = BitmapUtils2.getContentOrientation(context, uri);
                    } catch (Exception ex) {
                        // Used only when the provider lookup throws; if this EXIF read also
                        // throws, the outer catch keeps rotation at -1.
                        final float rotationFloat = BitmapUtils2.exifToDegrees(
                                new ExifInterface(BitmapUtils2.getPath(context, uri)).getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                        rotation = (int) rotationFloat;
                    }
                }
            } catch (Exception ignored) {
                // rotation stays unknown (-1)
            }
        }

        Bitmap bitmap = null;
        try {
            // The first stream is used up by the bounds decode, so a second stream is opened for
            // the pixel decode.
            InputStream is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = BitmapUtils2.decodeBounds(is);
            is.close();
            is = context.getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapUtils2.decodeSampled(is, opts, size, size);
            is.close();

            bitmap = rotateAndDownscale(decoded, rotation, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }



    /**
     * Rotates by the given degrees, then scales so the longer side equals requestedSize. The input
     * bitmap is recycled whenever a different bitmap replaces it, so callers must not use it
     * afterwards.
     */
    protected static Bitmap rotateAndDownscale(Bitmap bitmap, int rotation, int requestedSize) {
        if (rotation != -1 && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // createBitmap can return the same instance, and that instance must not be recycled.
            if (scaledBitmap != bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Example with size 1000: 4000x3000 gives ratio 1.333, so 1000x750; 3000x4000 gives
        // 750x1000. A square image takes the else branch. A bitmap whose sides are both under the
        // size keeps its size.
        if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) >= requestedSize) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            if (ratio > 1) {
                width = requestedSize;
                height = (int) (width / ratio);
            } else {
                height = requestedSize;
                width = (int) (height * ratio);
            }
        }

        Bitmap bmp;
        // Each OutOfMemoryError retries at 90%, then 80%, then 60% of the target. An error from
        // the last try leaves this method, and loadBitmap only catches Exception.
        try {
            bmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e1) {
            try {
                bmp = Bitmap.createScaledBitmap(bitmap, (int) (width * 0.9f), (int) (height * 0.9f), true);
            } catch (OutOfMemoryError e2) {
                try {
                    bmp = Bitmap.createScaledBitmap(bitmap, (int) (width * 0.8f), (int) (height * 0.8f), true);
                } catch (OutOfMemoryError e3) {
                    bmp = Bitmap.createScaledBitmap(bitmap, (int) (width * 0.6f), (int) (height * 0.6f), true);
                }
            }
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeigth=bmp.getHeight();
        // Width and height are logged joined with no separator.
        Log.v("t",String.valueOf(bmpWidth)+String.valueOf(bmpHeigth));
        // createScaledBitmap may return the source itself when the size is unchanged, so it is
        // recycled only if a new bitmap was made.
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        bitmap = bmp;
        return bitmap;
    }
}
