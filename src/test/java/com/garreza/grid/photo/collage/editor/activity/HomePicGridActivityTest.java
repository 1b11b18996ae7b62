/*
 * Drives the home activity under Robolectric and checks, control by control, which intent each tap
 * starts and which extras it carries. Before each test, start() grants storage and camera
 * permissions, creates a SampleServer and builds a fully set-up home activity. After each test,
 * stop() closes the server. Every tap goes through tap(), which clicks a view and then takes the
 * next started activity off the shadow's queue, so each assertion sees only the intent caused by
 * that one click. A test that needs other state, such as a sticker zip on disk, a denied
 * permission or a launching intent, sets it up before acting.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.activity.ShopPicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.testing.SampleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** The home screen as the app starts it: each control and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomePicGridActivityTest {
    private Application app;
    /**
     * Created again for each test and closed in stop(), so no instance is carried into the next
     * test.
     */
    private SampleServer servers;
    private HomePicGridActivity home;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the camera tests take the permitted path unless
        // a test denies CAMERA again, as cameraWithoutItsPermissionAsksForIt does.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        servers = new SampleServer(0);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test taps them.
        home = Robolectric.buildActivity(HomePicGridActivity.class).setup().get();
    }

    @After
    public void stop() {
        servers.close();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so a tap that
     * starts nothing yields null. settingsRowsReachTheirResult relies on this for the version row.
     */
    private Intent tap(Activity screen, View view) {
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private Intent tap(int id) {
        return tap(home, home.findViewById(id));
    }

    /**
     * The defaults are 0 for the mode and null for the string, so passing null for isMore checks
     * that the extra is absent.
     */
    private static void assertPicker(Intent intent, int mode, String isMore) {
        assertEquals(PicGridSelectPicActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("start_activity_key", 0));
        assertEquals(isMore, intent.getStringExtra("isMore"));
    }

    @Test
    public void buttonsOpenThePickerInTheirMode() {
        assertPicker(tap(R.id.top_left_image), 1, "Yes");
        Intent sticker = tap(R.id.top_right_image);
        assertPicker(sticker, 1, "Yes");
        // Only this button and banner item 1 cap the selection, at one below
        // PicGridBaseApplication.maxSelectCount.
        assertEquals(PicGridBaseApplication.maxSelectCount - 1, sticker.getIntExtra("max_select_pic_key", 0));
        assertPicker(tap(R.id.ma_edit), 12, "No");
        // This is checked between the taps, which shows that the later finish comes from
        // bottom_left_image alone and not from ma_edit.
        assertFalse(home.isFinishing());
        assertPicker(tap(R.id.bottom_left_image), 11, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerItemsOpenThePicker() {
        RecyclerView banner = home.findViewById(R.id.banner_recycler);
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // The item must be scrolled into place and the looper idled before its view holder
            // exists. Otherwise findViewHolderForAdapterPosition returns null.
            banner.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            opened[i] = tap(home, banner.findViewHolderForAdapterPosition(i).itemView);
            assertPicker(opened[i], 1, "Yes");
        }
        // The three banner items differ only in their extras: item 0 carries no group, item 1
        // carries the sticker cap, and item 2 carries the "emoji" group.
        assertNull(opened[0].getStringExtra("sticker_group_name"));
        assertEquals(PicGridBaseApplication.maxSelectCount - 1, opened[1].getIntExtra("max_select_pic_key", 0));
        assertEquals("emoji", opened[2].getStringExtra("sticker_group_name"));
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        Intent capture = tap(R.id.ma_camera_btn);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is the content URI that the camera would write to. The editor must later
        // receive this same URI.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        Intent[] editor = new Intent[1];
        // The editor is not started within receiveResult, so the main looper is idled until an
        // intent appears. The one-slot array lets the lambda hand that intent out.
        idleMainUntil(() -> (editor[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PicGridImageDrawActivity.class.getName(), editor[0].getComponent().getClassName());
        // The URI travels as a one-element string list, not as a Uri.
        assertEquals(Collections.singletonList(photo.toString()), editor[0].getStringArrayListExtra("uris"));
        assertEquals("Yes", editor[0].getStringExtra("isCamera"));
    }

    @Test
    public void cancelledCameraRemovesTheInsertedRow() {
        Intent capture = tap(R.id.ma_camera_btn);
        shadowOf(home).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // A cancelled capture deletes exactly the URI that was handed to the camera, and nothing
        // else.
        assertEquals(Collections.singletonList(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(home.getContentResolver()).getDeletedUris());
    }

    @Test
    public void cameraWithoutItsPermissionAsksForIt() {
        // This overrides the grant made in start(), for CAMERA only.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        tap(R.id.ma_camera_btn);
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void stickerGroupsListAndOpenTheirDetail() throws Exception {
        File zip = new File(app.getFilesDir(), "StickerCache/cute/data.zip");
        zip.getParentFile().mkdirs();
        // The home activity is rebuilt after the file is written, because the instance built in
        // start() read the sticker cache before the file existed.
        Files.write(zip.toPath(), new byte[4]); // as big as the sample catalogue says: downloaded
        home = Robolectric.buildActivity(HomePicGridActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.sticker_recycler);
        // The list fills asynchronously, so the test waits for both groups to be bound before
        // reading their rows.
        idleMainUntil(() -> list.getChildCount() == 2);
        assertEquals("Apply", ((Button) list.getChildAt(0).findViewById(R.id.apply_button)).getText());
        // Row 0 reads Apply and row 1, the "fun" group whose zip was never written, reads
        // Download.
        assertEquals("Download", ((Button) list.getChildAt(1).findViewById(R.id.apply_button)).getText());
        Intent detail = tap(home, list.getChildAt(1));
        assertEquals(PicGridStickerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("fun", ((StickerGroup) detail.getSerializableExtra("GROUP")).getName());
        assertEquals("fun", detail.getStringExtra("NAME"));
        assertEquals(8, detail.getIntExtra("COUNT", 0));
        // entryMode is static, so its value outlives the test. This is why shopButtonOpensTheStore
        // resets it to 0 before its tap.
        assertEquals(3, PicGridStickerActivity.entryMode);
    }

    @Test
    public void shopButtonOpensTheStore() {
        PicGridStickerActivity.entryMode = 0;
        assertEquals(ShopPicGridStickerActivity.class.getName(), tap(R.id.sticker_shop_image).getComponent().getClassName());
        assertEquals(3, PicGridStickerActivity.entryMode);
    }

    @Test
    public void shareButtonOffersTheAppLink() {
        Intent chooser = tap(R.id.share_image);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real SEND intent under EXTRA_INTENT, and the shared text must name
        // this app's package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    @Test
    public void settingsRowsReachTheirResult() {
        Intent opened = tap(R.id.ma_setting_btn);
        assertEquals(PicGridMainSetingActivity.class.getName(), opened.getComponent().getClassName());
        // The settings screen is built from the captured intent, so it sees exactly the extras
        // that home sent.
        PicGridMainSetingActivity settings = Robolectric.buildActivity(PicGridMainSetingActivity.class, opened).setup().get();
        RecyclerView rows = settings.findViewById(R.id.settingRecyclerViewId);
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.titleTextViewId)).getText());

        // Rows are read by index: 0 is mail, 1 is share, 2 is help and 3 is the version row, which
        // starts nothing.
        Intent mail = tap(settings, rows.getChildAt(0));
        Intent to = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", to.getData().getScheme());
        assertEquals("feedback@support.example", to.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent share = tap(settings, rows.getChildAt(1));
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent help = tap(settings, rows.getChildAt(2));
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals(PicGridMainSetingActivity.HELP_URL, help.getDataString());
        assertNull(tap(settings, rows.getChildAt(3)));
        assertEquals("V " + PicGridBaseApplication.versionName,
                ((TextView) rows.getChildAt(3).findViewById(R.id.tv_version_item_setting_layout)).getText());

        // With checkActivities on, starting an intent that no activity resolves fails as it would
        // on a device. The help row must then fall back to a toast instead of opening a browser.
        shadowOf(app).checkActivities(true); // no browser
        tap(settings, rows.getChildAt(2));
        assertEquals("please install any browser !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceLeaves() {
        // The clock is not advanced between the two presses, so the second one falls inside
        // whatever window the first one opened.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backFromStickerDetailOpensCollagePickerWithTheGroupOnce() {
        // These extras model the activity being relaunched from the sticker detail. On setup, the
        // activity must forward the group to the collage picker.
        Intent fromDetail = new Intent(app, HomePicGridActivity.class)
                .putExtra("new_intent", "collage").putExtra("sticker_group_name", "cute");
        ActivityController<HomePicGridActivity> controller = Robolectric.buildActivity(HomePicGridActivity.class, fromDetail).setup();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertPicker(picker, 1, "Yes");
        assertEquals("cute", picker.getStringExtra("sticker_group_name"));
        // After a pause and resume, the queue must stay empty. This shows the picker is opened
        // once, not again every time the activity resumes.
        controller.pause().resume(); // back from the picker
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
