/*
 * Robolectric tests for the adjust screen, run over a 40×30 bitmap filled with one colour that is
 * handed over through the static PicGridImageDrawActivity.adjustBitmap. Each test taps filter or
 * adjust tiles, drags the adjust slider and then reads the preview's pixel at (5, 5). Because
 * every source pixel starts as CELL, a change in that pixel shows that processing has reached the
 * preview. The done button must finish with RESULT_OK and store a bitmap whose pixel matches what
 * the preview showed. Setup assigns the static bitmap before building the activity, so it is in
 * place when the activity starts.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.Adjustview;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustPicGridActivityTest {
    /**
     * Every pixel of the test cell has this colour, so the expected outputs below are offsets from
     * (100, 120, 140).
     */
    private static final int CELL = Color.rgb(100, 120, 140);
    private AdjustPicGridActivity activity;

    @Before
    public void openOnACell() {
        Bitmap cell = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        cell.eraseColor(CELL);
        PicGridImageDrawActivity.adjustBitmap = cell;
        // setup() takes the activity through create, start and resume, and the static bitmap was
        // assigned just before this.
        activity = Robolectric.buildActivity(AdjustPicGridActivity.class).setup().get();
        // Lets main-looper work posted during startup run before any test touches the views.
        idle(50);
    }

    /**
     * Robolectric's main looper is paused, so advancing its clock by ms runs every task that falls
     * due in that window.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 1000 times, sleeping 10 ms of real time so background threads can progress and
     * idling 10 ms on the main looper, about 10 s in all. The final assert makes a timeout fail
     * the test instead of letting it continue on stale pixels.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private int shown() {
        // The cast fails if the preview holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mImageView)).getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * Depth-first search that checks the root itself first and returns the first match in child
     * order, or null when no view of that type exists.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(RecyclerView list, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a
        // position that is not bound, and the click would then throw.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    /** Drags the adjust bar's slider to the share of its width and lets go. */
    private void slide(float share) {
        SeekBarView slider = activity.findViewById(R.id.adjust_seek_bar);
        // With a slider 400 px wide and share 0.5, x is 200. Down and up land at the same time and
        // at y 5, so this is a tap at that point, not a drag.
        float x = slider.getWidth() * share;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private int doneAndStored() {
        activity.findViewById(R.id.btn_imgedit_confirm_lay).performClick();
        // Gives the save step 600 ms of main-looper time before the result code is checked.
        idle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reads back what was stored under the file name the draw activity exposes, sampling the
        // same (5, 5) pixel the preview uses.
        return BitmapStorage.loadRaw(PicGridImageDrawActivity.adjustImageFileName).getPixel(5, 5);
    }

    @Test
    public void filterPreviewsThenSecondTapSetsStrengthAndDoneStoresIt() throws InterruptedException {
        // The tile list is the RecyclerView nested inside the FilterBarView inside the container.
        RecyclerView strip = find(find(activity.findViewById(R.id.mFilterBarContainer), FilterBarView.class), RecyclerView.class);
        // The first tap on tile 1 previews the filter, which the test treats as full strength.
        tap(strip, 1);
        await(() -> shown() != CELL);
        int full = shown();
        // A second tap on the already chosen tile is what lets the slider set its strength.
        tap(strip, 1);
        slide(0.5f);
        await(() -> shown() != full);
        int half = shown();
        // Half strength is expected at the midpoint of the red channel, within 1.5 for rounding.
        // For example, a full red of 160 gives (100 + 160) / 2 = 130.
        assertEquals((Color.red(CELL) + Color.red(full)) / 2f, Color.red(half), 1.5f);
        assertEquals(half, doneAndStored());
    }

    @Test
    public void doneDimsWhilePressed() {
        View done = activity.findViewById(R.id.btn_imgedit_confirm_lay);
        PicGridSelectPicActivityTest.touch(done, MotionEvent.ACTION_DOWN);
        // Pressing dims the button to exactly 0.6, and cancelling restores it to 1.
        assertEquals(0.6f, done.getAlpha(), 0f);
        PicGridSelectPicActivityTest.touch(done, MotionEvent.ACTION_CANCEL);
        assertEquals(1f, done.getAlpha(), 0f);
    }

    @Test
    public void brightnessTileBrightensAndDoneStoresIt() throws InterruptedException {
        activity.findViewById(R.id.mAdjustNavigationBarTabIcon1).performClick();
        // The tab icon shows the adjust tiles, and tile 0 of their list is then picked.
        tap(find(activity.findViewById(R.id.mFilterBarContainer), Adjustview.class).findViewById(R.id.btn_seekBar_seekBar), 0);
        slide(1f);
        await(() -> shown() != CELL);
        // At full slide each channel rises by 40: 100→140, 120→160, 140→180.
        assertEquals(Color.rgb(140, 160, 180), shown());
        // The adjust step is confirmed with its own enter button before the screen's done button
        // is used.
        activity.findViewById(R.id.btn_adjust_enter).performClick();
        assertEquals(Color.rgb(140, 160, 180), doneAndStored());
    }

    @Test
    public void secondColourIconAdjustsGreen() throws InterruptedException {
        Adjustview tiles = find(activity.findViewById(R.id.mFilterBarContainer), Adjustview.class);
        activity.findViewById(R.id.mAdjustNavigationBarTabIcon1).performClick();
        tap(tiles.findViewById(R.id.btn_seekBar_seekBar), 4);
        // Tile 4 offers more than one colour icon; the second one makes the slider act on green.
        tiles.findViewById(R.id.btn_right2icon).performClick();
        idle(50);
        slide(1f);
        await(() -> shown() != CELL);
        // Green goes from 120 to 220 at full slide, while red stays within 1 of the cell's 100.
        assertEquals(220, Color.green(shown()));
        assertEquals(Color.red(CELL), Color.red(shown()), 1);
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpenAndBackClosesIt() {
        // A volume key must not finish the screen, but back must.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
