/*
 * Most state is static and shared with the pages and other screens: the selected sticker keys,
 * their loaders and the gridOccupancy check rows. clearSharedState empties all three on Add, when
 * the pack order changes and when the activity is destroyed. The pager and the tab strip follow
 * each other: a tab tap moves the pager, and a page change highlights the matching tab and scrolls
 * to it. showPages remembers the order it was built from, so a return from the order screen
 * rebuilds the pages only when the saved order differs.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.StickerNewAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.StickerNewPagerAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.layout.StickerNewFragment;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.SetOrderActivity;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.StickerOrderStore;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;
import com.garreza.grid.photo.collage.editor.viewfx.StickerHistory;

import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker-pack picker: a ViewPager with one StickerNewFragment per pack (the history page
 * first when there is history, then the packs in StickerOrderStore order) and a tab strip that
 * follows it. Tapped stickers collect in the static selection (at most 20, shared with
 * PicGridStickerBrushActivity); Add hands them to StickerCache and closes the screen.
 */
public class ImageStickerPicGridActivity extends TemplatePicFragmentActivityUtils implements StickerNewFragment.OnStickerChosenListener {
    /** How many stickers the open grid shows; the loaders sample icons harder below 100. */
    public static int stickerCount;
    /** The application context; initStickers and onCreate set it. */
    public static Context appContext;
    /**
     * Keys of the tapped stickers in tap order; the Add button shows how many there are.
     */
    public static List<String> selectedStickerPaths = new ArrayList<>();
    /**
     * Loaders of the selected stickers; Add copies them into StickerCache along with the keys.
     */
    public static Map<String, StickerBitmapLoader> selectedStickerMap = new HashMap<>();
    /** Whether ad packs show their hint before they download. */
    public static boolean showHints = true;
    /** Typeface of the pack titles and prices; null keeps the default one. */
    public static Typeface altTypeface;
    /**
     * Built lazily by getGridOccupancy; clearSharedState drops it so that the next call starts all
     * false.
     */
    private static ArrayList<boolean[]> gridOccupancy;

    private ViewPager viewPager;
    private RecyclerView tabList;
    private StickerNewPagerAdapter adapter;
    private StickerNewAdapter tabAdapter;
    private TextView addButton;
    private String shownOrder;
    /**
     * Request code of the pack order screen; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_ORDER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for static code such as getGridOccupancy, which reads it.
        appContext = getApplicationContext();
        setContentView(R.layout.activity_image_sticker_pic_grid);
        viewPager = findViewById(R.id.sticker_view_pager);
        tabList = findViewById(R.id.sticker_tabs);
        addButton = findViewById(R.id.sticker_add);
        findViewById(R.id.sticker_back).setOnClickListener(v -> finish());
        findViewById(R.id.sticker_order).setOnClickListener(v -> startActivityForResult(new Intent(this, SetOrderActivity.class), REQUEST_ORDER));
        addButton.setOnClickListener(v -> applySelectionAndFinish());

        tabList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Creates tabAdapter, which the page listener added below relies on.
        showPages();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabAdapter.setSelectedPosition(position);
                tabList.smoothScrollToPosition(position);
            }
        });
        // Shows the count of any selection already in the static list.
        showSelectionCount();
    }

    /** The pages and their tabs in the saved pack order. */
    private void showPages() {
        // Remembered so onActivityResult can tell whether the order has changed.
        shownOrder = StickerOrderStore.getSavedOrder(this);
        adapter = new StickerNewPagerAdapter(getSupportFragmentManager(), this);
        // Every sticker tap in a page refreshes the count on Add.
        adapter.setOnItemClickListener(this::showSelectionCount);
        adapter.setStickerListener(this);
        viewPager.setAdapter(adapter);
        tabAdapter = new StickerNewAdapter(this, loadTabIcons());
        // A tab index is used directly as a page index, so the tab list must follow the page
        // order.
        tabAdapter.setOnItemClickListener(position -> viewPager.setCurrentItem(position));
        tabList.setAdapter(tabAdapter);
    }

    /**
     * Back from the pack order screen: a new order rebuilds the pages. The check marks are kept by
     * page, so the selection starts anew.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a changed saved order rebuilds, so backing out with
        // the same order keeps the pages and the selection.
        if (requestCode == REQUEST_ORDER && !shownOrder.equals(StickerOrderStore.getSavedOrder(this))) {
            clearSharedState();
            showPages();
            showSelectionCount();
        }
    }

    /**
     * One row of check flags per pager page (the history page and every pack), each long enough
     * for the largest pack; all false until stickers are tapped.
     */
    public static List<boolean[]> getGridOccupancy() {
        if (gridOccupancy == null) {
            int most = 0;
            // Every row gets the largest pack's length, so any pack's sticker index fits in any
            // row.
            for (StickerPack pack : StickerPack.values()) {
                most = Math.max(most, pack.getStickerNumber());
            }
            gridOccupancy = new ArrayList<>();
            // The <= makes one row more than the entries getStickers returns, for the history
            // page; for example, 12 entries give 13 rows.
            for (int i = 0; i <= StickerOrderStore.getStickers(appContext).size(); i++) {
                gridOccupancy.add(new boolean[most]);
            }
        }
        return gridOccupancy;
    }

    /** Tab icons in page order: the history banner when there is history, then the packs' icons. */
    private List<Integer> loadTabIcons() {
        List<Integer> icons = new ArrayList<>();
        // The history tab comes first, and only when there is history.
        if (StickerHistory.getInstance(this).getHistory().size() > 0) {
            icons.add(R.drawable.picgrid_banner_history);
        }
        List<Integer> packIcons = StickerOrderStore.getIndexes(this);
        // The saved order is a comma-separated list of pack indexes, each picking that pack's
        // icon; for example, "2,0,5" with four icons gives the icons at 2 and 0, and 5 is skipped.
        for (String i : StickerOrderStore.getSavedOrder(this).split(",")) {
            if (Integer.valueOf(i) < packIcons.size()) {
                icons.add(packIcons.get(Integer.valueOf(i)));
            }
        }
        return icons;
    }

    private void showSelectionCount() {
        addButton.setText(getString(R.string.sticker_add, selectedStickerPaths.size()));
    }

    /** Copies the selection into StickerCache before clearing it, then closes. */
    public void applySelectionAndFinish() {
        // Copies are handed over, because the next line clears the originals.
        StickerCache.stickerIds = new ArrayList<>(selectedStickerPaths);
        StickerCache.stickers = new HashMap<>(selectedStickerMap);
        clearSharedState();
        finish();
    }

    private void clearSharedState() {
        selectedStickerPaths.clear();
        selectedStickerMap.clear();
        gridOccupancy = null;
    }

    /** A paid pack's action: there is no billing here, so it is only logged. */
    @Override
    public void onStickerChosen(String stickerKey, StickerPack stickerPack) {
        DebugLog.log(stickerKey);
    }

    /**
     * Back from ToloadUtilsActivity with "type": the current page leaves its hint and shows or
     * downloads its stickers.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Acts only on a non-empty "type" extra, and only when a page is current.
        if (!TextUtils.isEmpty(intent.getStringExtra("type")) && adapter.getCurrentFragment() != null) {
            adapter.getCurrentFragment().dismissHint();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is static, so without this it would still be there the next time the
        // screen opens.
        clearSharedState();
    }
}
