/*
 * Polls a condition for tests whose results reach the main looper from other threads.
 */
package com.garreza.grid.photo.collage.editor.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits on the main looper for what worker threads hand to it. */
public class MainLooper {

    /** Runs the main looper's tasks until the condition holds (10 s at most). */
    public static void idleMainUntil(BooleanSupplier condition) throws InterruptedException {
        // Uses a wall-clock deadline rather than looper time because the awaited work runs on real
        // threads; the 10 ms sleep lets them progress before each idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here once the deadline passes with the condition
                // still false.
                fail("timed out waiting for the main-thread callback");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
