/*
 * Checks the save-and-share screen from outside. setUp leaves a small marked picture in
 * BitmapCache and resets the static switches the screen reads. openAndSave builds the screen and
 * waits for its save to finish. Each test then presses a button and inspects the intent
 * Robolectric recorded or the file on disk. Tests that compare with savedPath must call
 * openAndSave first, because the path is only known once the screen has reported its file to the
 * media scanner.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.testing.MainLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The save-and-share screen, opened with a picture in BitmapCache as the collage editor leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicGridSharFXActivityTest {
    /**
     * The bitmap the screen should save, kept so the written file can be compared with it pixel by
     * pixel through sameAs.
     */
    private Bitmap picture;

    @Before
    public void setUp() throws Exception {
        // The screen's ad-config request goes through a closed port on this machine, never out.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Red 40 x 30 with one blue pixel at (5, 7), so a saved copy that is flipped or shifted
        // fails sameAs, not just one of the wrong colour.
        picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.setPixel(5, 7, Color.BLUE);
        // Statics outlive a test, so all three are set again each time: the picture to save, PNG
        // output (the first test expects a .png name) and the normal, not long-picture, preview
        // target.
        BitmapCache.bitmap = picture;
        PicGridImageDrawActivity.pngOutput = true;
        PicGridMoreDrawActivity.longPicMode = false;
        // FileProvider keeps the first test's folders in a static cache; each test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, hence setAccessible and a get with a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Cleared so later test classes in the same JVM do not send their HTTP through the closed
        // port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * setup runs create, start and resume. The wait ends when the status layout turns visible,
     * which is where the first test finds the saved message, so the file and the media-scanner
     * entry exist after this returns.
     */
    private PicGridSharFXActivity openAndSave() throws InterruptedException {
        PicGridSharFXActivity activity = Robolectric.buildActivity(PicGridSharFXActivity.class).setup().get();
        View status = activity.findViewById(R.id.core_share_status_layout);
        MainLooper.idleMainUntil(() -> status.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String savedPath() {
        // Each test saves once, so the first path the shadow media scanner recorded is the
        // screen's file; with nothing saved, next throws NoSuchElementException.
        return ShadowMediaScannerConnection.getSavedPaths().iterator().next();
    }

    @Test
    public void openingSavesThePictureIntoTheAppFolderAndRegistersIt() throws Exception {
        PicGridSharFXActivity activity = openAndSave();
        String path = savedPath();
        // The file must sit directly in PidGridCollage on external storage, end in .png and decode
        // to exactly the cached picture, which PNG allows because it is lossless.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PidGridCollage"), new File(path).getParentFile());
        assertTrue(path.endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(path).sameAs(picture));
        assertEquals(activity.getString(R.string.saved_s),
                ((TextView) activity.findViewById(R.id.core_share_status_text)).getText().toString());
        // The toast joins save_toast_cn, a colon and the full saved path.
        assertEquals(activity.getString(R.string.save_toast_cn) + ":" + path, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachShareIconSendsThePictureToItsAppOrTheChooser() throws Exception {
        PicGridSharFXActivity activity = openAndSave();
        // Icons and target packages pair by index; a null package marks the icon that goes through
        // the system chooser.
        int[] icons = {R.id.v5, R.id.vb, R.id.t5, R.id.v1, R.id.v3};
        String[] apps = {"com.facebook.orca", "com.whatsapp", "com.instagram.android", "com.facebook.katana", null};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes what it returns, so each turn reads only the start
            // caused by its own click.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            if (apps[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                // The send intent sits inside the chooser's EXTRA_INTENT and is unwrapped so the
                // same checks below apply to every icon.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("image/*", sent.getType());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI whose authority is the app package; reading it back
            // through the ContentResolver and decoding a 40 px wide bitmap shows it resolves to
            // the saved picture.
            assertEquals("content://" + activity.getPackageName(), uri.getScheme() + "://" + uri.getAuthority());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void emailSendsThePictureFileToEmailApps() throws Exception {
        PicGridSharFXActivity activity = openAndSave();
        // ACTION_TYPE_6 is dispatched directly rather than through a view; its chooser wraps a
        // message/rfc822 intent that carries the pictures as a list of stream URIs.
        activity.dispatchShareAction(PicGridSharFXActivity.ACTION_TYPE_6);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        ArrayList<Uri> uris = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uris.get(0).getAuthority());
    }

    @Test
    public void previewOpensTheViewerOnTheSavedFile() throws Exception {
        PicGridSharFXActivity activity = openAndSave();
        activity.findViewById(R.id.uw).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicGridSharePicActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the saved file's path string in the shareUri extra, the same path
        // the media scanner got.
        assertEquals(savedPath(), viewer.getStringExtra("shareUri"));

        // With longPicMode on, the same button opens SharePicGridActivity instead; setUp turns it
        // off again for the next test.
        PicGridMoreDrawActivity.longPicMode = true;
        activity.findViewById(R.id.uw).performClick();
        assertEquals(SharePicGridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOpensHomeAndCloseFinishes() {
        // These buttons do not wait for the save: ww starts Home and finishes the screen, wu only
        // finishes it, and a second screen is built because the first is already finishing.
        PicGridSharFXActivity activity = Robolectric.buildActivity(PicGridSharFXActivity.class).setup().get();
        activity.findViewById(R.id.ww).performClick();
        assertEquals(HomePicGridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        PicGridSharFXActivity other = Robolectric.buildActivity(PicGridSharFXActivity.class).setup().get();
        other.findViewById(R.id.wu).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void withoutAPictureTheScreenClosesBeforeSaving() {
        BitmapCache.bitmap = null;
        // With no picture the screen finishes during create, so only create runs, and the app
        // folder is never made.
        PicGridSharFXActivity activity = Robolectric.buildActivity(PicGridSharFXActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PidGridCollage").exists());
    }
}
