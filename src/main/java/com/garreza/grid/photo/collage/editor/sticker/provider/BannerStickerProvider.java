/*
 * Builds the list of sticker groups shown as banners, optionally led by a recent-history entry and
 * followed by groups in a saved order. The constructor does all the work: it reads StickerHistory,
 * the full group list and the saved order from StickerOrderStore, and fills the stickers list
 * once. getItem and getCount only read that list.
 */
package com.garreza.grid.photo.collage.editor.sticker.provider;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.StickerOrderStore;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.viewfx.StickerHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The Provider provide different type of stickers
 */
public class BannerStickerProvider implements ItemProvider {

    private List<ImageBackground> stickers = new ArrayList<ImageBackground>();

    private List<ImageBackground> allStickers;

    public BannerStickerProvider(Context context, boolean isCache, boolean isHistory) {
        List<StickerBitmapLoader> historyStickers = StickerHistory.getInstance(context).getHistory();
        // The history banner is added only when it is requested and at least one history sticker
        // exists; it always sits at index 0.
        if (isHistory && historyStickers != null && historyStickers.size() > 0)
            stickers.add(0, createBannerSticker(context, "picgrid_banner_history", "banner/img_recent.jpg", StickerPack.HISTORY));

        allStickers = StickerOrderStore.getStickers(context);
        // The saved order is a comma-separated list of indexes into allStickers.
        String[] iconOrder = StickerOrderStore.getSavedOrder(context).split(",");

        // Each entry must parse as an integer, and indexes at or past the list size are skipped.
        // Example: the order "2,0,5" over 3 groups adds group 2, then group 0, and drops 5.
        for (String i : iconOrder)
            if(Integer.valueOf(i)<allStickers.size())
                stickers.add(allStickers.get(Integer.valueOf(i)));
    }

    /**
     * Builds an asset-backed entry whose icon and image share one file name, and tags it with the
     * given pack.
     */
    private StickerIconLoader createBannerSticker(Context context, String type, String name, StickerPack stickerPack) {
        StickerIconLoader banner = new StickerIconLoader();
        banner.setContext(context);
        banner.setImageType(SourceType.ASSERT);
        banner.setIconType(SourceType.ASSERT);
        banner.setImageFileName(name);
        banner.setIconFileName(name);
        banner.setName(type);
        banner.setGroup(stickerPack);
        return banner;
    }

    @Override
    public BackgroundRes getItem(int pos) {
        return stickers.get(pos);
    }

    @Override
    public int getCount() {
        return stickers.size();
    }
}
