/*
 * Robolectric tests for the collage picker, built from intents that the inherited picker() and
 * fromHome() helpers supply. The mode passed to open() selects the behaviour: in these tests 1
 * gathers several picks for the editor, 3 returns one pick as the activity result, and 12 opens
 * the editor straight away. Picks live in the static list PicGridSelectPicActivity.selectedUris,
 * which outlives any single picker instance. That is why a picker reopened from the editor still
 * shows the earlier picks, and why one test can prefill the list before opening. Several views are
 * reached by raw integer ids, and their role is inferred here only from what the assertions check.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;
import com.garreza.grid.photo.collage.editor.view.CollageOperationView;
import com.garreza.grid.photo.collage.editor.widget.SinglePicBarView_Diy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The collage picker, opened by intent as Home opens it, over the images of PickerTestBase. */
public class PicGridSelectPicActivityTest extends PickerTestBase {
    /**
     * Raw view id passed to grid() together with a page index and the number of items the
     * assertions then expect on that page.
     */
    private static final int PAGER = 2131297001;

    private PicGridSelectPicActivity open(int mode) {
        // The picker is opened with the intent built for the given mode and taken through setup to
        // resume.
        return Robolectric.buildActivity(PicGridSelectPicActivity.class, picker(PicGridSelectPicActivity.class, mode)).setup().get();
    }

    /** The picks' continue button tapped: the editor it opens. */
    private static PicGridImageDrawActivity continueToEditor(PicGridSelectPicActivity picker) {
        // Builds the editor from the intent that continuing from these picks produces, so tests
        // can act in that editor.
        return Robolectric.buildActivity(PicGridImageDrawActivity.class, continueFrom(picker)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersBecomeTabsAfterAllAndEachPageGridsItsImages() throws Exception {
        PicGridSelectPicActivity picker = open(1);
        // The tab container's first child holds one TextView per tab, read left to right.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(2131296843)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The "all" tab comes first, followed by one tab per folder.
        assertEquals(Arrays.asList("all", "Camera", "Download"), titles);
        // Page 0 lists a, b and c, and page 1 lists only a and b.
        assertEquals(Arrays.asList(a, b, c), uris(grid(picker, PAGER, 0, 3)));
        assertEquals(Arrays.asList(a, b), uris(grid(picker, PAGER, 1, 2)));
    }

    @Test
    public void twoPicksOpenTheEditorWithBothUrisAsStrings() throws Exception {
        PicGridSelectPicActivity picker = open(1);
        GridView grid = grid(picker, PAGER, 0, 3);
        tap(grid, 0);
        tap(grid, 2);
        // Each picked cell shows its mark, and the counter text shows the pick count in
        // parentheses.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.markView).getVisibility());
        assertEquals("(2)", text(picker, 2131296705));
        // Clicking this view continues with the picks, and the editor intent is read after idling.
        picker.findViewById(2131296704).performClick();
        // Lets posted main-looper work run before the started intent is read.
        idle(250);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        // The uris travel as strings in pick order, here a then c, and image_Number carries the
        // pick count.
        assertEquals(Arrays.asList(a.toString(), c.toString()), editor.getStringArrayListExtra("uris"));
        assertEquals(2, editor.getIntExtra("image_Number", 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPickPastTheLimitShowsTheLimitToast() throws Exception {
        // Prefills the static list with 20 entries; it is a list, so the repeated a is kept 20
        // times.
        for (int i = 0; i < 20; i++) {
            PicGridSelectPicActivity.selectedUris.add(a);
        }
        PicGridSelectPicActivity picker = open(1);
        tap(grid(picker, PAGER, 0, 3), 1);
        // A further pick shows the toast text for the string id, and the list size stays at 20.
        assertEquals(picker.getString(2131689813), ShadowToast.getTextOfLatestToast());
        assertEquals(20, PicGridSelectPicActivity.selectedUris.size());
    }

    @Test
    public void aSinglePickReturnsItsUriAsTheResult() throws Exception {
        PicGridSelectPicActivity picker = open(3);
        tap(grid(picker, PAGER, 0, 3), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // In mode 3 the picked uri comes back as a string under select_single_result_key, and the
        // picker finishes.
        assertEquals(b.toString(), shadowOf(picker).getResultIntent().getStringExtra("select_single_result_key"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anEditPickOpensTheEditorWithItsUriAsAString() throws Exception {
        PicGridSelectPicActivity picker = open(12);
        tap(grid(picker, PAGER, 0, 3), 1);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(b.toString()), editor.getStringArrayListExtra("uris"));
        // The mode 12 comes back on the editor intent as backType.
        assertEquals(12, editor.getIntExtra("backType", 0));
    }

    @Test
    public void theTrayDeletesOnePickAndClearsAll() throws Exception {
        PicGridSelectPicActivity picker = open(1);
        GridView grid = grid(picker, PAGER, 0, 3);
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        RecyclerView tray = picker.findViewById(2131296706);
        // The test waits until the tray has bound position 2, so the holder for position 1 used
        // next is not null.
        idleMainUntil(() -> tray.findViewHolderForAdapterPosition(2) != null);
        // Deleting the tray item at position 1 removes b and keeps a and c in their order.
        tray.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList(a, c), PicGridSelectPicActivity.selectedUris);
        assertEquals("(2)", text(picker, 2131296705));
        // The clear-all control empties the static list and hides the continue control.
        picker.findViewById(2131296703).performClick();
        assertTrue(PicGridSelectPicActivity.selectedUris.isEmpty());
        assertEquals(View.GONE, picker.findViewById(2131296704).getVisibility());
    }

    @Test
    public void backAndContinueShowTheirPressedLookUntilReleased() throws Exception {
        PicGridSelectPicActivity picker = open(1);
        tap(grid(picker, PAGER, 0, 3), 0);
        View back = picker.findViewById(R.id.picker_back);
        View lever = picker.findViewById(R.id.picker_continue);
        // Both DOWN and MOVE must keep the pressed look: the back background at alpha 0.6 and the
        // continue control's animation ending at 0.5.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            touch(back, action);
            assertEquals(0.6f, picker.findViewById(R.id.picker_back_bg).getAlpha(), 0f);
            touch(lever, action);
            assertEquals(0.5f, endAlpha(lever), 0f); // touch_fade_down
        }
        // CANCEL on the continue control and UP on back must each return alpha to 1.
        touch(lever, MotionEvent.ACTION_CANCEL);
        assertEquals(1f, endAlpha(lever), 0f);
        touch(back, MotionEvent.ACTION_UP);
        assertEquals(1f, picker.findViewById(R.id.picker_back_bg).getAlpha(), 0f);
    }

    /**
     * Package-visible and static so the adjust screen's test can reuse it. It sends a
     * single-pointer event at (2, 2), with down time and event time both now.
     */
    static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, 2, 0));
    }

    /**
     * The value checked is the animation's alpha, not the view's own alpha.
     */
    private static float endAlpha(View view) {
        Transformation end = new Transformation();
        // Moving the start to 0 and sampling at 10 000 ms yields the end state of any animation
        // shorter than 10 s.
        view.getAnimation().setStartTime(0);
        view.getAnimation().getTransformation(10_000, end);
        return end.getAlpha();
    }

    @Test
    public void deletingTheLastPickHidesContinue() throws Exception {
        PicGridSelectPicActivity picker = open(1);
        tap(grid(picker, PAGER, 0, 3), 0);
        RecyclerView tray = picker.findViewById(2131296706);
        // A single pick binds tray position 0, and deleting it must reset the counter to "(0)" and
        // hide continue.
        idleMainUntil(() -> tray.findViewHolderForAdapterPosition(0) != null);
        tray.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        assertEquals("(0)", text(picker, 2131296705));
        assertEquals(View.GONE, picker.findViewById(2131296704).getVisibility());
    }

    @Test
    public void backFromADrawModeEditorKeepsThePicksAndReopensItInDrawMode() throws Exception {
        PicGridSelectPicActivity picker = fromHome(R.id.top_right_image);
        GridView grid = grid(picker, PAGER, 0, 3);
        tap(grid, 0);
        tap(grid, 1);
        PicGridImageDrawActivity editor = continueToEditor(picker);
        // Back in the editor starts a new picker, and building that picker from the started intent
        // checks that the static picks survive the round trip.
        editor.findViewById(R.id.btn_back).performClick();
        PicGridSelectPicActivity again = Robolectric.buildActivity(PicGridSelectPicActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals("(2)", text(again, 2131296705));
        assertEquals(View.VISIBLE, again.findViewById(2131296704).getVisibility());
        Intent reopened = continueFrom(again);
        assertEquals(2, reopened.getStringArrayListExtra("uris").size());
        // Continuing again keeps both picks and the draw-mode flag that came from Home.
        assertTrue(reopened.getBooleanExtra(PicGridBaseApplication.extraDrawMode, false));
    }

    @Test
    public void homesStickerButtonOpensTheEditorInDrawMode() throws Exception {
        PicGridSelectPicActivity picker = fromHome(R.id.top_right_image);
        tap(grid(picker, PAGER, 0, 3), 0);
        PicGridImageDrawActivity editor = continueToEditor(picker);
        CollageView collage = ((CollageOperationView) editor.findViewById(R.id.collage_operation_view)).getCollageView();
        // The test waits for the collage layout before tapping its centre, because a tap before
        // that has nothing to hit.
        idleMainUntil(() -> collage.getLayoutPuzzle() != null);
        long now = SystemClock.uptimeMillis();
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, collage.getWidth() / 2f, collage.getHeight() / 2f, 0));
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, collage.getWidth() / 2f, collage.getHeight() / 2f, 0));
        // idle(0) runs only the tasks already due, so the menu swap must be posted with no delay.
        idle(0);
        assertTrue(((ViewGroup) editor.findViewById(R.id.menu_container)).getChildAt(0) instanceof SinglePicBarView_Diy);
    }

    @Test
    public void backDropsThePendingCropImageAndFinishes() {
        PicGridSelectPicActivity picker = open(1);
        // cachedImage is static, so it outlives the picker unless back clears it to null.
        CropImageView.cachedImage = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(CropImageView.cachedImage);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cameraTileRefusedKeepsThePickerAndAllowedOpensTheCamera() throws Exception {
        PicGridSelectPicActivity picker = fromHome(R.id.top_right_image);
        // Denying first makes the camera tile request the permission, and its name is then read
        // from the recorded request.
        shadowOf(picker.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        picker.findViewById(2131296489).performClick();
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Robolectric does not deliver permission results by itself, so the test calls the
        // callback with request code 10. A denial must leave the picker open.
        picker.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(picker.isFinishing());
        shadowOf(picker.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(50);
        // After a grant, the picker must start an image-capture intent for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
    }
}
