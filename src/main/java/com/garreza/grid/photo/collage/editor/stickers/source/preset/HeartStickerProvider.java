/*
 * Supplies the built-in heart stickers: twenty-four entries, four more than the cute and emoji
 * sets, each reading its icon and full image from the heart asset folder.
 */
package com.garreza.grid.photo.collage.editor.stickers.source.preset;

public class HeartStickerProvider extends StickerProvider {
    /**
     * Appends to the shared list without clearing it, so call it once per provider, after
     * setContext. Positions 0 to 23, which getItem accepts, follow this order.
     */
    @Override
    public void loadStickers() {
        // Names are zero-based with four digits and files are one-based: heart_0000 uses
        // heart/icons/icon_1.png for its icon and heart/1.png for its image.
        stickers.add(createSticker(getContext(), "heart_0000", "heart/icons/icon_1.png", "heart/1.png"));
        stickers.add(createSticker(getContext(), "heart_0001", "heart/icons/icon_2.png", "heart/2.png"));
        stickers.add(createSticker(getContext(), "heart_0002", "heart/icons/icon_3.png", "heart/3.png"));
        stickers.add(createSticker(getContext(), "heart_0003", "heart/icons/icon_4.png", "heart/4.png"));
        stickers.add(createSticker(getContext(), "heart_0004", "heart/icons/icon_5.png", "heart/5.png"));
        stickers.add(createSticker(getContext(), "heart_0005", "heart/icons/icon_6.png", "heart/6.png"));
        stickers.add(createSticker(getContext(), "heart_0006", "heart/icons/icon_7.png", "heart/7.png"));
        stickers.add(createSticker(getContext(), "heart_0007", "heart/icons/icon_8.png", "heart/8.png"));
        stickers.add(createSticker(getContext(), "heart_0008", "heart/icons/icon_9.png", "heart/9.png"));
        // From here file numbers reach two digits, so heart_0009 reads icon_10.png and 10.png.
        stickers.add(createSticker(getContext(), "heart_0009", "heart/icons/icon_10.png", "heart/10.png"));
        stickers.add(createSticker(getContext(), "heart_0010", "heart/icons/icon_11.png", "heart/11.png"));
        stickers.add(createSticker(getContext(), "heart_0011", "heart/icons/icon_12.png", "heart/12.png"));
        stickers.add(createSticker(getContext(), "heart_0012", "heart/icons/icon_13.png", "heart/13.png"));
        stickers.add(createSticker(getContext(), "heart_0013", "heart/icons/icon_14.png", "heart/14.png"));
        stickers.add(createSticker(getContext(), "heart_0014", "heart/icons/icon_15.png", "heart/15.png"));
        stickers.add(createSticker(getContext(), "heart_0015", "heart/icons/icon_16.png", "heart/16.png"));
        stickers.add(createSticker(getContext(), "heart_0016", "heart/icons/icon_17.png", "heart/17.png"));
        stickers.add(createSticker(getContext(), "heart_0017", "heart/icons/icon_18.png", "heart/18.png"));
        stickers.add(createSticker(getContext(), "heart_0018", "heart/icons/icon_19.png", "heart/19.png"));
        stickers.add(createSticker(getContext(), "heart_0019", "heart/icons/icon_20.png", "heart/20.png"));
        stickers.add(createSticker(getContext(), "heart_0020", "heart/icons/icon_21.png", "heart/21.png"));
        stickers.add(createSticker(getContext(), "heart_0021", "heart/icons/icon_22.png", "heart/22.png"));
        stickers.add(createSticker(getContext(), "heart_0022", "heart/icons/icon_23.png", "heart/23.png"));
        // The last entry, heart_0023, sits at position 23 and uses file 24. Any added entry should
        // continue both sequences in step.
        stickers.add(createSticker(getContext(), "heart_0023", "heart/icons/icon_24.png", "heart/24.png"));
    }
}
