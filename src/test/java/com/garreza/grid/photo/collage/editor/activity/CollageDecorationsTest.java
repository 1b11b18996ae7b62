/*
 * Checks each collage decoration end to end. A test opens a panel from the editor's menu, taps
 * real list items or controls, then saves and reads pixels of the picture handed to the share
 * screen. The editor comes from EditorTestBase with three cells of pure red, green and blue, so
 * positions map to cells and colour changes are easy to see. A background only shows where there
 * is a border, so those tests set one first. Asynchronous work such as blurs, filters and server
 * lists is waited for with waitFor, pause or MainLooper.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.testing.MainLooper;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.StickerItem;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BackgroundType;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgListAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.PicCollageBlurListAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The editor's decorations, each put on through its panel and seen in the saved picture:
 * backgrounds (with a border so they show), frames, shadows, filters, stickers and texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageDecorationsTest extends EditorTestBase {

    private View panel() {
        // Every panel is looked up as the first child of menu_container, so this reaches only the
        // panel opened most recently.
        return ((ViewGroup) activity.findViewById(R.id.menu_container)).getChildAt(0);
    }

    /** The background pages after a tap on the menu, at the given page (0: the user's photos). */
    private RecyclerView backgroundPage(int page) {
        // A 60 px border leaves a margin around the cells; the corner pixel (5,5) falls in it and
        // shows the background alone.
        operationView.setBorder(60);
        activity.findViewById(R.id.menu_background).performClick();
        ViewPager pager = panel().findViewById(R.id.bg_vp_pager);
        pager.setCurrentItem(page, false);
        // The pager is measured and laid out by hand at 1000x400 so it creates its page views;
        // without layout getChildCount would be zero.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 400);
        // Pager children are not indexed by page, so a page is found by its adapter: page 0 by the
        // photo blur adapter, page n by a BgListAdapter of type BackgroundType.getBgRes(n - 1).
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rec_list);
            Object adapter = list.getAdapter();
            if (page == 0 ? adapter instanceof PicCollageBlurListAdapter
                    : adapter instanceof BgListAdapter && ((BgListAdapter) adapter).getBgType() == BackgroundType.getBgRes(page - 1)) {
                return list;
            }
        }
        // Reached when no child matched, for instance a page index past the pages the pager has
        // created.
        throw new AssertionError("no page " + page);
    }

    /** Equal but for rounding (JPEG, 16-bit frame pieces). */
    private static int corner(Bitmap saved) {
        // (5,5) lies in the border, outside every cell, so it reads the background rather than a
        // photo.
        return saved.getPixel(5, 5);
    }

    @Test
    public void colourSwatchFillsTheBackground() throws Exception {
        RecyclerView colours = backgroundPage(1);
        // Before any choice the background in the border is white.
        assertEquals(Color.WHITE, corner(save()));
        item(colours, 5).performClick(); // the colour page: "#000000"
        assertEquals(Color.BLACK, corner(save()));
    }

    @Test
    public void imagePackPictureFillsTheBackground() throws Exception {
        item(backgroundPage(2), 0).performClick(); // the gradient pack's first picture
        // The expected colour is the asset's own centre pixel, so the test follows the picture
        // rather than a fixed value.
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("newbackgroud/gradient/1.jpg"));
        assertEquals(centre(asset), corner(save()));
    }

    @Test
    public void userPhotoBlurredFillsTheBackground() throws Exception {
        RecyclerView photos = backgroundPage(0);
        // Photos load asynchronously; the count reaches 4 once the three picked photos have joined
        // the adapter's leading item.
        waitFor(() -> photos.getAdapter().getItemCount() == 4);
        item(photos, 3).performClick(); // the blue photo (item 0 adds one)
        // The blur is computed away from the main thread, so the corner is polled until it leaves
        // white; assertNear allows for blur rounding.
        waitFor(() -> corner(save()) != Color.WHITE);
        assertNear(Color.BLUE, corner(save()));
    }

    @Test
    public void blurOfAPhotoAtTheBarsLevelFillsTheBackground() throws Exception {
        operationView.setBorder(60);
        item(activity.findViewById(R.id.recycler_view_bottom_bar), 5).performClick(); // blur
        pause(); // the bar reads the first photo
        panel().findViewById(R.id.pic_sq_bar_image9).performClick(); // the blur effect
        ((SeekBar) panel().findViewById(R.id.seek_bar_effect_level)).setProgress(40);
        // The first photo is pure red, so at the corner its blur behind the border stays near red.
        assertNear(Color.RED, corner(save()));
    }

    @Test
    public void frameLiesOverThePictureInItsColourAndLockedFramesStayOff() throws Exception {
        activity.findViewById(R.id.menu_frame).performClick();
        ViewPager pager = panel().findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Laid out by hand so the pager builds its first page and the frame list inside it.
        pager.layout(0, 0, 1000, 300);
        RecyclerView frames = pager.getChildAt(0).findViewById(R.id.bottom_rec);
        item(frames, 1).performClick(); // frame 52: four edges
        Bitmap edge = BitmapFactory.decodeStream(activity.getAssets().open("framer/52/edge.png"));
        Bitmap saved = save();
        // At half height, x = 10 falls on the left frame edge, and a sixth of the width is the
        // centre of the red first cell, which the frame must not cover.
        int y = saved.getHeight() / 2;
        assertNear(centre(edge), saved.getPixel(10, y));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 6, y));
        item(frames, 23).performClick(); // frame 17 wants an ad first: frame 52 stays
        // After the refused tap, the edge at x = 10 still matches frame 52's picture.
        assertNear(centre(edge), save().getPixel(10, y));
        item(panel().findViewById(R.id.frame_colours), 2).performClick(); // black
        // The chosen colour replaces the edge picture's colour exactly.
        assertEquals(Color.BLACK, save().getPixel(10, y));
    }

    @Test
    public void shadowDarkensTheBorderUnderTheCells() {
        operationView.setBorder(60);
        Bitmap plain = save();
        // just under the cells: the collage shrinks about its centre to leave the border
        float scale = (collage.getWidth() - 120f) / collage.getWidth();
        // Worked: for a 1000 px collage, scale = 880/1000 = 0.88, so the cells end at (1 + 0.88) /
        // 2 = 0.94 of the picture's height, and 6 px further down lies in the border just under
        // them.
        int y = Math.round(plain.getHeight() * (1 + scale) / 2) + 6;
        assertEquals(Color.WHITE, plain.getPixel(plain.getWidth() / 2, y));
        activity.findViewById(R.id.menu_shadow).performClick();
        int shaded = save().getPixel(plain.getWidth() / 2, y);
        // Red below 240 means the shadow darkened the white border; the hex string shows the pixel
        // when it fails.
        assertTrue(Integer.toHexString(shaded), Color.red(shaded) < 240);
    }

    @Test
    public void stickerFromThePanelIsDrawnIntoThePicture() throws Exception {
        // the panel's group list: the local groups, then the sample server's
        item(stickerPages().getChildAt(0).findViewById(R.id.recyclerView), 0).performClick();
        // The test expects the new sticker at the picture's centre, matching the emoji asset's
        // centre pixel.
        Bitmap emoji = BitmapFactory.decodeStream(activity.getAssets().open("stickers/emoji/1.png"));
        assertNear(centre(emoji), centre(save()));
    }

    /** The sticker panel's pages from the menu, once shown. */
    private ViewPager stickerPages() throws Exception {
        activity.findViewById(R.id.menu_sticker).performClick();
        ViewPager pages = panel().findViewById(R.id.stickerIcon);
        // Pages exist only after the group list has been filled, so the main looper runs until the
        // first one does.
        MainLooper.idleMainUntil(() -> pages.getChildCount() > 0);
        return pages;
    }

    @Test
    public void stickerPanelShowsTheBuiltInGroupsWhenTheServerIsDown() throws Exception {
        // The system property redirects the app's sticker server address; it is cleared in finally
        // so later tests use the default again.
        System.setProperty("stickers.api.base", "http://127.0.0.1:1"); // nothing listens there
        try {
            stickerPages();
        } finally {
            System.clearProperty("stickers.api.base");
        }
        // Tabs still appear from the groups built into the app when the server fetch fails.
        assertTrue(((TabLayout) panel().findViewById(R.id.stickerGroup)).getTabCount() > 0);
    }

    @Test
    public void textFromTheEditorIsDrawnIntoThePicture() throws Exception {
        // With pure-coloured photos the picture starts with no near-white pixels, so any found
        // later come from the text.
        assertEquals(0, whitish(save()));
        activity.findViewById(R.id.menu_text).performClick();
        pause();
        // typeAndFinish commits the text and presses the editor's done button; pause lets the new
        // sticker be placed.
        typeAndFinish(activity, "Sun");
        pause();
        assertTrue(whitish(save()) > 20); // the default text colour
    }

    @Test
    public void textDoubleTappedOnTheCollageIsEditedOnScreenAndInThePicture() throws Exception {
        activity.findViewById(R.id.menu_text).performClick();
        pause();
        typeAndFinish(activity, "Sun");
        pause();
        int placed = whitish(save());
        // A double tap at the canvas centre reopens the text editor on the placed text.
        doubleTap(operationView.getStickerCanvasView());
        pause();
        // The typed text is added to what is already there, giving "Sun and Moon".
        typeAndFinish(activity, " and Moon");
        pause();
        List<TransformSticker> texts = operationView.getStickerCanvasView().getStickers();
        assertEquals(1, texts.size());
        // Still one sticker, so editing changed the existing one rather than adding a second.
        assertEquals("Sun and Moon", ((StickerItem) texts.get(0).getImage()).getTextHolder().getText());
        assertEquals(View.VISIBLE, operationView.getStickerCanvasView().getVisibility());
        assertTrue(whitish(save()) > placed);
    }

    @Test
    public void textLeftEmptyLeavesNoStickerOnTheCollage() throws Exception {
        activity.findViewById(R.id.menu_text).performClick();
        pause();
        // Finishing with nothing typed must not leave an empty sticker behind.
        typeAndFinish(activity, "");
        pause();
        assertEquals(0, operationView.getStickerCanvasView().getStickers().size());
        activity.findViewById(R.id.menu_text).performClick();
        pause();
        typeAndFinish(activity, "Sun");
        pause();
        doubleTap(operationView.getStickerCanvasView());
        pause();
        ((TextFixedView) activity.findViewById(R.id.text_view)).onCreateInputConnection(new EditorInfo()).deleteSurroundingText(10, 10);
        // deleteSurroundingText removed up to 10 characters on each side of the cursor, which
        // clears "Sun"; finishing empty then removes the existing sticker as well.
        typeAndFinish(activity, "");
        pause();
        assertEquals(0, operationView.getStickerCanvasView().getStickers().size());
    }

    /** Pixels near white; the photos are pure red, green and blue. */
    static int whitish(Bitmap bitmap) {
        int n = 0;
        // Every second row and column is sampled, a quarter of the pixels, so counts are
        // meaningful only when compared with each other.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts only when all three channels exceed 200.
                n += Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200 ? 1 : 0;
            }
        }
        return n;
    }

    private void chooseFilter() {
        activity.findViewById(R.id.menu_filter).performClick();
        // The filter strip is looked for among the panel's direct children, and its first child is
        // taken as the item list.
        FilterBarView bar = findFilterBar((ViewGroup) panel());
        item((RecyclerView) bar.getChildAt(0), 5).performClick(); // a tinting lookup
    }

    private static FilterBarView findFilterBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof FilterBarView) {
                return (FilterBarView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no filter strip");
    }

    private int cellPixel(Bitmap saved, int cell) {
        // With three equal columns, (2 * cell + 1) / 6 of the width is a cell's centre, e.g. x =
        // 100, 300 and 500 on a 600 px picture.
        return saved.getPixel(saved.getWidth() * (2 * cell + 1) / 6, saved.getHeight() / 2);
    }

    @Test
    public void filterOnTheSelectedCellOnly() throws Exception {
        // Selecting cell 0 first confines the filter to that cell.
        tapCell(0);
        chooseFilter();
        // The filter is applied asynchronously, so saving is repeated until cell 0 is no longer
        // pure red.
        waitFor(() -> cellPixel(save(), 0) != Color.RED);
        Bitmap saved = save();
        assertNotEquals(Color.RED, cellPixel(saved, 0));
        assertEquals(Color.GREEN, cellPixel(saved, 1));
        assertEquals(Color.BLUE, cellPixel(saved, 2));
    }

    @Test
    public void filterAfterACropStartsFromTheCrop() throws Exception {
        tapCell(2);
        // The fling brings the far end of the cell bar on screen so the crop button can be tapped
        // where it shows.
        swipeCellBar();
        tapOnScreen(cellBar().findViewById(R.id.btn_crop));
        Bitmap cropped = Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.YELLOW);
        // The crop result is written under the file name the editor reads, then delivered for the
        // started activity as a RESULT_OK return.
        BitmapStorage.saveRaw(PicGridImageDrawActivity.adjustImageFileName, cropped);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        chooseFilter();
        // The filter must work on the yellow crop, not on the original blue photo.
        waitFor(() -> cellPixel(save(), 2) != Color.YELLOW);
        int filtered = cellPixel(save(), 2);
        assertTrue(Integer.toHexString(filtered), Color.red(filtered) > 200 && Color.blue(filtered) < 160); // the yellow crop, tinted
    }

    @Test
    public void filterOnAllCellsWhenNoneIsSelected() throws Exception {
        // With no cell tapped the filter applies to every cell; the last cell changing shows that
        // all are done.
        chooseFilter();
        waitFor(() -> cellPixel(save(), 2) != Color.BLUE);
        Bitmap saved = save();
        for (int i = 0; i < 3; i++) {
            assertNotEquals(COLORS[i], cellPixel(saved, i));
        }
    }
}
