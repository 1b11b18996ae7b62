/*
 * Maps tab positions 0 to 2 to the heart, emoji and cute sticker categories, giving each one's
 * localized title and StickerType. createProvider then turns a type into the matching preset
 * StickerProvider. getCount fixes the number of positions at 3, which must match the cases in
 * getTitle and getType.
 */
package com.garreza.grid.photo.collage.editor.stickers.factory;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.source.preset.CuteStickerProvider;
import com.garreza.grid.photo.collage.editor.stickers.source.preset.EmojiStickerProvider;
import com.garreza.grid.photo.collage.editor.stickers.source.preset.HeartStickerProvider;
import com.garreza.grid.photo.collage.editor.stickers.source.preset.StickerProvider;

/**
 * Sticker category factory
 */
public class StickerFactory {
    private Context context;

    public StickerFactory(Context context) {
        this.context = context;
    }

    /**
     * Sticker category title
     *
     * @param position between 0 and  getCount
     * @return sticker category title
     */
    public String getTitle(int position) {


        // Positions outside 0 to 2 fall through to an empty title.
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.sticker_heart);
            case 1:
                return context.getResources().getString(R.string.sticker_emoji);
            case 2:
                return context.getResources().getString(R.string.sticker_cute);
        }
        return "";
    }


    public StickerType getType(int postion) {

        // Position order differs from the enum's declaration order: position 0 is HEART even
        // though EMOJI is declared first. Out-of-range positions give null.
        switch (postion) {
            case 0:
                return StickerType.HEART;
            case 1:
                return StickerType.EMOJI;
            case 2:
                return StickerType.CUTE;
        }
        return null;
    }

    public StickerProvider createProvider(StickerType type) {

        // A null or unlisted type returns null, so passing on getType's null also yields null.
        if (type == StickerType.EMOJI) {
            return new EmojiStickerProvider();
        } else if (type == StickerType.HEART) {
            return new HeartStickerProvider();
        } else if (type == StickerType.CUTE) {
            return new CuteStickerProvider();
        }
        return null;
    }

    public int getCount() {
        return 3;
    }

    public enum StickerType {
        EMOJI,
        HEART,
        CUTE
    }

}
