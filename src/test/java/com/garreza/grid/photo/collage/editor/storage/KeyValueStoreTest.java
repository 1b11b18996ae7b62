/*
 * Round-trips a string map through KeyValueStore under one key, using the Robolectric application
 * as the context.
 */
package com.garreza.grid.photo.collage.editor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    @Test
    public void savedMapLoadsBackAndAMissingKeyLoadsNull() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A fresh test application has nothing saved under this key, so load must return null
        // rather than an empty map.
        assertNull(KeyValueStore.load(ctx, "new_sticker_history"));

        HashMap<String, String> counts = new HashMap<>();
        // The map key is JSON text, so the stored form must keep its quotes and braces intact for
        // equals to hold.
        counts.put("{\"name\":\"history_a\"}", "3");
        KeyValueStore.save(ctx, "new_sticker_history", counts);
        assertEquals(counts, KeyValueStore.load(ctx, "new_sticker_history"));
    }
}
