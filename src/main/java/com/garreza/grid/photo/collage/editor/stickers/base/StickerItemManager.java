/*
 * Builds the sticker items of one StickerGroup at construction: one StickerBitmapLoader for each
 * number from 1 to the group's count. Online groups point each item at getCache followed by
 * data/<n>.data, the unzipped download, and bundled groups point at the asset
 * stickers/<fileName>/<n>.png.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 贴纸管理 的每个item item存储的是 图片标识以及其他
 */
public class StickerItemManager extends ConfiguredStickerList<StickerBitmapLoader> {

    public StickerItemManager(Context context, StickerGroup source) {
        super(context, source);
        populateItems();
    }

    private StickerBitmapLoader createItem(int itemId) {
        StickerBitmapLoader sticker;
        // The name is itemName plus the number, so E and 3 give E3. getCache is joined to data
        // with no separator, so it must end in one.
        sticker = newItem(getGroup().getItemName() + itemId, false, getGroup().getCache() + "data" + File.separator + itemId + ".data", getGroup().getCache() + "data" + File.separator + itemId + ".data");

        if (getGroup().isOnline()) {
            //在线
            sticker.setOnline(true);
        } else {
            // Bundled items replace both paths with assets, such as stickers/emoji/3.png.
            sticker.setOnline(false);
            sticker.setIconFileName("stickers/" + getGroup().getFileName() + "/" + itemId + ".png");
            sticker.setImageFileName("stickers/" + getGroup().getFileName() + "/" + itemId + ".png");
        }
        return sticker;
    }


    private void populateItems() {

        items = new CopyOnWriteArrayList<>();

        // Numbering starts at 1, and a count of 0 leaves the list empty.
        for (int i = 1; i <= getGroup().getCount(); i++) {
            items.add(createItem(i));
        }
    }

    StickerGroup getGroup() {
        // The cast holds because the only constructor takes a StickerGroup.
        return (StickerGroup) super.getSource();
    }

    StickerBitmapLoader newItem(String name, boolean recolor, String file, String rawAsset) {
        StickerBitmapLoader sticker = new StickerBitmapLoader();
        sticker.setName(name);
        sticker.setImageFileName(file);
        sticker.setIconFileName(rawAsset);
        sticker.setContext(getContext());
        sticker.setRepeat(recolor);
        sticker.setOnline(getGroup().isOnline());
        // Items of an online group are the unzipped files in the cache, local ones are assets.
        sticker.setImageType(getGroup().isOnline() ? BackgroundRes.SourceType.CACHE : BackgroundRes.SourceType.ASSERT);
        sticker.setIconType(getGroup().isOnline() ? BackgroundRes.SourceType.CACHE : BackgroundRes.SourceType.ASSERT);
        return sticker;
    }

}
