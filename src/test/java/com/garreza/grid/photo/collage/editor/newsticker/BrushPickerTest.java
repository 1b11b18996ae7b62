/*
 * Robolectric tests for the brush picker and for the routing screen that opens the pickers. The
 * picker tests run while a PackServer serves from a temporary folder. Tapping a brush must finish
 * the picker and leave the chosen brush in the static StickerCache with its bitmap loaded. Back on
 * the routing screen opens whichever picker matches the extra key in the intent, and passes the
 * key's value on as "type".
 */
package com.garreza.grid.photo.collage.editor.newsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridStickerBrushActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ToloadUtilsActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.BrushStickerPagerAdapter;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The brush picker the doodle tool opens, and the routing screen in front of the pickers. */
@RunWith(RobolectricTestRunner.class)
public class BrushPickerTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, and its root is what
     * PackServer serves from.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tappedBrushIsHandedToStickerCacheForTheDoodleTool() throws Exception {
        // the next page (a downloadable pack) fetches its preview
        try (PackServer cdn = new PackServer(folder.getRoot())) {
            PicGridStickerBrushActivity picker = Robolectric.buildActivity(PicGridStickerBrushActivity.class).setup().get();
            // Runs pending main-looper work so the pager's current fragment has its view and list
            // bound.
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = picker.findViewById(R.id.brush_view_pager);
            View muscle = ((BrushStickerPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
            RecyclerView grid = muscle.findViewById(R.id.brushList);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.brush_2item_icon).performClick();

            assertTrue(picker.isFinishing());
            // The cache must hold exactly the tapped brush's path, and its loader must already
            // have a local bitmap.
            assertEquals(Collections.singletonList("brushsticker/brush_muscle1_1.webp"), StickerCache.stickerIds);
            assertNotNull(StickerCache.stickers.get("brushsticker/brush_muscle1_1.webp").getLocalImageBitmap());
        }
    }

    @Test
    public void backBeforeTheFirstUseTipShowsLeavesThePickerWithoutACrash() throws Exception {
        try (PackServer cdn = new PackServer(folder.getRoot())) {
            // The controller is kept so the picker can be paused, stopped and destroyed after
            // back.
            ActivityController<PicGridStickerBrushActivity> screen = Robolectric.buildActivity(PicGridStickerBrushActivity.class).setup();
            screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            // Idling one second after destroy runs tasks that were posted earlier and are still
            // pending; the test passes only if none of them throws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tip's 500 ms
        }
    }

    @Test
    public void backOnTheRoutingScreenOpensThePickerOfTheKey() {
        // Each row pairs an extra key with the class name of the activity that back is expected to
        // start.
        for (String[] route : new String[][] {{"stickerkey", ImageStickerPicGridActivity.class.getName()},
                {"brush_stickerkey", PicGridStickerBrushActivity.class.getName()}}) {
            ToloadUtilsActivity screen = Robolectric.buildActivity(ToloadUtilsActivity.class,
                    new Intent().putExtra(route[0], "ANIMAL")).setup().get();
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(route[1], next.getComponent().getClassName());
            // The extra's value, here "ANIMAL", must reach the started picker as "type".
            assertEquals("ANIMAL", next.getStringExtra("type"));
            assertTrue(screen.isFinishing());
        }
    }
}
