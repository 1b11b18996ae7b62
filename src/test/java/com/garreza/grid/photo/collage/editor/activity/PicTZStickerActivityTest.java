/*
 * Drives the sticker screen over a grey 300 x 300 cell. On opening, the screen starts the
 * brush-sticker picker. The test then fills StickerCache as that picker would, resumes the screen,
 * erases a strip with one drag and saves. The saved bitmap is loaded from BitmapStorage under
 * PicGridImageDrawActivity.adjustImageFileName and sampled inside and outside the sticker.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridStickerBrushActivity;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.view.StickerImage.StickerImageView;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicTZStickerActivityTest {

    @Test
    public void pickedStickerIsPaintedPartlyErasedAndSaved() {
        Bitmap cell = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cell.eraseColor(Color.GRAY);
        // The cell reaches the screen through this static field rather than through the intent.
        PicGridImageDrawActivity.adjustBitmap = cell;
        ActivityController<PicTZStickerActivity> controller = Robolectric.buildActivity(PicTZStickerActivity.class).setup();
        PicTZStickerActivity activity = controller.get();
        AdjustPicGridActivityTest.idle(600);
        assertEquals(PicGridStickerBrushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A sticker drawn from an asset file, registered under one id in both StickerCache's id
        // list and its map.
        StickerBitmapLoader picked = new StickerBitmapLoader();
        picked.setContext(activity);
        picked.setImageType(BackgroundRes.SourceType.ASSERT);
        picked.setImageFileName("filter/picgridfilter.png");
        StickerCache.stickerIds = Collections.singletonList("sticker_brush_1_1");
        StickerCache.stickers = new HashMap<>(Collections.singletonMap("sticker_brush_1_1", picked));
        // Pausing and resuming stands for the return from the picker, so the screen reads
        // StickerCache; the touch layer turning visible shows the sticker was placed.
        controller.pause().resume();
        AdjustPicGridActivityTest.idle(50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_touch).getVisibility());

        // erase tab, then one stroke across the sticker's middle row
        activity.findViewById(R.id.btn_second).performClick();
        View surface = ((StickerImageView) activity.findViewById(R.id.sticker_imgvew)).getSurfaceView();
        // The stroke runs along a row 10 px below the surface centre.
        float cx = surface.getWidth() / 2f, cy = surface.getHeight() / 2f + 10;
        long t = SystemClock.uptimeMillis();
        // Steps -4 to 4 give nine events 10 px apart: DOWN at cx - 40, seven MOVEs, UP at cx + 40,
        // all with the same timestamp.
        for (int step = -4; step <= 4; step++) {
            int action = step == -4 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t, action, cx + step * 10, cy, 0));
        }

        activity.findViewById(R.id.btn_save_menu).performClick();
        AdjustPicGridActivityTest.idle(600);
        // Saving ends with RESULT_OK and writes the result under adjustImageFileName.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapStorage.loadRaw(PicGridImageDrawActivity.adjustImageFileName);
        // The centre is back within 20 of grey, so the erased strip shows the cell; 15 px higher
        // the sticker's colour remains, and the corner outside the sticker is exact grey.
        assertTrue(offGrey(saved.getPixel(150, 150)) < 20);
        assertTrue(offGrey(saved.getPixel(150, 135)) > 40);
        assertEquals(Color.GRAY, saved.getPixel(10, 10));
    }

    private static int offGrey(int c) {
        // Sum of channel distances from 136, the value of each channel of Color.GRAY (0xFF888888):
        // pure grey gives 0, opaque red 119 + 136 + 136 = 391.
        return Math.abs(Color.red(c) - 136) + Math.abs(Color.green(c) - 136) + Math.abs(Color.blue(c) - 136);
    }
}
