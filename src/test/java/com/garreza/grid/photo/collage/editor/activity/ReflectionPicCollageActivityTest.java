/*
 * Opens the mirror screen on the photo from setUp and judges each bottom-bar tool by the picture
 * the share button renders. tool taps a bar item by its label, template picks a layout by name,
 * and share taps share and returns BitmapCache.bitmap, the static the share-screen test fills by
 * hand. Every helper ends with a 600 ms idle, so the screen's posted work is done before the next
 * step. Pixel checks use the 1200 px wide render, where the tests expect a point x of the 320 px
 * mirror at about x × 3.75.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.brush.DissolveBrushView;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.StickerItem;
import com.garreza.grid.photo.collage.editor.lib.ui.HorizontalListView;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.testing.MainLooper;
import com.garreza.grid.photo.collage.editor.testing.SampleServer;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.widget.AdjustFilterLayout;
import com.garreza.grid.photo.collage.editor.widget.bg.color.BackgroundColorList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The mirror screen on a 300 x 200 photo, red on the left half and blue on the right. The screen
 * is 320 px wide, so the mirror is a 320 px square: the default layout fills its left half with
 * the middle of the photo and mirrors that into the right half.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReflectionPicCollageActivityTest {
    private Context context;
    private ReflectionPicCollageActivity activity;
    /**
     * Started for the whole test and closed in stopServer.
     */
    private SampleServer stickerServer;

    @Before
    public void openOnPhoto() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the sticker panel's group list comes from here: the two local groups, then the sample's
        stickerServer = new SampleServer(0);
        // Red with x 150 to 300 painted blue, so the colour seam runs down the middle of the
        // photo.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(150, 0, 300, 200, blue);
        File file = new File(context.getCacheDir(), "mirror.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, ReflectionPicCollageActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(ReflectionPicCollageActivity.class, intent).setup().get();
        MirrorView mirror = activity.findViewById(R.id.mirror_operation_view);
        // The mirror turns visible once the photo has loaded; the idle after that lets the first
        // render finish.
        MainLooper.idleMainUntil(() -> mirror.getVisibility() == View.VISIBLE);
        idle();
    }

    @After
    public void stopServer() {
        stickerServer.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the tool of the bottom bar that shows this label. */
    private void tool(int label) {
        ViewGroup bar = activity.findViewById(R.id.square_bottom_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View item = bar.getChildAt(i);
            // Labels are compared as text in the current locale. There is no break, so every item
            // with that label is clicked, and a label that is missing clicks nothing but still
            // idles.
            if (((TextView) item.findViewById(R.id.effect_text)).getText().toString().equals(activity.getString(label))) {
                item.performClick();
            }
        }
        idle();
    }

    /** Taps the item with this name in the template bar that is open. */
    private void template(String name) {
        HorizontalListView list = activity.findViewById(R.id.template_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((BackgroundRes) list.getAdapter().getItem(i)).getName().equals(name)) {
                // Clicked by position with no view and the position passed as the id; names are
                // those BackgroundRes.getName returns.
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** Share: the picture rendered for the share screen. */
    private Bitmap share() {
        // Each call taps share again, re-renders into BitmapCache and starts another share screen,
        // so a test can call it several times.
        activity.findViewById(R.id.btn_share).performClick();
        idle();
        return BitmapCache.bitmap;
    }

    @Test
    public void shareRendersTheMirrorIntoTheBitmapCacheAndOpensTheShareScreen() {
        Bitmap picture = share();
        // Along the middle row y = 600 the left half shows the photo's middle, red then blue, and
        // the right half mirrors it: 100 and 1100 are red, 500 and 700 blue.
        assertEquals(1200, picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(100, 600));
        assertEquals(Color.BLUE, picture.getPixel(500, 600));
        assertEquals(Color.BLUE, picture.getPixel(700, 600));
        assertEquals(Color.RED, picture.getPixel(1100, 600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicGridSharFXActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void topBottomLayoutMirrorsThePhotoDownwards() {
        // Before the change, x = 1000 is in the mirrored right half and is red.
        assertEquals(Color.RED, share().getPixel(1000, 300));
        tool(R.string.layout);
        template("g2_1");
        Bitmap picture = share();
        // After g2_1, x = 1000 shows the photo's blue directly, and the lower half repeats the
        // upper half's colours by x: (1000, 900) is blue and (200, 900) red.
        assertEquals(Color.BLUE, picture.getPixel(1000, 300));
        assertEquals(Color.BLUE, picture.getPixel(1000, 900));
        assertEquals(Color.RED, picture.getPixel(200, 900));
    }

    @Test
    public void threeDLayoutDrawsItsShapeOverTheMirror() throws Exception {
        // The layout's shape asset is read to learn the expected colour. (20, 600) is red before
        // and takes the shape's pixel afterwards, so the shape is drawn over the mirror.
        Bitmap shape = BitmapFactory.decodeStream(context.getAssets().open("mirror/s/img_3d_circle.png"));
        assertEquals(Color.RED, share().getPixel(20, 600));
        tool(R.string.long_squared_text);
        template("3d_circle");
        assertEquals(shape.getPixel(0, 32), share().getPixel(20, 600));
    }

    @Test
    public void backgroundColourGoesUnderTheMirror() {
        tool(R.string.background_text);
        activity.findViewById(R.id.pic_sq_bar_image10).performClick();
        idle();
        ((HorizontalListView) activity.findViewById(R.id.colorList)).performItemClick(null, 3, 3);
        idle();
        ItemProvider colors = BackgroundColorList.getInstance(context);
        // The expected colour is read from BackgroundColorList at the same index 3 that was
        // clicked.
        int colour = ((ColorSelector) colors.getItem(3)).getColor2();
        ImageView background = activity.findViewById(R.id.bg_image_view);
        // The background view holds a bitmap filled with the colour, so one corner pixel is
        // enough.
        assertEquals(colour, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void backgroundBarClosedByItsConfirmOpensAgain() {
        tool(R.string.background_text);
        activity.findViewById(R.id.confirm_collage_bg_button).performClick();
        idle();
        tool(R.string.background_text);
        View bar = activity.findViewById(R.id.confirm_collage_bg_button);
        // The null check also covers the confirm button having left the view tree.
        assertTrue(bar != null && bar.isShown());
    }

    @Test
    public void stickerTappedInThePanelIsPlacedOnTheMirrorCanvas() throws Exception {
        MirrorView mirror = activity.findViewById(R.id.mirror_operation_view);
        tool(R.string.more_option_sticker);
        ViewPager pages = activity.findViewById(R.id.stickerIcon);
        // The pager fills its pages later, so the test waits for its first child.
        MainLooper.idleMainUntil(() -> pages.getChildCount() > 0);
        RecyclerView stickers = pages.getChildAt(0).findViewById(R.id.recyclerView);
        // Measured and laid out by hand at 320 x 400 so the RecyclerView creates item views and
        // getChildAt(0) has one to click.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 320, 400);
        stickers.getChildAt(0).performClick();
        idle();
        assertEquals(1, mirror.getStickerCanvasView().getStickers().size());
        Bitmap emoji = BitmapFactory.decodeStream(context.getAssets().open("stickers/emoji/1.png"));
        // (600, 600) is the centre of the 1200 px render, where the test expects the emoji asset's
        // pixel (16, 16).
        assertEquals(emoji.getPixel(16, 16), share().getPixel(600, 600));
    }

    @Test
    public void brushScreenOpensOnTheMirrorAndItsStrokeComesBackAsASticker() {
        MirrorView mirror = activity.findViewById(R.id.mirror_operation_view);
        tool(R.string.do_it_yourself);
        Intent brush = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicGridBrushTemplateActivity.class.getName(), brush.getComponent().getClassName());
        // The brush screen gets the mirror rendered into PicGridImageDrawActivity.cachedBitmap;
        // (20, 160) lies in the red left side.
        assertEquals(Color.RED, PicGridImageDrawActivity.cachedBitmap.getPixel(20, 160));

        Bitmap stroke = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        stroke.eraseColor(Color.GREEN);
        // The stroke comes back through a static bitmap, and the extras place its top-left at
        // (130, 150) in a 320 x 320 space.
        PicGridBrushTemplateActivity.sharedBitmap = stroke;
        Intent result = new Intent().putExtra("topx", 130f).putExtra("topy", 150f).putExtra("allx", 320f).putExtra("ally", 320f);
        shadowOf(activity).receiveResult(brush, Activity.RESULT_OK, result);
        idle();
        assertEquals(1, mirror.getStickerCanvasView().getStickers().size());
        // The stroke covers 130 to 190 by 150 to 170, centred on (160, 160); 160 / 320 of 1200 is
        // 600, hence green at (600, 600).
        assertEquals(Color.GREEN, share().getPixel(600, 600));
    }

    @Test
    public void brushSizeBarDraggedToItsEndWidensTheStroke() {
        tool(R.string.do_it_yourself);
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The brush screen is built from the intent the mirror started, so it gets the same
        // extras.
        Activity brush = Robolectric.buildActivity(PicGridBrushTemplateActivity.class, opened).setup().get();
        idle();
        int[] at = new int[2];
        View handle = brush.findViewById(R.id.handle);
        handle.getLocationInWindow(at);
        float y = at[1] + handle.getHeight() / 2f;
        // Drags the size handle from its centre to an x equal to the bar's width, the far end that
        // the row count below depends on.
        drag(brush, at[0] + handle.getWidth() / 2f, brush.findViewById(R.id.brush_size_adjust_bar).getWidth(), y);

        DissolveBrushView layer = brush.findViewById(R.id.fxview);
        layer.getLocationInWindow(at);
        // A stroke from 30 to 150 px across the layer, 100 px down; column 90 lies inside it.
        drag(brush, at[0] + 30, at[0] + 150, at[1] + 100);
        int rows = 0;
        // Counts the painted rows of the brush bitmap in column 90, from 60 to 139, around the
        // stroke's row 100.
        for (int row = 60; row < 140; row++) {
            rows += Color.alpha(layer.getBrushbit().getPixel(90, row)) != 0 ? 1 : 0;
        }
        assertTrue("stroke " + rows + " px high", rows > 16); // 24 px at the bar's end, 10 px before
    }

    /** A finger dragged through the screen's window from one x to another along y. */
    private static void drag(Activity screen, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go to the decor view in window coordinates, so they reach whatever view lies
        // under the point.
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves at tenths of the way, for example 30 to 150 in steps of 12 px, all with the
        // DOWN's timestamp.
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    @Test
    public void textFinishedInTheEditorIsPlacedOnTheMirrorCanvas() {
        MirrorView mirror = activity.findViewById(R.id.mirror_operation_view);
        tool(R.string.add_text);
        typeAndFinish("Sun");
        // The finished text becomes a single StickerItem on the mirror's sticker canvas, and the
        // canvas and top bar are visible again.
        assertEquals(1, mirror.getStickerCanvasView().getStickers().size());
        assertEquals("Sun", ((StickerItem) mirror.getStickerCanvasView().getStickers().get(0).getImage()).getTextHolder().getText());
        assertEquals(View.VISIBLE, mirror.getStickerCanvasView().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.square_top_bar).getVisibility());
    }

    @Test
    public void textDoubleTappedOnTheMirrorIsEditedAndStaysOnScreen() {
        MirrorView mirror = activity.findViewById(R.id.mirror_operation_view);
        tool(R.string.add_text);
        typeAndFinish("Sun");
        // CollageDecorationsTest.whitish is taken from a share render; after the edit the longer
        // text must raise it, so the edited sticker is drawn, not only stored.
        int placed = CollageDecorationsTest.whitish(share());
        View canvas = mirror.getStickerCanvasView();
        // A double tap on the canvas reopens the editor on the placed text, and the typed words
        // are appended to it.
        EditorTestBase.doubleTap(canvas);
        idle();
        typeAndFinish(" and Moon");
        assertEquals("Sun and Moon", ((StickerItem) mirror.getStickerCanvasView().getStickers().get(0).getImage()).getTextHolder().getText());
        assertEquals(View.VISIBLE, canvas.getVisibility());
        assertTrue(CollageDecorationsTest.whitish(share()) > placed);
    }

    private void typeAndFinish(String typed) {
        EditorTestBase.typeAndFinish(activity, typed);
        idle();
    }

    /** The filter bar opened from the bottom bar, laid out: its list of filters. */
    private RecyclerView filters() {
        tool(R.string.filter_text);
        // The filter bar is the first child of menu_parent, and its list is the bar's first child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.menu_parent)).getChildAt(0);
        RecyclerView filters = (RecyclerView) bar.getChildAt(0);
        // Laid out by hand at 320 x 100 so the list has item views to click.
        filters.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 320, 100);
        return filters;
    }

    @Test
    public void filterTappedInTheBarRecoloursTheMirror() throws Exception {
        assertEquals(Color.RED, share().getPixel(100, 600));
        filters().getChildAt(1).performClick();
        // Each check calls share, so the wait ends on the first fresh render whose (100, 600) is
        // no longer pure red.
        MainLooper.idleMainUntil(() -> share().getPixel(100, 600) != Color.RED);
    }

    @Test
    public void strengthSliderClosedByBackOpensAgainOnTheNextRepeatTap() {
        RecyclerView filters = filters();
        filters.getChildAt(1).performClick();
        idle();
        filters.getChildAt(1).performClick();   // a repeat tap opens the strength slider
        idle();
        ViewGroup panel = activity.findViewById(R.id.bottom_parent);
        // The strength slider shows up as an AdjustFilterLayout inside bottom_parent.
        assertTrue(panel.getChildAt(0) instanceof AdjustFilterLayout);
        // Only a key down is sent; it is enough to empty bottom_parent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(0, panel.getChildCount());   // the filter bar stays open
        // The same item tapped again after back must reopen the slider, so the screen still counts
        // it as a repeat tap.
        filters.getChildAt(1).performClick();
        idle();
        assertTrue(panel.getChildAt(0) instanceof AdjustFilterLayout);
    }
}
