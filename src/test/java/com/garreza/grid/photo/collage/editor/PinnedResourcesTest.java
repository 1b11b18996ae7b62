/*
 * Checks under Robolectric that resource numbers written as literals in the app still resolve to
 * the right kinds of resource. It inflates a layout and finds its label as a TextView, reads a
 * colour that must equal white, and decodes a drawable. It then binds a fade touch to a plain view
 * and presses it, which needs the animations loaded by number. If any number drifted, the lookup
 * would fail or give the wrong kind of resource, and an assertion would catch it.
 */
package com.garreza.grid.photo.collage.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numbers the code uses for resources resolve through res/values/public.xml. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {
    @Test
    public void numbersUsedByTheCodeResolve() {
        Context ctx = RuntimeEnvironment.getApplication();
        // BottomAdapter's bar item (layout 0x7f0c00b2) and its label (id 0x7f0900c4)
        View item = LayoutInflater.from(ctx).inflate(2131493042, null);
        // findViewById searches the inflated tree, so a label id that vanished (null) or now names
        // another view type fails the instanceof check.
        assertTrue(item.findViewById(2131296452) instanceof TextView);
        // the colour list's white (0x7f060178) and CutoutView's bitmap (drawable 0x7f0801f2)
        assertEquals(Color.WHITE, ctx.getResources().getColor(2131100024, null));
        assertNotNull(BitmapFactory.decodeResource(ctx.getResources(), 2131231218));
        // ViewEffects loads its touch animations (0x7f01000f, 0x7f010012) by number
        View button = new View(ctx);
        ViewEffects.bindFadeTouch(button, ctx);
        long t = SystemClock.uptimeMillis();
        // Only a press is dispatched, so the assertion needs the bound touch listener to have set
        // an animation on the view by the ACTION_DOWN alone.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNotNull(button.getAnimation());
    }
}
