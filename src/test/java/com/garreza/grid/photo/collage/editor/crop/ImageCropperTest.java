/*
 * Writes a 1600 by 1200 JPEG tagged with EXIF rotate-90, runs ImageCropper on it with a requested
 * size of 400, and checks the bitmap handed to the crop listener. That bitmap must be upright and
 * scaled to 300 by 400.
 */
package com.garreza.grid.photo.collage.editor.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A picked photo is loaded upright and at the size the screen asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropperTest {

    @Test
    public void portraitPhotoIsTurnedAndScaledToTheRequestedSize() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File photo = new File(ctx.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // After the quarter turn the picture is 1200 wide and 1600 tall; fitting the longer side
        // to 400 gives a height of 400 and a width of 1200 × 400 / 1600 = 300.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // A one-element array lets the lambda store its result, since a lambda can capture only
        // effectively final locals.
        final Bitmap[] result = new Bitmap[1];
        ImageCropper cropper = new ImageCropper();
        cropper.setSource(ctx, Uri.fromFile(photo), 400);
        cropper.setOnBitmapCropListener(bitmap -> result[0] = bitmap);
        cropper.crop();
        // result[0] is read only after the main looper has run its queued messages, so a callback
        // posted there has delivered the bitmap.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, result[0].getWidth());
        assertEquals(400, result[0].getHeight());
    }
}
