/*
 * Drives ImageStickerPicGridActivity as it is started from the doodle screen that
 * EditorTestBase.doodle() builds. openPicker, page and cell are shared helpers, and
 * SetOrderActivityTest also uses openPicker. openPicker captures the intent the Packs button
 * starts and builds the picker from it. page moves the pager and idles so the current fragment is
 * the one asked for, and cell returns a bound grid item. The download tests wrap their body in a
 * PackServer whose pack calls prepare the zips the picker will fetch.
 */
package com.garreza.grid.photo.collage.editor.newsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.EditorTestBase;
import com.garreza.grid.photo.collage.editor.activity.PicTZStickerActivity;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridNewCarouselActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.StickerNewPagerAdapter;
import com.garreza.grid.photo.collage.editor.view.StickerImage.StickerImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The sticker-pack picker as the doodle screen's Packs control opens it (from the editor's cell bar): pages in pack order
 * (FOTO, EMOJI, EMOJI2, LOVE2, ..., LIFE at 25).
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest extends EditorTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static ImageStickerPicGridActivity openPicker(ActivityController<PicTZStickerActivity> doodle) {
        // The picker is never launched for real. Its intent is taken from the doodle's next
        // started activity, and the class name is checked before the activity is built.
        doodle.get().findViewById(R.id.btn_sticker_packs).performClick();
        Intent packs = shadowOf(doodle.get()).getNextStartedActivity();
        assertEquals(ImageStickerPicGridActivity.class.getName(), packs.getComponent().getClassName());
        return Robolectric.buildActivity(ImageStickerPicGridActivity.class, packs).setup().get();
    }

    static View page(ViewPager pager, int position) {
        // Idling after setCurrentItem lets the page fragment attach its view before
        // getCurrentFragment is read.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((StickerNewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }

    static View cell(View page, int position) {
        RecyclerView grid = page.findViewById(R.id.pack_content);
        // This works only for positions the grid has bound; for any other position
        // findViewHolderForAdapterPosition returns null.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker_view);
    }

    @Test
    public void stickersAddedLandOnTheDoodlePhoto() {
        ActivityController<PicTZStickerActivity> doodle = doodle();
        ImageStickerPicGridActivity picker = openPicker(doodle);
        View foto = page(picker.findViewById(R.id.sticker_view_pager), 0);
        cell(foto, 0).performClick();
        cell(foto, 1).performClick();
        TextView add = picker.findViewById(R.id.sticker_add);
        // Each tap adds one selection and the Add label shows the count, so two taps give "Add
        // (2)".
        assertEquals("Add (2)", add.getText().toString());
        add.performClick();

        assertTrue(picker.isFinishing());
        // The static selection list must be empty once the stickers are handed over, so a later
        // picker starts with nothing selected.
        assertTrue(ImageStickerPicGridActivity.selectedStickerPaths.isEmpty());
        // The doodle picks up the stickers over a pause and resume, and two taps must yield two
        // stickers on its surface.
        doodle.pause().resume();
        StickerImageView photo = doodle.get().findViewById(R.id.sticker_imgvew);
        assertEquals(2, photo.getSurfaceView().getStickers().size());
    }

    @Test
    public void freePackDownloadsFromTheServerAndShowsItsStickers() throws Exception {
        try (PackServer cdn = new PackServer(folder.getRoot()).pack("love2", "01.png", "02.png")) {
            ImageStickerPicGridActivity picker = openPicker(doodle());
            // Page 3 is LOVE2 in pack order, which is why the served pack is named "love2".
            View love2 = page(picker.findViewById(R.id.sticker_view_pager), 3);
            RecyclerView grid = love2.findViewById(R.id.pack_content);
            // Before the download the grid is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, grid.getVisibility());
            love2.findViewById(R.id.sticker_action_button).performClick();
            // The wait ends only when the grid is visible and has at least one child, and await
            // allows up to 10 seconds for it.
            cdn.await(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() > 0);

            // 02.png is the second zip entry, so its file on disk shows the zip was unpacked past
            // its first entry. A bitmap in cell 1 shows the picker decoded that file.
            assertTrue(new File(ResourceDownloader.getStickerFilePath("love2", "02.png")).exists());
            assertNotNull(((BitmapDrawable) ((ImageView) cell(love2, 1)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void paidPackShowsItsPriceDoesNotDownloadAndBuyOpensTheCarousel() throws Exception {
        try (PackServer cdn = new PackServer(folder.getRoot()).pack("life", "01.png")) {
            // The server also needs a file at shopping/bg_sticker_2/life.webp. Its bytes are
            // copied from the zip just written.
            File banner = new File(folder.getRoot(), "shopping/bg_sticker_2/life.webp");
            banner.getParentFile().mkdirs();
            Files.copy(new File(folder.getRoot(), "stickers/life.zip").toPath(), banner.toPath());
            ImageStickerPicGridActivity picker = openPicker(doodle());
            // Page 25 is LIFE, the paid pack.
            View life = page(picker.findViewById(R.id.sticker_view_pager), 25);
            assertEquals("$ 0.99", ((TextView) life.findViewById(R.id.price_tag)).getText().toString());

            life.findViewById(R.id.sticker_action_button).performClick();
            // No event is expected here, so await just pumps the looper for 1.5 seconds of wall
            // time. That gives a download enough time to write its zip if one had started.
            long until = System.currentTimeMillis() + 1500;
            cdn.await(() -> System.currentTimeMillis() > until);
            // The zip path that a download would write is checked for absence, and the grid must
            // still be hidden.
            assertFalse(new File(ResourceDownloader.getStickerZipPath("life")).exists());
            assertEquals(View.INVISIBLE, life.findViewById(R.id.pack_content).getVisibility());

            life.findViewById(R.id.buy_button).performClick();
            Intent buy = shadowOf(picker).getNextStartedActivity();
            assertEquals(PicGridNewCarouselActivity.class.getName(), buy.getComponent().getClassName());
            // The carousel gets the pack's lowercase name as "typeEnum". Its title reads "Life  $
            // 0.99", with two spaces between the name and the price.
            assertEquals("life", buy.getStringExtra("typeEnum"));
            PicGridNewCarouselActivity carousel = Robolectric.buildActivity(PicGridNewCarouselActivity.class, buy).setup().get();
            assertEquals("Life  $ 0.99", ((TextView) carousel.findViewById(R.id.carousel_title)).getText().toString());
        }
    }
}
