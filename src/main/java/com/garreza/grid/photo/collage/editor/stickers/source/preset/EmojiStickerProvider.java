/*
 * Supplies twenty built-in emoji stickers, each marked as loading its icon and image from the
 * emoji asset folder.
 */
package com.garreza.grid.photo.collage.editor.stickers.source.preset;

public class EmojiStickerProvider extends StickerProvider {
    /**
     * Each call adds another twenty entries because the list is never cleared here, and getCount
     * then reports the running total. The provider needs setContext before this call so that every
     * sticker gets a context.
     */
    @Override
    public void loadStickers() {
        // The stored name is zero-based and the files are one-based: emoji_0000 maps to
        // emoji/icons/icon_1.png and emoji/1.png.
        stickers.add(createSticker(getContext(), "emoji_0000", "emoji/icons/icon_1.png", "emoji/1.png"));
        stickers.add(createSticker(getContext(), "emoji_0001", "emoji/icons/icon_2.png", "emoji/2.png"));
        stickers.add(createSticker(getContext(), "emoji_0002", "emoji/icons/icon_3.png", "emoji/3.png"));
        stickers.add(createSticker(getContext(), "emoji_0003", "emoji/icons/icon_4.png", "emoji/4.png"));
        stickers.add(createSticker(getContext(), "emoji_0004", "emoji/icons/icon_5.png", "emoji/5.png"));
        stickers.add(createSticker(getContext(), "emoji_0005", "emoji/icons/icon_6.png", "emoji/6.png"));
        stickers.add(createSticker(getContext(), "emoji_0006", "emoji/icons/icon_7.png", "emoji/7.png"));
        stickers.add(createSticker(getContext(), "emoji_0007", "emoji/icons/icon_8.png", "emoji/8.png"));
        stickers.add(createSticker(getContext(), "emoji_0008", "emoji/icons/icon_9.png", "emoji/9.png"));
        // From this entry on, file numbers gain a digit while names stay four-digit, so emoji_0009
        // uses icon_10.png and 10.png.
        stickers.add(createSticker(getContext(), "emoji_0009", "emoji/icons/icon_10.png", "emoji/10.png"));
        stickers.add(createSticker(getContext(), "emoji_0010", "emoji/icons/icon_11.png", "emoji/11.png"));
        stickers.add(createSticker(getContext(), "emoji_0011", "emoji/icons/icon_12.png", "emoji/12.png"));
        stickers.add(createSticker(getContext(), "emoji_0012", "emoji/icons/icon_13.png", "emoji/13.png"));
        stickers.add(createSticker(getContext(), "emoji_0013", "emoji/icons/icon_14.png", "emoji/14.png"));
        stickers.add(createSticker(getContext(), "emoji_0014", "emoji/icons/icon_15.png", "emoji/15.png"));
        stickers.add(createSticker(getContext(), "emoji_0015", "emoji/icons/icon_16.png", "emoji/16.png"));
        stickers.add(createSticker(getContext(), "emoji_0016", "emoji/icons/icon_17.png", "emoji/17.png"));
        stickers.add(createSticker(getContext(), "emoji_0017", "emoji/icons/icon_18.png", "emoji/18.png"));
        stickers.add(createSticker(getContext(), "emoji_0018", "emoji/icons/icon_19.png", "emoji/19.png"));
        // As the last entry, emoji_0019 lands at position 19 for getItem and points to file number
        // 20.
        stickers.add(createSticker(getContext(), "emoji_0019", "emoji/icons/icon_20.png", "emoji/20.png"));
    }
}
