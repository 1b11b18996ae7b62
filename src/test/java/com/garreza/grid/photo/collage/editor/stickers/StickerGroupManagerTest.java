/*
 * Loads the served catalogue twice into one StickerGroupManager, then checks three things. The
 * second load must not duplicate groups, the online groups must come in sort_num order, and a
 * group planted as downloaded and unzipped must be recognised and decode from the cache.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sticker groups the store and the panel show, loaded from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StickerGroupManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reloadKeepsOneCopyOfEachGroupAndDownloadedStickersLoadFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (StickerCatalogue catalogue = new StickerCatalogue(context, folder.getRoot())) {
            // "fun" is planted before the manager exists, so the first load already finds it in
            // the cache.
            catalogue.downloaded("fun", true);
            StickerGroupManager manager = new StickerGroupManager(context);
            StickerCatalogue.load(manager);
            StickerCatalogue.load(manager);
            // local Emoji and Tag, then the online groups by sort_num
            assertEquals(4, manager.getItems().size());
            // "fun" has sort_num 1, so it comes first among the online groups.
            StickerGroup fun = manager.getOnlineGroups().get(0);
            assertEquals("fun", fun.getName());
            // data_size comes from the served JSON, which was filled with the zip's length.
            assertEquals(catalogue.zip.length, fun.getData_size());
            assertTrue(StickerFileUtils.isZipComplete(fun) && StickerFileUtils.isUnzipped(fun));
            // The bitmap can come only from the planted data/1.data, since no zip for "fun" is
            // served.
            assertNotNull(fun.getManager().getItems().get(0).getLocalImageBitmap());
        }
    }
}
