/*
 * Static helpers for dp conversion, random values and capturing a view into a bitmap. viewToBitmap
 * draws through one shared Canvas and allocates through createBitmapWithRetry, returning null when
 * every attempt runs out of memory.
 */
package com.garreza.grid.photo.collage.editor.picrubbish;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.Random;

public class ViewUtils {
    /**
     * Read once from the system display metrics when the class loads.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Shared by every viewToBitmap call; its bitmap is detached again after each draw.
     */
    private static final Canvas canvas = new Canvas();
    private static Random random = new Random();
    static int screenHeight;
    static int screenWidth;

    static int dpToPx(int dp) {
        return Math.round(((float) dp) * density);
    }

    static int randomInt(int bound) {
        return random.nextInt(bound);
    }

    static Bitmap viewToBitmap(View view) {
        view.clearFocus();
        // ARGB_4444 with two attempts; a zero width or height makes Bitmap.createBitmap throw
        // rather than return null.
        Bitmap createBitmapWithRetry = createBitmapWithRetry(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444, 2);
        Bitmap bitmap = null;
        if (createBitmapWithRetry != null) {
            canvas.setBitmap(createBitmapWithRetry);
            // Offsets drawing by the view's scroll position before view.draw.
            canvas.translate((float) (-view.getScrollX()), (float) (-view.getScrollY()));
            view.draw(canvas);
            // Detaches the bitmap so the shared canvas no longer holds it.
            canvas.setBitmap(null);
            bitmap = createBitmapWithRetry;
        }
        return bitmap;
    }

    static Bitmap createBitmapWithRetry(int w, int h, Bitmap.Config cfg, int retryCount) {
        // On out of memory, runs a GC and tries again while attempts remain.
        while (true) {
            int remaining = retryCount - 1;
            // retryCount is the total number of attempts: with 2, one out-of-memory error leaves
            // 1, a second leaves 0, which returns null; 0 or less returns null without trying.
            if (retryCount <= 0) {
                return null;
            }
            try {
                return Bitmap.createBitmap(w, h, cfg);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                retryCount = remaining;
            }
        }
    }

    static int randomIntInRange(int start, int end) {
        // From the smaller bound up to, but excluding, the larger one
        return Math.min(start, end) + random.nextInt(Math.abs(start - end));
    }

    static float randomFloatInRange(float start, float end) {
        // Same shape for floats, from the smaller bound toward the larger.
        return Math.min(start, end) + (random.nextFloat() * Math.abs(start - end));
    }

    static float randomFloat(float v) {
        return random.nextFloat() * v;
    }

    static boolean randomBoolean() {
        return random.nextBoolean();
    }
}
