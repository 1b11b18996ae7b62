/*
 * Checks BitmapStorage.saveScaledPair with the small path passed first. A 1000x800 bitmap must be
 * written at full size to the second path and scaled down to fit 500 px at the first.
 */
package com.garreza.grid.photo.collage.editor.storage;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapStorageTest {
    @Test
    public void scaledPairKeepsTheFullPictureAndFitsTheSmallCopyIn500() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String small = new File(dir, "small.png").getPath();
        String full = new File(dir, "full.png").getPath();
        // argument order as the DIY sticker screen passes them
        BitmapStorage.saveScaledPair(small, full, Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        // The longer side, 1000, is halved to 500, so 800 becomes 400 and the 5:4 shape is kept.
        assertEquals(500, BitmapFactory.decodeFile(small).getWidth());
        assertEquals(400, BitmapFactory.decodeFile(small).getHeight());
        assertEquals(1000, BitmapFactory.decodeFile(full).getWidth());
    }
}
