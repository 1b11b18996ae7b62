/*
 * Starts from home's Long tile, picks three photos through the picker's gallery button and
 * continues into PicGridMoreDrawActivity, made visible so its views get real sizes. loaded() then
 * waits until the LongPicView holds the bitmaps. Each photo is drawn at the view's width, so the
 * height of its band is the width times the photo's height-to-width ratio. The tests check these
 * bands, the margin toggle, deleting and adding photos from the strip, and the save handoff.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.view.LongpicView.LongPicView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The long picture as Home's Long tile starts it: the picker in more mode, red 2:1, green 1:1 and
 * blue 1:2 photos picked through its gallery button, then continue.
 */
public class PicGridMoreDrawActivityTest extends PickerTestBase {
    private PicGridMoreDrawActivity activity;
    private LongPicView view;

    @Before
    public void openFromHome() throws Exception {
        PicGridSelectPicActivity picker = fromHome(R.id.home_long);
        for (Uri photo : new Uri[]{png("red", 200, 100, Color.RED), png("green", 100, 100, Color.GREEN), png("blue", 100, 200, Color.BLUE)}) {
            pickFromGallery(picker, photo);
        }
        Intent longPicture = continueFrom(picker);
        assertEquals(PicGridMoreDrawActivity.class.getName(), longPicture.getComponent().getClassName());
        activity = Robolectric.buildActivity(PicGridMoreDrawActivity.class, longPicture).setup().visible().get();
        view = activity.findViewById(R.id.long_pic_view);
        // This waits for all three photos, so every test starts from a fully laid-out view.
        loaded(3);
    }

    @Test
    public void photosAreStackedAtTheirBands() {
        int w = view.getWidth();
        // The bands are w/2 for red 200x100, w for green and 2w for blue, which sums to 3.5w. A
        // 1000 px wide view is 3500 px tall, within 3 px.
        assertEquals(w / 2 + w + 2 * w, view.getHeight(), 3);
        Bitmap shown = Bitmap.createBitmap(w, view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Red fills 0 to w/2, green fills w/2 to 1.5w and blue fills 1.5w to 3.5w, so y values of
        // w/4, w and 2.5w each fall inside one band.
        assertEquals(Color.RED, shown.getPixel(w / 2, w / 4));
        assertEquals(Color.GREEN, shown.getPixel(w / 2, w));
        assertEquals(Color.BLUE, shown.getPixel(w / 2, 5 * w / 2));
    }

    @Test
    public void marginsToggleChangesTheHeight() {
        int w = view.getWidth();
        // The margin is w/120. Each photo shrinks to w - 2m, and four margin gaps are added. A
        // 1200 px wide view gives m = 10 and a height of 3.5 * 1180 + 40 = 4170.
        float m = w / 120f;
        activity.findViewById(R.id.long_pic_margin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3.5f * (w - 2 * m) + 4 * m, view.getHeight(), 3);
    }

    @Test
    public void stripRemovesAndAddsPhotos() throws Exception {
        int w = view.getWidth();
        RecyclerView strip = activity.findViewById(R.id.long_pic_list);
        // Deleting strip item 0 removes red and leaves green w plus blue 2w, which is 3w.
        strip.getChildAt(0).findViewById(R.id.delete).performClick();
        loaded(2);
        assertEquals(3 * w, view.getHeight(), 3);

        // The strip always has one more child than there are photos, and that last child asks the
        // picker for another photo.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicGridSelectPicActivity.class.getName(), pick.getComponent().getClassName());
        // Mode 3 is the single-pick mode, which returns the URI string under
        // select_single_result_key.
        assertEquals(3, pick.getIntExtra("start_activity_key", 0));
        Intent picked = new Intent().putExtra("select_single_result_key", png("red2", 100, 100, Color.RED).toString());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        loaded(3);
        // The added photo is 1:1, so it adds w to 3w. The adapter then counts three photos plus
        // the add tile.
        assertEquals(4 * w, view.getHeight(), 3);
        assertEquals(4, strip.getAdapter().getItemCount());
    }

    @Test
    public void saveHandsTheLongPictureToTheShareScreen() {
        activity.findViewById(R.id.long_pic_save).performClick();
        // Unlike the collage save, this one leaves the static flag set, so the share screen knows
        // a long picture is coming.
        assertTrue(PicGridMoreDrawActivity.longPicMode);
        assertEquals(view.getHeight(), BitmapCache.bitmap.getHeight());
        // A point 5 px above the bottom lies in the last band, which is blue.
        assertEquals(Color.BLUE, BitmapCache.bitmap.getPixel(view.getWidth() / 2, view.getHeight() - 5));
        assertEquals("com.garreza.grid.photo.collage.editor.activity.PicGridSharFXActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits for the photos to load (a worker thread each) and the screen to lay out again. */
    private void loaded(int count) throws InterruptedException {
        // Each round advances the looper 50 ms and sleeps 10 ms for real, so the worker threads
        // can finish. After 200 rounds, about 2 s of sleep and 10 s of looper time, the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView strip = activity.findViewById(R.id.long_pic_list);
            if (view.getBitmaps() != null && view.getBitmaps().size() == count && strip.getAdapter() != null
                    && !view.isLayoutRequested() && strip.getChildCount() == count + 1) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("photos not loaded");
    }
}
