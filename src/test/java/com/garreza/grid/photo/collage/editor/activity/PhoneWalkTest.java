/*
 * Walks the app through Robolectric as a user would, one screen leading to the next. Each touch is
 * a real down/up pair sent to the window's root at a control's centre, so the normal hit testing
 * must find that control. The next screen is built from the intent the previous one recorded as
 * started. Before a screen is touched, a recursive walk over its decor view asserts that clickable
 * views and non-empty texts have a size and show unclipped inside the window.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The way in from the launcher on a phone of 360 x 740 dp, by touch: Home, the collage picker,
 * three photos, the editor and its menu; Home, the mirror picker, a photo, the mirror screen. On
 * each screen every control and text that shows has a size and lies on the screen (lists scroll),
 * and each touch reaches its control.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest extends PickerTestBase {

    @Test
    public void fromHomeByTouchEveryControlShowsOnThePhone() throws Exception {
        FragmentActivity picker = (FragmentActivity) open(home(), R.id.top_left_image);
        GridView grid = grid(picker, R.id.main_view_pager, 0, 3);
        // Each cell is touched at its centre on the screen, so a view lying over a cell would take
        // the touch instead.
        for (int i = 0; i < 3; i++) {
            touch(grid.getChildAt(i));
        }
        Activity editor = open(picker, R.id.picker_continue);
        // Before each item, the layout is checked again, since the previous item may have changed
        // it. Afterwards the container must hold exactly one child, so each item's panel replaces
        // the last rather than stacking.
        int[] menu = {R.id.menu_background, R.id.menu_frame, R.id.menu_filter, R.id.menu_shadow, R.id.menu_sticker, R.id.menu_text};
        for (int item : menu) {
            checkShown(editor);
            touch(editor.findViewById(item));
            assertEquals(1, ((ViewGroup) editor.findViewById(R.id.menu_container)).getChildCount());
        }

        // home() builds a fresh Home screen each call, so the second path does not depend on the
        // first.
        picker = (FragmentActivity) open(home(), R.id.bottom_left_image);
        touch(grid(picker, R.id.main_view_pager, 0, 3).getChildAt(0));
        // A single photo touch must start the next screen directly, with no continue control.
        Activity mirror = started(picker);
        checkShown(mirror);
        ViewGroup tools = mirror.findViewById(R.id.square_bottom_bar);
        assertEquals(7, tools.getChildCount());
    }

    private Activity home() {
        // The grant comes before the activity is built, so any permission check during setup
        // already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomePicGridActivity.class).setup().get();
    }

    /** The control touched on the screen, then the screen it starts. */
    private static Activity open(Activity screen, int control) {
        checkShown(screen);
        touch(screen.findViewById(control));
        return started(screen);
    }

    private static Activity started(Activity screen) {
        // Takes the next recorded start intent from the shadow; null means the touch started
        // nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the touch reached nothing on " + screen.getClass().getSimpleName(), next);
        try {
            // The intent is passed to the builder so its extras reach the new screen, and setup
            // takes it to the resumed state.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger down and up where the control shows. */
    private static void touch(View control) {
        idle(100);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // For a control at (20, 100) in the window, 200 by 80 px, the touch lands at (120, 140).
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending to the root rather than the control means the touch proves the control is
        // reachable, not just listening.
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** Every shown control and text outside a list has a size and lies whole on the screen. */
    private static void checkShown(Activity screen) {
        idle(300);
        View window = screen.getWindow().getDecorView();
        checkShown(window, new Rect(0, 0, window.getWidth(), window.getHeight()));
    }

    private static void checkShown(View view, Rect screen) {
        // Scrolling containers are skipped because their children may lie off the screen by
        // design.
        if (view.getVisibility() != View.VISIBLE || view instanceof AbsListView || view instanceof RecyclerView || view instanceof HorizontalScrollView) {
            return;
        }
        // Pages sit side by side; with a pager scrolled to 720, a page at left 0 is skipped and
        // the one at 720 is checked.
        if (view.getParent() instanceof ViewPager && view.getLeft() != ((ViewPager) view.getParent()).getScrollX()) {
            return; // a page beside the one shown
        }
        // && binds tighter than ||, so this checks clickable views and any view with non-empty
        // text.
        if (view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getContext().getClass().getSimpleName() + ": " + view + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            Rect shown = new Rect();
            // The visible rect is the clipped part, so equal sizes mean no ancestor cuts the view
            // off.
            assertTrue(name + " is off the screen", view.getGlobalVisibleRect(shown) && screen.contains(shown)
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkShown(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
