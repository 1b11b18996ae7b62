/*
 * Supplies the built-in cute stickers: twenty entries whose icon and full image both load from the
 * cute asset folder.
 */
package com.garreza.grid.photo.collage.editor.stickers.source.preset;

public class CuteStickerProvider extends StickerProvider {
    /**
     * Appends to the inherited list without clearing it, so a second call yields forty items.
     * setContext must come first, because createSticker reads the provider's context field; the
     * Context argument passed here is that same object.
     */
    @Override
    public void loadStickers() {
        // Names count from zero in four digits while file numbers start at one: cute_0000 pairs
        // with cute/icons/icon_1.png and cute/1.png, and cute_0019 with file 20.
        stickers.add(createSticker(getContext(), "cute_0000", "cute/icons/icon_1.png", "cute/1.png"));
        stickers.add(createSticker(getContext(), "cute_0001", "cute/icons/icon_2.png", "cute/2.png"));
        stickers.add(createSticker(getContext(), "cute_0002", "cute/icons/icon_3.png", "cute/3.png"));
        stickers.add(createSticker(getContext(), "cute_0003", "cute/icons/icon_4.png", "cute/4.png"));
        stickers.add(createSticker(getContext(), "cute_0004", "cute/icons/icon_5.png", "cute/5.png"));
        stickers.add(createSticker(getContext(), "cute_0005", "cute/icons/icon_6.png", "cute/6.png"));
        stickers.add(createSticker(getContext(), "cute_0006", "cute/icons/icon_7.png", "cute/7.png"));
        stickers.add(createSticker(getContext(), "cute_0007", "cute/icons/icon_8.png", "cute/8.png"));
        stickers.add(createSticker(getContext(), "cute_0008", "cute/icons/icon_9.png", "cute/9.png"));
        stickers.add(createSticker(getContext(), "cute_0009", "cute/icons/icon_10.png", "cute/10.png"));
        stickers.add(createSticker(getContext(), "cute_0010", "cute/icons/icon_11.png", "cute/11.png"));
        stickers.add(createSticker(getContext(), "cute_0011", "cute/icons/icon_12.png", "cute/12.png"));
        stickers.add(createSticker(getContext(), "cute_0012", "cute/icons/icon_13.png", "cute/13.png"));
        stickers.add(createSticker(getContext(), "cute_0013", "cute/icons/icon_14.png", "cute/14.png"));
        stickers.add(createSticker(getContext(), "cute_0014", "cute/icons/icon_15.png", "cute/15.png"));
        stickers.add(createSticker(getContext(), "cute_0015", "cute/icons/icon_16.png", "cute/16.png"));
        stickers.add(createSticker(getContext(), "cute_0016", "cute/icons/icon_17.png", "cute/17.png"));
        stickers.add(createSticker(getContext(), "cute_0017", "cute/icons/icon_18.png", "cute/18.png"));
        stickers.add(createSticker(getContext(), "cute_0018", "cute/icons/icon_19.png", "cute/19.png"));
        // Keep this order, because getItem(position) returns stickers by their insertion index, so
        // this last entry is position 19.
        stickers.add(createSticker(getContext(), "cute_0019", "cute/icons/icon_20.png", "cute/20.png"));
    }
}
