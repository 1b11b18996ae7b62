/*
 * Exercises the collage editor that EditorTestBase opens with three solid photos, whose colours
 * are held in COLORS in cell order. Tests act through single taps, raw touch sequences, the cell
 * bar and the bottom bar. They read back each cell's rect, its bitmap's centre colour, the static
 * fields used to hand work to other screens (adjustBitmap, BitmapCache.bitmap, longPicMode) and
 * the next started activity. Native graphics mode makes those pixel reads real.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.newsticker.PackServer;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridStickerBrushActivity;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The editor as the picker opens it, with three photos: red, green and blue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicGridImageDrawActivityTest extends EditorTestBase {

    @Test
    public void threePhotosOpenInTheFirstThreeCellLayout() {
        assertEquals(3, cells().size());
        for (int i = 0; i < 3; i++) {
            // Cell i must show COLORS[i] at its centre, so the photos keep the picker's order.
            assertEquals(COLORS[i], centre(cells().get(i).getmBitmap()));
        }
        // first layout for three: three columns side by side
        assertTrue(rect(0).right <= rect(1).left + 1 && rect(1).right <= rect(2).left + 1);
    }

    @Test
    public void layoutStripReLaysThePhotos() {
        // The strip is measured and laid out by hand at 1000x200, so its children exist and child
        // 1, the second layout, can be clicked.
        RecyclerView strip = activity.findViewById(R.id.layout_list);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // second layout: three rows
        assertTrue(rect(0).bottom <= rect(1).top + 1 && rect(0).width() > rect(0).height());
        // The green photo is still in cell 1 after the relayout, so changing the layout keeps the
        // photo order.
        assertEquals(Color.GREEN, centre(cells().get(1).getmBitmap()));
    }

    @Test
    public void draggingACellOntoAnotherSwapsThem() {
        RectF from = rect(0);
        RectF to = rect(2);
        // Down on the centre of cell 0, then moves to the centre of cell 2 and one pixel past it,
        // then up. This moves red to cell 2 and blue to cell 0.
        touch(MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        touch(MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
        touch(MotionEvent.ACTION_MOVE, to.centerX() + 1, to.centerY());
        touch(MotionEvent.ACTION_UP, to.centerX() + 1, to.centerY());
        assertEquals(Color.BLUE, centre(cells().get(0).getmBitmap()));
        assertEquals(Color.RED, centre(cells().get(2).getmBitmap()));
    }

    @Test
    public void cellBarControlsTakeAFingerAndTheMenuStaysOnScreen() {
        tapCell(1);
        int[] menu = new int[2];
        activity.findViewById(R.id.editor_menu).getLocationInWindow(menu);
        // The menu's bottom edge, found from its window position plus its height, must not pass
        // the bottom of the decor view.
        assertTrue(menu[1] + activity.findViewById(R.id.editor_menu).getHeight() <= activity.getWindow().getDecorView().getHeight());
        // The bar is swiped before its controls are used, so that tapOnScreen reaches each control
        // where a finger would.
        swipeCellBar();
        ImageLayout cell = cells().get(1);
        float left = cell.getBitmapRect().left;
        tapOnScreen(cellBar().findViewById(R.id.left));
        assertTrue("left moves along x", cell.getBitmapRect().left < left);
        tapOnScreen(cellBar().findViewById(R.id.mirror));
        float[] values = new float[9];
        cell.getImageViewMatrix().getValues(values);
        // A negative x scale in the image matrix means the photo is mirrored horizontally.
        assertTrue(values[android.graphics.Matrix.MSCALE_X] < 0);
        tapOnScreen(cellBar().findViewById(R.id.btn_effect));
        assertEquals(PicGridImageDrawActivity.ADJUST_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w600dp-h900dp")
    public void cellBarOnAWideScreenSpansItAndTakesAFinger() {
        tapCell(1);
        View row = cellBar().findViewById(R.id.scrollview_child);
        assertEquals(row.getHeight(), cellBar().getHeight());
        // The row is wider than the display, yet the bar is exactly as tall as the row.
        assertTrue(row.getWidth() > activity.getResources().getDisplayMetrics().widthPixels);
        swipeCellBar();
        tapOnScreen(cellBar().findViewById(R.id.mirror)); // at the row's end
        float[] values = new float[9];
        cells().get(1).getImageViewMatrix().getValues(values);
        assertTrue(values[android.graphics.Matrix.MSCALE_X] < 0);
        int[] at = new int[2];
        collage.getLocationInWindow(at);
        // The cell rect is in collage coordinates, so the collage's window position is added
        // before the touch is sent through the window.
        touchWindow(MotionEvent.ACTION_DOWN, at[0] + rect(2).centerX(), at[1] + rect(2).centerY());
        touchWindow(MotionEvent.ACTION_UP, at[0] + rect(2).centerX(), at[1] + rect(2).centerY());
        float left = cells().get(2).getBitmapRect().left;
        tapOnScreen(cellBar().findViewById(R.id.left));
        assertTrue("the other cell takes the bar", cells().get(2).getBitmapRect().left < left);
        tapOnScreen(activity.findViewById(R.id.btn_save));
        assertEquals(PicGridImageDrawActivity.SHARE_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheAdjustScreenWhileItsFilterStripDrawsLeavesTheStripWorkersSound() {
        List<Runnable> workers = new ArrayList<>();
        // AsyncTask work is only queued here. It runs later, by hand, after the adjust screen is
        // destroyed, and the test passes only if none of it throws.
        ShadowPausedAsyncTask.overrideExecutor(workers::add);
        tapCell(1);
        cellBar().findViewById(R.id.btn_effect).performClick();
        ActivityController<AdjustPicGridActivity> adjust = Robolectric.buildActivity(AdjustPicGridActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        adjust.get().findViewById(R.id.btn_imgedit_back_lay).performClick();
        adjust.pause().stop().destroy();
        assertFalse(workers.isEmpty());
        workers.forEach(Runnable::run); // threw on the strip's recycled thumbnail source
    }

    @Test
    public void doodleButtonOpensTheBrushPickerWhoseFirstVisitTipTapsAwayCleanly() throws Exception {
        tapCell(0);
        activity.findViewById(R.id.btn_doodle).performClick();
        Intent doodle = shadowOf(activity).getNextStartedActivity();
        PicTZStickerActivity doodleScreen = Robolectric.buildActivity(PicTZStickerActivity.class, doodle).setup().get();
        // The doodle screen starts the brush picker itself after a delay, so 600 ms pass before
        // its next started intent is read.
        AdjustPicGridActivityTest.idle(600);
        Intent brushes = shadowOf(doodleScreen).getNextStartedActivity();
        // the picker's next page (a downloadable pack) fetches its preview
        try (PackServer cdn = new PackServer(new File(activity.getCacheDir(), "cdn"))) {
            ActivityController<PicGridStickerBrushActivity> picker = Robolectric.buildActivity(PicGridStickerBrushActivity.class, brushes).setup();
            AdjustPicGridActivityTest.idle(600); // the tip comes after 500 ms
            PopupWindow tip = shadowOf(doodleScreen.getApplication()).getLatestPopupWindow();
            ImageView tipImage = tip.getContentView().findViewById(R.id.imageView);
            // The tip's picture loads asynchronously, so the test waits until it has a drawable
            // before tapping the tip away.
            waitFor(() -> tipImage.getDrawable() != null);
            tip.getContentView().performClick();
            assertFalse(tip.isShowing());
            picker.pause().stop().destroy(); // Glide lets go of the tip's picture
        }
    }

    @Test
    public void cropScreenResultReplacesTheCell() {
        tapCell(2);
        swipeCellBar();
        tapOnScreen(cellBar().findViewById(R.id.btn_crop));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.CROP_ACTIVITY, started.getComponent().getClassName());
        // the crop screen gets a copy of the cell's picture: it recycles what it was handed on close
        assertNotSame(cells().get(2).getmBitmap(), PicGridImageDrawActivity.adjustBitmap);
        assertTrue(cells().get(2).getmBitmap().sameAs(PicGridImageDrawActivity.adjustBitmap));
        Bitmap cropped = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.YELLOW);
        // The crop result is written under adjustImageFileName. An OK result with an empty intent
        // then makes the editor reload the cell from that file.
        BitmapStorage.saveRaw(PicGridImageDrawActivity.adjustImageFileName, cropped);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());
        assertEquals(Color.YELLOW, centre(cells().get(2).getmBitmap()));
    }

    private View bottomItem(int position) {
        RecyclerView bar = activity.findViewById(R.id.recycler_view_bottom_bar);
        // The bar is scrolled, measured and laid out by hand, so the holder at this position
        // exists before findViewHolderForAdapterPosition is called.
        bar.scrollToPosition(position);
        bar.measure(0, 0);
        bar.layout(0, 0, 1000, 200);
        return bar.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void spacingSliderAndAspectRatioChangeTheCollage() {
        bottomItem(4).performClick(); // borders
        View slider = activity.findViewById(R.id.meniu_insta_brightness_seekbar);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down event at half the slider's width sets the spacing. Each cell's padded rect then
        // starts about 10 px inside its layout rect, within 1 px.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 1, 0));
        RectF padded = new RectF();
        cells().get(0).copyPaddedRect(padded);
        assertEquals(rect(0).left + 10, padded.left, 1f);
        bottomItem(2).performClick(); // aspect ratio
        // The aspect ratio item sets the height to 0.8 of the width, rounded. A 1000 px wide
        // collage becomes 800 px tall.
        assertEquals(Math.round(collage.getWidth() * 0.8f), collage.getLayoutParams().height);
    }

    @Test
    public void saveRendersThePhotosWhereTheLayoutPutsThemAndOpensTheShareScreen() {
        PicGridMoreDrawActivity.longPicMode = true; // left over from a long picture made before
        activity.findViewById(R.id.btn_save).performClick();
        // Saving a collage clears the static long-picture flag, so the share screen treats the
        // output as a collage.
        assertFalse(PicGridMoreDrawActivity.longPicMode);
        Bitmap saved = BitmapCache.bitmap;
        assertEquals(1024, saved.getWidth());
        int y = saved.getHeight() / 2;
        // The three columns of a 1024 px wide output are sampled at x 170, 512 and 853, which are
        // 1024/6, 1024/2 and 1024*5/6 in integer steps.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 6, y));
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() / 2, y));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 5 / 6, y));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.SHARE_ACTIVITY, started.getComponent().getClassName());
    }
}
