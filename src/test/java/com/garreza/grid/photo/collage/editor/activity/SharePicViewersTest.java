/*
 * Writes a solid-colour PNG to app storage and opens each share viewer on its path through the
 * "shareUri" extra. Each test checks that the viewer shows that picture and that its back button
 * finishes the activity. savePicture is the only source of the file both tests feed in.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The two viewers the share screen opens on the saved file named by "shareUri". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePicViewersTest {

    /**
     * Always writes the same saved.png in the files dir, so each call overwrites the last one; PNG
     * is lossless and ignores the quality value, so decoding the file gives back exactly the
     * colour passed in.
     */
    private static String savePicture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void savedPictureViewerShowsTheFileAndBackFinishes() throws Exception {
        String path = savePicture(40, 30, Color.BLUE);
        PicGridSharePicActivity activity = Robolectric.buildActivity(PicGridSharePicActivity.class,
                new Intent().putExtra("shareUri", path)).setup().get();
        ImageView image = activity.findViewById(R.id.share_pic_image);
        // sameAs compares size, config and every pixel, so the viewer's drawable must hold the
        // file decoded at full size, not only something of the same colour.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(path)));
        activity.findViewById(R.id.share_pic_goback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPictureViewerDrawsTheFile() throws Exception {
        // A tall 1000 by 2000 picture, the shape the long-picture viewer is for; only the colour
        // at the view's centre is checked, so any scaling the view applies still passes.
        String path = savePicture(1000, 2000, Color.GREEN);
        SharePicGridActivity activity = Robolectric.buildActivity(SharePicGridActivity.class,
                new Intent().putExtra("shareUri", path)).setup().get();
        // Idling lets layout give the view a size before it is drawn into a bitmap of that size;
        // createBitmap rejects a width or height of zero.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.share_longpic_view);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(Color.GREEN, shown.getPixel(view.getWidth() / 2, view.getHeight() / 2));
        activity.findViewById(R.id.shareimagegoback).performClick();
        assertTrue(activity.isFinishing());
    }
}
