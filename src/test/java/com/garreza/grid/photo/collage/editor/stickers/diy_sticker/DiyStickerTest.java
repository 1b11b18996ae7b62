/*
 * Robolectric tests for the DIY sticker library opened from the collage editor, whose inherited
 * activity field is the editor, and for its two sticker makers. One path picks a photo through an
 * ACTION_PICK result and cuts a shape or a lasso outline in
 * PicCollageConstructGridStickerActivity. The other shares a photo to ConstructNewPicGridActivity
 * and cuts a shape there. Every photo is a 300×300 PNG in one colour, so any opaque pixel of a
 * saved sticker must equal that colour. The checks cover saved file paths, trimming to the cut,
 * transparency outside it, and result codes. Native graphics and fixed screen qualifiers make
 * drawing produce real pixels at a known size.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.EditorTestBase;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ConstructNewPicGridActivity;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view.BaseMatrixImageView;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view.NewCutoutLayout;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The DIY sticker library, opened from the collage editor's menu, and its two makers: cut a shape
 * out of a photo, list, pick onto the collage and delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DiyStickerTest extends EditorTestBase {
    /**
     * Kept so the editor can later receive the library's result against the same intent it started
     * the library with.
     */
    private Intent libraryIntent;

    /** The DIY library as the editor's DIY menu item opens it. */
    private Activity openLibrary() {
        activity.findViewById(R.id.menu_diy_sticker).performClick();
        // The editor starts the library for a result, which the test reads here and checks by
        // class name.
        libraryIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicCollageDiyStickerActivity.class.getName(), libraryIntent.getComponent().getClassName());
        return Robolectric.buildActivity(PicCollageDiyStickerActivity.class, libraryIntent).setup().get();
    }

    private static String appDir() {
        // Saved stickers are expected under this directory, in the .diysticker, .diysticker_small
        // and diy subfolders.
        return Environment.getExternalStorageDirectory() + "/PidGridCollage";
    }

    private static File writePhoto(File file, int color) throws IOException {
        // mkdirs creates any missing parent folders, and PNG at quality 100 keeps the colour
        // exact.
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static RecyclerView stickerList(Activity library) {
        RecyclerView list = library.findViewById(R.id.diy_sticker_list);
        // The list is measured and laid out at exactly 1080×1500 so its children exist for
        // getChildAt. Callers repeat this after a change so the new rows are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void draw(Activity activity) {
        // Draws the whole window into a 720×1280 bitmap so state that is built while drawing gets
        // computed.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }

    /** The old maker once the photo is in and the screen has been drawn (in draw mode). */
    private static Activity openOldMaker(Intent open) throws InterruptedException {
        Activity maker = Robolectric.buildActivity(PicCollageConstructGridStickerActivity.class, open).setup().get();
        BaseMatrixImageView image = maker.findViewById(R.id.cutout_image);
        // The maker waits for its bitmap, allows 400 ms of posted work, then draws once before any
        // cut.
        idleMainUntil(() -> image.getMbitmap() != null);
        idleFor(400);
        draw(maker);
        return maker;
    }

    @Test
    public void shapeCutFromAPickedPhotoIsSavedAndListed() throws Exception {
        Activity library = openLibrary();
        ShadowActivity shadowLibrary = shadowOf(library);
        // Child 0 is the add tile, and tapping it asks for a photo with ACTION_PICK.
        stickerList(library).getChildAt(0).findViewById(R.id.icon).performClick();
        Intent pick = shadowLibrary.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = writePhoto(new File(library.getCacheDir(), "photo.png"), Color.RED);
        // Returning the file's uri makes the library start the maker for a result, so the test
        // waits for that start.
        shadowLibrary.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idleMainUntil(() -> shadowLibrary.peekNextStartedActivityForResult() != null);
        Intent open = shadowLibrary.getNextStartedActivityForResult().intent;

        Activity maker = openOldMaker(open);
        maker.findViewById(R.id.diy_cutout_layout).performClick();
        RecyclerView shapes = maker.findViewById(R.id.cutout_shape_list);
        idleFor(100);
        shapes.getChildAt(3).performClick();     // shape 3, the triangle
        draw(maker);
        maker.findViewById(R.id.diy_save_layout).performClick();
        idleMainUntil(maker::isFinishing);

        // A result code of 4132 carries the saved path under "data", in the .diysticker folder
        // with a diy_ prefix.
        assertEquals(4132, shadowOf(maker).getResultCode());
        String path = shadowOf(maker).getResultIntent().getStringExtra("data");
        assertTrue(path.startsWith(appDir() + "/.diysticker/diy_"));
        Bitmap sticker = BitmapFactory.decodeFile(path);
        assertTrue(sticker.getWidth() <= 200 && sticker.getHeight() <= 200);   // trimmed to the shape
        // The corner near (2, 2) must be transparent. The point at half width and three quarters
        // of the height must be red, because it lies inside the triangle.
        assertEquals(0, Color.alpha(sticker.getPixel(2, 2)));                  // outside the triangle
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() * 3 / 4));
        // A small copy is saved under the same name in the .diysticker_small folder.
        assertTrue(new File(path.replace(".diysticker", ".diysticker_small")).exists());

        // Forwarding the maker's result to the library makes the library return a list holding
        // just that path. Reopening it then shows two items: the add tile and the new sticker.
        shadowLibrary.receiveResult(open, 4132, shadowOf(maker).getResultIntent());
        assertEquals(Collections.singletonList(path), shadowLibrary.getResultIntent().getStringArrayListExtra("data"));
        assertEquals(2, stickerList(openLibrary()).getAdapter().getItemCount());
    }

    @Test
    public void lassoDrawnOnThePhotoIsCutOut() throws Exception {
        File photo = writePhoto(new File(Environment.getExternalStorageDirectory(), "lasso.png"), Color.RED);
        Intent open = new Intent().putExtra("uri", Uri.fromFile(photo).toString());
        Activity maker = openOldMaker(open);
        View cutout = maker.findViewById(R.id.diy_cutout_view);
        // The lasso traces a 100 px square from (150, 150) and ends at (150, 160), just short of
        // where it started.
        int[][] corners = {{150, 150}, {250, 150}, {250, 250}, {150, 250}, {150, 160}};
        cutout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        for (int i = 1; i < corners.length; i++) {
            // Each edge is split into 5 MOVE steps. The first edge, for example, moves x through
            // 170, 190, 210, 230 and 250 at y 150.
            for (int step = 1; step <= 5; step++) {
                float x = corners[i - 1][0] + (corners[i][0] - corners[i - 1][0]) * step / 5f;
                float y = corners[i - 1][1] + (corners[i][1] - corners[i - 1][1]) * step / 5f;
                cutout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        cutout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 160, 0));
        draw(maker);    // the outline closes as it is drawn
        maker.findViewById(R.id.diy_save_layout).performClick();
        idleMainUntil(maker::isFinishing);

        Bitmap sticker = BitmapFactory.decodeFile(shadowOf(maker).getResultIntent().getStringExtra("data"));
        // The square spans 100 px, so the trimmed sticker must be no larger than 110 on either
        // side, and its centre must be red.
        assertTrue(sticker.getWidth() <= 110 && sticker.getHeight() <= 110);   // trimmed to the lasso
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }

    @Test
    public void fingerLeftFromAPinchDrawsNoOutline() throws Exception {
        File photo = writePhoto(new File(Environment.getExternalStorageDirectory(), "pinch.png"), Color.RED);
        Activity maker = openOldMaker(new Intent().putExtra("uri", Uri.fromFile(photo).toString()));
        NewCutoutLayout cutout = maker.findViewById(R.id.diy_cutout_view);
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 100));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger going down;
        // the same is done for its release below.
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 90, 220));
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 90, 220));
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, 150));   // within the 60 ms guard
        cutout.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, 150));
        assertTrue(cutout.isCutoutReady());   // true while no outline point is drawn
    }

    /** A touch event with one finger at each x, all at y 150. */
    private static MotionEvent fingers(int action, float... xs) {
        // Pointer ids run from 0 in argument order, so fingers(ACTION_DOWN, 100) is a single
        // finger with id 0 at (100, 150).
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 150;
        }
        // The event has down time 0, event time 10, x and y precision 1, and zero for meta state,
        // buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(0, 10, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void tappedStickerGoesOnTheCollageAndDeleteModeRemovesIt() throws Exception {
        // Seeds one saved sticker in both the full-size and the small folder, so the library lists
        // it after the add tile.
        File big = writePhoto(new File(appDir() + "/.diysticker/diy_1.png"), Color.MAGENTA);
        File small = writePhoto(new File(appDir() + "/.diysticker_small/diy_1.png"), Color.MAGENTA);
        Activity library = openLibrary();
        RecyclerView list = stickerList(library);
        assertEquals(2, list.getAdapter().getItemCount());       // the add tile and the sticker
        list.getChildAt(1).findViewById(R.id.icon).performClick();
        // The library's result is handed to the editor on the intent the editor used to open it,
        // and the saved collage's centre must be near magenta.
        shadowOf(activity).receiveResult(libraryIntent, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        assertNear(Color.MAGENTA, centre(save()));

        library = openLibrary();
        list = stickerList(library);
        // A long click turns on delete mode, and the list is laid out again so the delete icon is
        // measured and visible.
        list.getChildAt(1).findViewById(R.id.icon).performLongClick();
        list = stickerList(library);
        View delete = list.getChildAt(1).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting removes both files and leaves only the add tile in the list.
        assertFalse(big.exists());
        assertFalse(small.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void newMakerCutsASharedPhotoToAShapeAndReturnsTheFile() throws Exception {
        File photo = writePhoto(new File(Environment.getExternalStorageDirectory(), "shared.png"), Color.GREEN);
        // Sends the photo as EXTRA_STREAM on an ACTION_SEND intent, the way a share does.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        Activity maker = Robolectric.buildActivity(ConstructNewPicGridActivity.class, share).setup().get();
        ImageView image = maker.findViewById(R.id.select_photo_view);
        // The maker waits for the photo to show and allows 400 ms of posted work before switching
        // to the shape tab.
        idleMainUntil(() -> image.getDrawable() != null);
        idleFor(400);
        maker.findViewById(R.id.cutout_tab_shape).performClick();
        idleFor(300);
        ((RecyclerView) maker.findViewById(R.id.ry_shapes)).getChildAt(3).performClick();   // shape 4, the diamond
        maker.findViewById(R.id.bar_btn_save).performClick();
        idleMainUntil(maker::isFinishing);

        // A result code of 4098 goes with the sticker being recorded first in StickerCache, with
        // its file saved under the diy folder.
        assertEquals(4098, shadowOf(maker).getResultCode());
        StickerBitmapLoader loader = StickerCache.stickers.get(StickerCache.stickerIds.get(0));
        assertTrue(loader.getImageFileName().startsWith(appDir() + "/diy/diy_"));
        Bitmap sticker = BitmapFactory.decodeFile(loader.getImageFileName());
        assertTrue(sticker.getWidth() <= 200 && sticker.getHeight() <= 200);   // trimmed to the diamond
        // The corner pixel (1, 1) must be transparent and the centre green, as the diamond cut is
        // trimmed to at most 200 on each side.
        assertEquals(0, Color.alpha(sticker.getPixel(1, 1)));
        assertEquals(Color.GREEN, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }
}
