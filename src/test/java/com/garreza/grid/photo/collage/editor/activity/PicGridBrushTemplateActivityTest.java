/*
 * Puts a grey 300x300 bitmap into PicGridImageDrawActivity.cachedBitmap, opens the brush screen,
 * and drags a horizontal finger stroke across its DissolveBrushView. The test then checks that the
 * stroke is painted into the brush bitmap only along its path, and that completing returns
 * RESULT_OK with an x offset and a painted shared bitmap. Native graphics mode makes the pixel
 * reads reflect real drawing.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.brush.DissolveBrushView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The DIY brush screen over the rendered mirror: a finger stroke lands in the brush layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicGridBrushTemplateActivityTest {

    private static void touch(DissolveBrushView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event gets the same down and event time and meta state 0, and is dispatched on its
        // own.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void strokeIsDrawnIntoTheLayerAndReturnedWithItsOffset() {
        Bitmap mirror = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        mirror.eraseColor(Color.GRAY);
        // The static field is filled before the activity is built, so the screen can find the
        // mirror during setup.
        PicGridImageDrawActivity.cachedBitmap = mirror;
        Activity activity = Robolectric.buildActivity(PicGridBrushTemplateActivity.class).setup().get();
        // This advances the main looper 600 ms, so the view has its size before y is taken from
        // its height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DissolveBrushView layer = activity.findViewById(R.id.fxview);
        float y = layer.getHeight() / 2f;

        touch(layer, MotionEvent.ACTION_DOWN, 30, y);
        // The stroke runs from x 30 to x 150 in steps of 10 at a fixed y, giving twelve moves
        // between the down and the up.
        for (int x = 40; x <= 150; x += 10) {
            touch(layer, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(layer, MotionEvent.ACTION_UP, 150, y);

        assertNotEquals(0, Color.alpha(layer.getBrushbit().getPixel(90, (int) y)));
        // A point 40 px below the stroke stays transparent, which shows the paint covers a band
        // around the path rather than the whole layer.
        assertEquals(0, Color.alpha(layer.getBrushbit().getPixel(90, (int) y + 40)));

        activity.findViewById(R.id.image_button_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10f, shadowOf(activity).getResultIntent().getFloatExtra("topx", -1), 0.01f);
        // Layer x 90 less the topx of 10 gives x 80 in the shared bitmap, so a painted pixel there
        // matches the stroke shifted by the returned offset.
        assertNotEquals(0, Color.alpha(PicGridBrushTemplateActivity.sharedBitmap.getPixel(80, 20)));
    }
}
