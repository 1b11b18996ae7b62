/*
 * Shared setup for the editor tests. Before each test it goes from Home's Collage tile through the
 * picker with three generated photos, builds the editor from the picker's continue intent, and
 * waits until the collage has a layout. The helpers then act as a user would: touches go to the
 * collage or the window, clicks go to laid-out list items, and save returns the bitmap the editor
 * put into BitmapCache. Work on other threads only lands when the main looper runs, so the waits
 * alternate real sleeps with looper idling.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.view.CollageOperationView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The editor as a user reaches it: Home's Collage tile, three photos (red, green and blue) picked
 * through the picker's gallery button, continue.
 */
public abstract class EditorTestBase extends PickerTestBase {

    /**
     * Order matters: cell i holds COLORS[i], and tests read the cells back by position.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    protected PicGridImageDrawActivity activity;
    CollageOperationView operationView;
    CollageView collage;

    @Before
    public void openEditor() throws Exception {
        PicGridSelectPicActivity picker = fromHome(R.id.top_left_image);
        for (int color : COLORS) {
            // Each photo is an 80x60 PNG of one colour, named after the colour value so the three
            // files differ.
            pickFromGallery(picker, png("photo" + color, 80, 60, color));
        }
        activity = Robolectric.buildActivity(PicGridImageDrawActivity.class, continueFrom(picker)).setup().get();
        operationView = activity.findViewById(R.id.collage_operation_view);
        collage = operationView.getCollageView();
        // getLayoutPuzzle stays null until the collage has its layout, which cells and rect depend
        // on.
        waitFor(() -> collage.getLayoutPuzzle() != null);
    }

    /** The doodle screen as the cell bar's doodle button opens it on the first cell, once it has opened the brush picker (its first step). */
    protected ActivityController<PicTZStickerActivity> doodle() {
        tapCell(0);
        activity.findViewById(R.id.btn_doodle).performClick();
        // The doodle screen is built from the intent the editor started, so it gets the editor's
        // extras.
        ActivityController<PicTZStickerActivity> doodle = Robolectric.buildActivity(PicTZStickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Taking the next started activity removes the brush picker's intent from the queue so it
        // does not show up in later checks.
        shadowOf(doodle.get()).getNextStartedActivity();
        return doodle;
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds, about 5 s of real time; unlike await it asserts nothing, so callers
        // check the outcome themselves.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final idle runs whatever was posted for now after the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets work on other threads and short delays (about 200 ms) come back to the main looper. */
    static void pause() throws InterruptedException {
        // 20 rounds, each a 10 ms real sleep and 10 ms of looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    List<ImageLayout> cells() {
        return collage.getLayoutPuzzle().getImageLayouts();
    }

    protected static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    protected static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
        // Each colour channel may differ by at most 7; alpha is not compared.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    RectF rect(int cell) {
        RectF rect = new RectF();
        // The cell's bounds are used directly as coordinates for touches sent to the collage view.
        cells().get(cell).fillLocationRect(rect);
        return rect;
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Events go straight to the collage view rather than through the window, and the looper is
        // idled so work posted by the touch runs at once.
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tapCell(int cell) {
        RectF rect = rect(cell);
        // Down then up at the centre with no movement is read as a tap on that cell.
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
    }

    /** The cell tools, shown under the collage once a cell is tapped. */
    View cellBar() {
        return ((ViewGroup) activity.findViewById(R.id.menu_container)).getChildAt(0);
    }

    /** A finger on the window at x, y (window coordinates), after the screen is laid out. */
    void touchWindow(int action, float x, float y) {
        // A short idle first lets pending layout finish so window coordinates are current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger flings the cell bar to its end; the screen's frames for 3 s (drawn here) carry it to rest. */
    void swipeCellBar() {
        int[] at = new int[2];
        cellBar().getLocationInWindow(at);
        // y is the bar's vertical middle in window coordinates.
        float y = at[1] + cellBar().getHeight() / 2f;
        touchWindow(MotionEvent.ACTION_DOWN, cellBar().getWidth() - 10, y);
        // A small move starts the drag, then a long move to x = 10 flings the bar toward its end.
        touchWindow(MotionEvent.ACTION_MOVE, cellBar().getWidth() - 20, y);
        touchWindow(MotionEvent.ACTION_MOVE, 10, y);
        touchWindow(MotionEvent.ACTION_UP, 10, y);
        View window = activity.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 100 ms make up the 3 s, and each frame is drawn so that motion which
        // advances on draw keeps going.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(screen);
        }
    }

    /** A tap where the control shows on screen. */
    void tapOnScreen(View control) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // The window position plus half the size gives the control's centre, e.g. at (200, 900)
        // and 100x40 the tap lands at (250, 920).
        touchWindow(MotionEvent.ACTION_DOWN, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f);
        touchWindow(MotionEvent.ACTION_UP, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f);
    }

    /** Two quick taps at the middle of the view, through its window. */
    static void doubleTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each event is stamped 60 ms after the one before, with the previous stamp as its down
        // time, so the four events span 240 ms and read as two quick taps.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t += 60, action, x, y, 0));
        }
    }

    /** Types into the open text editor and taps its done button. */
    static void typeAndFinish(Activity screen, String typed) {
        TextFixedView text = screen.findViewById(R.id.text_view);
        // commitText with cursor position 1 inserts at the cursor and leaves the cursor after the
        // new text, as a keyboard would.
        text.onCreateInputConnection(new EditorInfo()).commitText(typed, 1);
        screen.findViewById(R.id.tab_delete).performClick();
    }

    /** The list's item at position, laid out so it can be clicked. */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1000x200 creates the holder for the scrolled-to position;
        // without it the holder is null and itemView throws.
        list.layout(0, 0, 1000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps save and returns the picture handed to the share screen. */
    protected Bitmap save() {
        activity.findViewById(R.id.btn_save).performClick();
        // Read right after the click, so it relies on save having put the picture into
        // BitmapCache.bitmap before performClick returns.
        return BitmapCache.bitmap;
    }
}
