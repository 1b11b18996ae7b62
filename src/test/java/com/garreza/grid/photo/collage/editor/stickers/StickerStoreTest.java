/*
 * Drives the sticker store list, the group detail screen and the CollageStickerView panel against
 * a StickerCatalogue that is created before each test and closed after it. Tests reach the detail
 * screen the way the app does: they tap a store row and rebuild the started intent from a Parcel,
 * so only extras that survive parcelling arrive. PicGridStickerActivity.entryMode is a static one
 * test changes, and stop resets it to 1 so every test starts from the same value.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.HomePicGridActivity;
import com.garreza.grid.photo.collage.editor.activity.PicGridImageDrawActivity;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.activity.ShopPicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sticker store, group detail and sticker panel against the replacement server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StickerCatalogue catalogue;

    @Before
    public void serve() throws IOException {
        catalogue = new StickerCatalogue(RuntimeEnvironment.getApplication(), folder.getRoot());
    }

    @After
    public void stop() throws IOException {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife enables clicks again on the main looper
        catalogue.close();
        // entryMode is static and outlives the test, so it is set back to 1 here.
        PicGridStickerActivity.entryMode = 1;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list is measured and laid out at exactly 1080 by 4000 pixels. This creates row
        // children, which getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static RecyclerView storeList(ShopPicGridStickerActivity shop) throws InterruptedException {
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // There is one row per online group, so the wait ends once both groups are in the adapter.
        idleMainUntil(() -> list.getAdapter().getItemCount() == 2);
        return laidOut(list);
    }

    /** Taps a store row and hands its intent through a Parcel, as between two screens. */
    private static Intent tapRow(ShopPicGridStickerActivity shop, int row) throws InterruptedException {
        storeList(shop).getChildAt(row).performClick();
        Parcel parcel = Parcel.obtain();
        // The intent is written to the parcel, rewound to position 0 and read back as a new
        // Intent.
        shadowOf(shop).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static ShopPicGridStickerActivity openStore() {
        return Robolectric.buildActivity(ShopPicGridStickerActivity.class).setup().get();
    }

    @Test
    public void storeListsTheGroupsWithTheirDownloadedState() throws Exception {
        catalogue.downloaded("fun", false);
        ShopPicGridStickerActivity shop = openStore();
        RecyclerView list = storeList(shop);
        // Row 0 is "fun" (sort 1), planted as downloaded but not unzipped, and it still shows
        // "Downloaded". Row 1 is "cute", which is not in the cache.
        assertEquals("Downloaded", ((TextView) list.getChildAt(0).findViewById(R.id.store_item_status)).getText().toString());
        assertEquals("Download", ((TextView) list.getChildAt(1).findViewById(R.id.store_item_status)).getText().toString());
        Intent detail = tapRow(shop, 1);
        assertEquals(PicGridStickerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cute", detail.getStringExtra("NAME"));
        // COUNT carries the listing's data_number of 2.
        assertEquals(2, detail.getIntExtra("COUNT", 0));
    }

    @Test
    public void detailDownloadsUnzipsAndPostsTheGroup() throws Exception {
        AtomicReference<Object> posted = new AtomicReference<>();
        // posted::set keeps the last event posted, and the wait below ends at the first non-null
        // one.
        EventBus.EventSubscriber subscriber = posted::set;
        EventBus.getDefault().register(subscriber);
        try {
            PicGridStickerActivity detail = Robolectric.buildActivity(PicGridStickerActivity.class, tapRow(openStore(), 1)).setup().get();
            TextView button = detail.findViewById(R.id.download);
            assertEquals("Download", button.getText().toString());
            button.performClick();
            // the reward popup; with no ad loaded the download starts at once
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_reward).performClick();
            idleMainUntil(() -> posted.get() != null);
            assertEquals("cute", ((StickerGroup) posted.get()).getName());
            // Once the group is in place the same button reads "Apply".
            assertEquals("Apply", button.getText().toString());
            File data = new File(detail.getFilesDir(), "StickerCache/cute/data");
            // Both entries of the served cute.zip must be unpacked as files.
            assertTrue(new File(data, "1.data").isFile() && new File(data, "2.data").isFile());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Test
    public void applyOpensTheScreenThatEntryModeNames() throws Exception {
        catalogue.downloaded("fun", true);
        // Row 0 is "fun", planted downloaded and unzipped, so the button starts as "Apply".
        PicGridStickerActivity detail = Robolectric.buildActivity(PicGridStickerActivity.class, tapRow(openStore(), 0)).setup().get();
        TextView button = detail.findViewById(R.id.download);
        assertEquals("Apply", button.getText().toString());
        // entryMode is read when the button is tapped. With 3 the tap opens the home screen with
        // "collage" and the group name; with 2 it opens the draw editor with isMore "Yes".
        PicGridStickerActivity.entryMode = 3;
        button.performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomePicGridActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("collage", home.getStringExtra("new_intent"));
        assertEquals("fun", home.getStringExtra("sticker_group_name"));
        // As in stop, idling lets clicks be enabled again before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        PicGridStickerActivity.entryMode = 2;
        button.performClick();
        Intent editor = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Yes", editor.getStringExtra("isMore"));
    }

    @Test
    public void panelHasATabPerGroupAndHandsOverTheTappedSticker() throws Exception {
        catalogue.downloaded("fun", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StickerGroupManager groups = new StickerGroupManager(host);
        StickerCatalogue.load(groups);
        CollageStickerView panel = new CollageStickerView(host);
        host.setContentView(panel);
        List<ImageBackground> handed = new ArrayList<>();
        panel.setOnBarViewItemClickListener(handed::add);
        // The data is set before loadData, which builds the tabs and pages from it.
        panel.setAdapterData(groups.getItems());
        panel.loadData();
        shadowOf(Looper.getMainLooper()).idle();
        // The four tabs are the two local groups plus the two online ones.
        assertEquals(4, ((TabLayout) panel.findViewById(R.id.stickerGroup)).getTabCount());
        ViewPager pager = panel.findViewById(R.id.stickerIcon);
        // Page 2 is the first online group. Selecting it and idling makes the pager create pages
        // around it, so both online pages should be among its children.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        CollageStickerViewItem fun = null;
        CollageStickerViewItem cute = null;
        // Pages are told apart by state, not position. The undownloaded "cute" page shows
        // banner_root, the downloaded "fun" page has a two-item adapter, and other pages are
        // skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            CollageStickerViewItem page = (CollageStickerViewItem) pager.getChildAt(i);
            if (page.banner_root.getVisibility() == View.VISIBLE) {
                cute = page;
            } else if (page.recyclerView.getAdapter() != null && page.recyclerView.getAdapter().getItemCount() == 2) {
                fun = page;
            }
        }
        // "fun" is downloaded: tapping its first sticker hands that sticker to the host
        laidOut(fun.recyclerView).getChildAt(0).performClick();
        // assertSame requires the very object held by the group's manager to be handed over.
        assertSame(groups.getOnlineGroups().get(0).getManager().getItems().get(0), handed.get(0));
        // "cute" is not: its page offers the download on the detail screen
        assertEquals("cute", cute.name.getText().toString());
        cute.findViewById(R.id.download).performClick();
        // On a page that is not downloaded, the download button opens the detail screen instead of
        // downloading in place.
        assertEquals(PicGridStickerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
