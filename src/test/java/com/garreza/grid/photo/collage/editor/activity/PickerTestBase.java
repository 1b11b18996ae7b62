/*
 * Shared setup and helpers for picker tests. Each test starts with a fake media store holding five
 * images, a running sample server and an empty static selection. Subclasses open a picker from
 * Home or from an intent built by picker, wait for a pager page's grid with grid, then tap cells,
 * pick from the gallery and read the next screen's intent with continueFrom. idle advances the
 * main looper's clock, so posted work finishes before the next check.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garreza.grid.photo.collage.editor.testing.FakeMediaStore;
import com.garreza.grid.photo.collage.editor.testing.SampleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Device images for the pickers: a, b in DCIM/Camera and c in Download (newest first), plus a gif
 * and a 200 px wide image that the grids leave out. The ad config the pickers ask for is the sample
 * server's (testing/SampleServer).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PickerTestBase {
    protected Context context;
    /**
     * URIs of the three images the grids are meant to list, for subclasses to compare with
     * uris(grid).
     */
    protected Uri a, b, c;
    private SampleServer adConfig;

    @Before
    public void addImages() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The selection is static, so picks left by an earlier test would otherwise show up here.
        PicGridSelectPicActivity.selectedUris.clear();
        adConfig = new SampleServer(0);
        FakeMediaStore store = FakeMediaStore.install();
        File camera = FakeMediaStore.folder(context, "DCIM/Camera");
        File download = FakeMediaStore.folder(context, "Download");
        a = store.addImage(camera, "a.png", 320, 320, 50);
        b = store.addImage(camera, "b.png", 320, 320, 40);
        c = store.addImage(download, "c.png", 320, 320, 30);
        // The gif and the 200 px wide image are added only so tests can see the grids leave them
        // out; their URIs are not kept.
        store.addImage(download, "d.gif", 320, 320, 20);
        store.addImage(download, "e.png", 200, 320, 10);
    }

    @After
    public void stopServer() {
        // Each test opens its own server in addImages and closes it here.
        adConfig.close();
    }

    /** Home's button tapped: the picker it opens. */
    protected PicGridSelectPicActivity fromHome(int button) {
        // The permission is granted before Home is built, and the picker is built from the exact
        // intent Home started, so it sees the extras Home put in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePicGridActivity home = Robolectric.buildActivity(HomePicGridActivity.class).setup().get();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(PicGridSelectPicActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The photo picked through the picker's gallery button. */
    protected static void pickFromGallery(PicGridSelectPicActivity picker, Uri photo) {
        picker.findViewById(2131296488).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The result comes back as a gallery app's would: RESULT_OK with the photo as the intent's
        // data.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** The picks' continue button tapped: the intent of the screen it opens. */
    protected static Intent continueFrom(PicGridSelectPicActivity picker) {
        picker.findViewById(2131296704).performClick();
        // 250 ms of looper time lets the continue tap's posted work run before the started intents
        // are read.
        idle(250);
        // Emptying this queue also moves past earlier starts such as the gallery request, so the
        // next started intent read below is the continue tap's.
        while (shadowOf(picker).getNextStartedActivityForResult() != null) {
            // the starts so far, which Robolectric lists here too, are done with
        }
        return shadowOf(picker).getNextStartedActivity();
    }

    /** A photo of one colour, w x h, in the cache folder. */
    protected static Uri png(String name, int w, int h, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for lossless PNG, so the file decodes to exactly one colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    protected Intent picker(Class<? extends Activity> screen, int mode) {
        // isMore goes in as the string "Yes", not a boolean, and mode goes under
        // start_activity_key.
        return new Intent(context, screen).putExtra("start_activity_key", mode).putExtra("isMore", "Yes");
    }

    /** The grid of pager page `page` once its loader has delivered and `cells` cells are laid out. */
    protected static GridView grid(FragmentActivity activity, int pagerId, int page, int cells) throws InterruptedException {
        // A one-element array lets the lambda hand the grid out.
        GridView[] grid = new GridView[1];
        idleMainUntil(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:" + pager id + ":" + position,
            // so a page is found without the adapter; for page 0 the tag ends in ":0".
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
            grid[0] = f == null || f.getView() == null ? null : f.getView().findViewById(com.garreza.grid.photo.collage.editor.R.id.grid);
            // True only once the fragment has a view, the grid an adapter and at least cells
            // laid-out children.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getChildCount() >= cells;
        });
        return grid[0];
    }

    protected static List<Uri> uris(GridView grid) {
        List<Uri> uris = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Item ids are taken as MediaStore row ids and turned back into content URIs, so the
            // list compares directly with a, b and c.
            uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, grid.getItemIdAtPosition(i)));
        }
        return uris;
    }

    protected static void tap(GridView grid, int position) {
        // getChildAt(position) matches position only while the grid's first row is at the top;
        // idle(0) then runs what the click posted without moving the clock.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle(0);
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
