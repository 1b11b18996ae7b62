/*
 * Opens the pack picker from a doodle screen and follows its set-order intent into
 * SetOrderActivity. There it drags a row with synthetic touch events, taps done, and returns a
 * result to the picker. StickerOrderStore keeps the order in a static field, so forgetOrder clears
 * it by reflection after every test. The test also calls forgetOrder before its last check, so
 * getSavedOrder must read the persisted order rather than the in-memory one.
 */
package com.garreza.grid.photo.collage.editor.newsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.EditorTestBase;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.StickerNewPagerAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.SetOrderActivity;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.StickerOrderStore;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dragging packs into an order on the set-order screen, opened from the sticker-pack picker. */
@RunWith(RobolectricTestRunner.class)
public class SetOrderActivityTest extends EditorTestBase {

    /** Forgets the order held in memory, as a new process would. */
    @After
    public void forgetOrder() throws Exception {
        // savedOrder is private and static, so set(null, null) writes null to it without an
        // instance.
        Field saved = StickerOrderStore.class.getDeclaredField("savedOrder");
        saved.setAccessible(true);
        saved.set(null, null);
    }

    private static RecyclerView rows(SetOrderActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.order_recycler);
        long end = System.currentTimeMillis() + 10_000;
        // The adapter is attached by work posted to the main looper. The loop idles until the
        // adapter appears or 10 seconds pass, then idles once more so rows are laid out before
        // getChildAt is used.
        while (rows.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    private static void touch(View target, int action, float y) {
        // Every event uses down time 0 and x 20; only y and the action change. Idling afterwards
        // runs whatever the gesture posted.
        target.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggedOrderIsSavedOnDoneAndThePickerShowsItOnReturn() throws Exception {
        ImageStickerPicGridActivity picker = StickerPickerTest.openPicker(doodle());
        picker.findViewById(R.id.sticker_order).performClick();
        Intent order = shadowOf(picker).getNextStartedActivityForResult().intent;
        SetOrderActivity screen = Robolectric.buildActivity(SetOrderActivity.class, order).setup().get();
        RecyclerView rows = rows(screen);
        int height = rows.getChildAt(0).getHeight();
        // long-press the first row (FOTO) and drag it below the second
        touch(rows, MotionEvent.ACTION_DOWN, height / 2f);
        // Moving the looper clock 100 ms past the long-press timeout fires the long press that
        // starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // With row height h, the moves land at y = h, 1.5h, 2h and 2.5h, half a row at a time. The
        // drag ends in the middle of the third row.
        for (int step = 1; step <= 4; step++) {
            touch(rows, MotionEvent.ACTION_MOVE, height / 2f + step * height / 2f);
        }
        touch(rows, MotionEvent.ACTION_UP, height * 2.5f);
        screen.findViewById(R.id.done).performClick();
        assertTrue(screen.isFinishing());
        // The result carries RESULT_CANCELED and no data. The picker is still expected to show
        // EMOJI as its current page afterwards, since EMOJI is the pack the drag moved to the
        // front.
        shadowOf(picker).receiveResult(order, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = picker.findViewById(R.id.sticker_view_pager);
        assertEquals(StickerPack.EMOJI.name(), ((StickerNewPagerAdapter) pager.getAdapter()).getCurrentFragment().stickerKey);

        forgetOrder();
        // The prefix "1,0,2," means the first two default positions traded places and the third
        // kept its place. startsWith ignores the indices of the remaining packs.
        assertTrue(StickerOrderStore.getSavedOrder(screen).startsWith("1,0,2,"));
    }
}
