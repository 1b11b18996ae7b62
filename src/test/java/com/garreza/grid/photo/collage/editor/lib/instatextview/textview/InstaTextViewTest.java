/*
 * Drives InstaTextView the way a host screen does: a plain activity holds a FrameLayout with a
 * solid picture under the editor, and addText opens a fresh text. openEditor first sets the static
 * labels, default text and default size, then calls setTfList(null) before the view is built.
 * Tests type through the text view's input connection and press tab buttons by id. They then read
 * the sticker passed to the finish listener, the text drawer's state, or pixels from
 * getResultBitmap and from drawing root. The font list is static, so a change to one of its
 * entries lasts beyond the test that makes it.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.colorgallery.ColorGalleryView;
import com.garreza.grid.photo.collage.editor.newsticker.PackServer;
import com.garreza.grid.photo.collage.editor.text.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The text editor as the mirror screen hosts it: an InstaTextView over the picture, a new text
 * opened with addText, OK (tab_delete) hands the text to the sticker surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class InstaTextViewTest {
    /**
     * Opaque and not white, so counts of pure white pixels can only come from the text.
     */
    private static final int PICTURE = 0xFF336699;
    private FrameLayout root;
    private InstaTextView insta;
    /**
     * Filled by the finish listener; finishedAsNew stays null until OK is pressed.
     */
    private TextSticker finished;
    private Boolean finishedAsNew;

    @Before
    public void openEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        ImageView picture = new ImageView(activity);
        picture.setBackgroundColor(PICTURE);
        root.addView(picture);
        activity.setContentView(root);
        // Set before the InstaTextView is constructed, so the editor is built with these labels
        // and this placeholder, which typingReplacesTheDefaultText expects.
        SettingView.titleText = "size";
        EditColorView.labelText = "color";
        TextFixedView.defaultTextSize = 60f;
        TextFixedView.defaultText = "Double tap";
        InstaTextView.setTfList(null);
        insta = new InstaTextView(activity.getApplicationContext());
        insta.setOnFinishListener((sticker, isNew) -> {
            finished = sticker;
            finishedAsNew = isNew;
        });
        root.addView(insta);
        insta.addText();
        idle();
    }

    /**
     * Advances the paused main looper's clock by 200 ms and runs every task due by then, delayed
     * posts from the editor included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private TextFixedView textView() {
        return insta.findViewById(R.id.text_view);
    }

    private void type(String text) {
        // Commits through the view's own input connection, as a keyboard would; a
        // newCursorPosition of 1 puts the cursor after the inserted text.
        textView().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    private void click(int id) {
        insta.findViewById(id).performClick();
        idle();
    }

    private Bitmap render() {
        // Draws the picture and the editor together at root's laid-out size, so layout must
        // already have run; a zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        // Counts exact ARGB matches only, so anti-aliased edge pixels of a colour are not counted.
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void typingReplacesTheDefaultText() {
        assertEquals("Double tap", textView().getTextDrawer().getText());
        // The first commit replaces the placeholder instead of appending to it, while later
        // commits append: "Sun", then "Sun!".
        type("Sun");
        assertEquals("Sun", textView().getTextDrawer().getText());
        type("!");
        assertEquals("Sun!", textView().getTextDrawer().getText());
    }

    @Test
    public void aTapOnALetterPutsTheCursorBesideIt() {
        type("Sun");
        TextFixedView view = textView();
        // render is called only for its draw, which fills the text rects read next.
        render();
        // on the left half of the "n"
        float x = view.getProperRect().left + view.getDrawTextRects()[2].left - view.getBoundsTextRects()[2].left + 1;
        float y = view.getProperRect().top + view.getDrawTextRects()[2].centerY() - view.getBoundsTextRects()[2].top;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        type("o");
        assertEquals("Suon", view.getTextDrawer().getText());
    }

    @Test
    public void okPlacesTheTextOnThePicture() {
        type("Sun");
        // Before OK no pixel of the result bitmap is pure white; after OK the drawn root must show
        // more than 20, enough to tell the placed text from stray pixels.
        assertEquals(0, count(insta.getResultBitmap(), Color.WHITE));
        // tab_delete acts as OK: it hands the text to the listener, with isNew true for a text
        // opened by addText.
        click(R.id.tab_delete);
        assertEquals("Sun", finished.getText());
        assertTrue(finishedAsNew);
        assertTrue(count(render(), Color.WHITE) > 20);
    }

    @Test
    public void fontRowSetsItsTypeface() {
        click(R.id.tab_font);
        ListView list = insta.findViewById(R.id.list_font);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(17, list.getAdapter().getCount());
        // Tapping row 2 must set entry 2 of the static font list as the drawer's typeface.
        list.getAdapter().getView(2, null, list).findViewById(R.id.row_layout).performClick();
        assertSame(InstaTextView.getTfList().get(2), textView().getTextDrawer().getTypeface());
        assertEquals(2, textView().getTextDrawer().getMaxWidth());
    }

    @Test
    public void fontListLoadsTheAssetFonts() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        float[] widths = new float[3];
        for (int i = 0; i < 3; i++) {
            assertNotNull(InstaTextView.getTfList().get(i));
            paint.setTypeface(InstaTextView.getTfList().get(i));
            widths[i] = paint.measureText("Wimbledon");
        }
        // The widths of one word in three fonts at one size must differ by more than half a pixel,
        // so the list holds distinct asset fonts and not one default typeface repeated.
        assertNotEquals(widths[0], widths[1], 0.5f);
        assertNotEquals(widths[1], widths[2], 0.5f);
    }

    @Test
    public void colourAndOpacityReachTheDrawnText() {
        click(R.id.tab_color);
        ((ColorGalleryView) insta.findViewById(R.id.id_color_gallery)).setPointTo(3);
        idle();
        assertEquals(ColorPalette.getColor(3), textView().getTextDrawer().getColor());
        View slider = insta.findViewById(R.id.id_alpha_slider);
        // A down and an up at the slider's horizontal middle set the opacity to half; 255 / 2
        // truncated is the 127 the drawer must then hold.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slider.getWidth() / 2f, 5, 0));
        }
        assertEquals(127, textView().getTextDrawer().getAlpha());
        click(R.id.tab_delete);
        int strongest = 0;
        Bitmap result = insta.getResultBitmap();
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                int p = result.getPixel(x, y);
                // Keeps the pixel with the highest alpha, starting from fully transparent.
                // Anti-aliased edges are weaker, so this is a fully covered glyph pixel: its alpha
                // must be about 127 and its colour palette entry 3, each within 2 for rounding.
                strongest = Color.alpha(p) > Color.alpha(strongest) ? p : strongest;
            }
        }
        assertEquals(127, Color.alpha(strongest), 2);
        int chosen = ColorPalette.getColor(3);
        assertEquals(Color.red(chosen), Color.red(strongest), 2);
        assertEquals(Color.green(chosen), Color.green(strongest), 2);
        assertEquals(Color.blue(chosen), Color.blue(strongest), 2);
    }

    @Test
    public void backgroundSwitchDrawsABackgroundColour() {
        click(R.id.tab_color);
        // With the colour tab open, id_select_btn switches the text background on and shows as
        // selected.
        click(R.id.id_select_btn);
        assertTrue(insta.findViewById(R.id.id_select_btn).isSelected());
        click(R.id.tab_delete);
        int bg = ColorPalette.getColor(33);
        // More than 100 pixels must be exactly palette entry 33 at alpha 128, so the switched-on
        // background is drawn in that colour at half opacity.
        assertTrue(count(insta.getResultBitmap(), Color.argb(128, Color.red(bg), Color.green(bg), Color.blue(bg))) > 100);
    }

    @Test
    public void alignmentButtonAlignsTheLines() {
        click(R.id.tab_setting);
        click(R.id.align_right_layout);
        assertEquals(TextSticker.Alignment.RIGHT, textView().getTextDrawer().getAlignment());
        assertTrue(insta.findViewById(R.id.align_right_button).isSelected());
    }

    @Test
    public void shadowButtonSetsTheShadowDirection() {
        click(R.id.tab_setting);
        click(R.id.shadow_bottom_button);
        assertEquals(TextSticker.ShadowDirection.BOTTOM, textView().getTextDrawer().getShadowDirection());
        // A second press of the same shadow button toggles the shadow off: BOTTOM, then back to
        // NONE.
        click(R.id.shadow_bottom_button);
        assertEquals(TextSticker.ShadowDirection.NONE, textView().getTextDrawer().getShadowDirection());
    }

    @Test
    public void editingAPlacedTextReopensIt() {
        type("Sun");
        click(R.id.tab_delete);
        TextSticker placed = finished;
        // showEditText reopens the same TextSticker object, so the edits land on the placed
        // sticker and OK reports it with isNew false.
        insta.showEditText(placed);
        idle();
        assertSame(placed, textView().getTextDrawer());
        assertEquals("Sun", textView().getText().toString());
        // Typing now appends to "Sun", because a reopened text is not a placeholder to replace.
        type("ny");
        click(R.id.tab_delete);
        assertSame(placed, finished);
        assertFalse(finishedAsNew);
        assertEquals("Sunny", placed.getText());
    }

    @Test
    public void lockedFontDownloadsFromThePackServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getCacheDir(), "cdn");
        // The served copy of an asset font sits in the folder PackServer is built on, so the
        // download has real bytes to fetch.
        File served = new File(folder, "text_fonts/050cai978.ttf");
        served.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("text_fonts/BAUHS93.ttf")) {
            Files.copy(in, served.toPath());
        }
        // the download service as the pack tests bind it (an earlier download in this JVM may have run)
        try (PackServer cdn = new PackServer(folder)) {
            // With entry 4 of the static list cleared, that font's row shows its lock, and the
            // wait loop below can tell when the download has filled the entry.
            InstaTextView.getTfList().set(4, null);
            click(R.id.tab_font);
            ListView list = insta.findViewById(R.id.list_font);
            View lock = list.getAdapter().getView(4, null, list).findViewById(R.id.lock_ly);
            assertEquals(View.VISIBLE, lock.getVisibility());
            lock.performClick();
            // the downloader's callbacks come through delayed main-thread messages
            for (int i = 0; i < 500 && InstaTextView.getTfList().get(4) == null; i++) {
                // Real sleeps give the download time to run, and idle then runs the callbacks it
                // posted; the loop ends as soon as entry 4 is set, or after 500 rounds, about 10 s
                // of sleep.
                Thread.sleep(20);
                idle();
            }
        }
        // The copy in the files dir must match the served file's length, and the new entry 4 must
        // be the drawer's typeface, so a finished download also applies the font.
        assertEquals(served.length(), new File(app.getFilesDir(), "text_fonts/050cai978.ttf").length());
        assertSame(InstaTextView.getTfList().get(4), textView().getTextDrawer().getTypeface());
    }
}
