/*
 * Builds one page per paid sticker pack and hands the list to BannerAdapter in a horizontal
 * RecyclerView that snaps to one page at a time. It opens on the pack whose lower-case enum name
 * equals the "typeEnum" extra, and that same match sets the title. The loading indicator stays up
 * until the adapter's first progress callback. onDestroy calls releaseBitmaps, so it relies on
 * onCreate having set the adapter.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.BannerAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.BannerBean;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview carousel of the paid sticker packs, one banner a page, opened at the pack named by the
 * "typeEnum" extra (the pack's enum name in lower case); its title and price show below. Banners
 * missing on disk are downloaded by BannerAdapter.
 */
public class PicGridNewCarouselActivity extends TemplatePicFragmentActivityUtils {
    /**
     * Kept as a field so onDestroy can release the bitmaps the adapter holds.
     */
    private BannerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_grid_new_carousel);
        String typeEnum = getIntent().getStringExtra("typeEnum");
        List<BannerBean> banners = new ArrayList<>();
        // Stays 0 when no pack matches. A missing extra is null, and equals(null) is false, so the
        // carousel then opens on the first banner and the title is left as the layout has it.
        int current = 0;
        for (StickerPack pack : StickerPack.values()) {
            // TextUtils.isEmpty also treats a null key as empty, so packs without a purchase key
            // never get a banner and never count toward the index.
            if (TextUtils.isEmpty(pack.getBuykey())) {
                continue;
            }
            if (pack.name().toLowerCase().equals(typeEnum)) {
                // Read before the add below, so it is the index this pack is about to get; the
                // third paid pack gives current = 2.
                current = banners.size();
                ((TextView) findViewById(R.id.carousel_title)).setText(pack.getInfo()[0] + "  " + pack.getPrice());
            }
            banners.add(bannerOf(pack));
        }

        final View progress = findViewById(R.id.carousel_progress);
        RecyclerView list = findViewById(R.id.carousel_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(list);
        adapter = new BannerAdapter(this, banners);
        // Both counts are ignored: any progress report hides the indicator.
        adapter.setProgressListener((totalCount, currentCount) -> progress.setVisibility(View.GONE));
        list.setAdapter(adapter);
        // Runs after setAdapter, so the list has items to scroll to.
        list.scrollToPosition(current);
        findViewById(R.id.carousel_close).setOnClickListener(v -> finish());
    }

    private BannerBean bannerOf(StickerPack pack) {
        String[] info = pack.getInfo();
        BannerBean bean = new BannerBean();
        bean.setType(pack.name().toLowerCase());
        bean.setName(info[0]);
        bean.setNumber(info[1]);
        bean.setSize(info[2]);
        // getInfo() must have at least three entries or the reads above throw; the fourth, the
        // colour, is optional and left null.
        bean.setColor(info.length > 3 ? info[3] : null);
        bean.setSave(pack.getLocalPath());
        bean.setOnline(pack.getOnlinePath());
        // Always true, since the loop only passes packs with a purchase key.
        bean.setBuy(true);
        return bean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.releaseBitmaps();
    }
}
