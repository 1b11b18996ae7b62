/*
 * String constants name each paid background, sticker and brush pack. The same strings are keys in
 * the private "purchases" preferences, where isPurchaseLocked reads them. A pack counts as bought
 * only when true is stored under its key, so any key never written stays locked.
 */
package com.garreza.grid.photo.collage.editor.purchase;

import android.content.Context;

/**
 * Keys of the purchasable packs.
 */
public class PurchaseStore {
    /**
     * Background keys go through the same check as sticker keys; nothing here tells the two groups
     * apart.
     */
    public static final String buyAutumnBackground = "buy_autumn_background";
    public static final String buyYellowBackground = "buy_yellow_background";
    public static final String buyKouhongBackground = "buy_kouhong_background";
    public static final String buyJapanBackground = "buy_japan_background";
    public static final String buyFoodBackground = "buy_food_background";
    public static final String buyHalloweenBackground = "buy_halloween_background";
    public static final String buyChristmasBackground = "buy_christmas_background";
    // sticker packs (StickerPack) and the brush pack (BrushPack)
    public static final String FANTASYNEON_KEY = "buy_sticker_fantasyneon";
    public static final String LIFE_KEY = "buy_sticker_life";
    public static final String EASTER_KEY = "buy_sticker_easter";
    public static final String FLOWERS_KEY = "buy_sticker_flowers";
    public static final String LOVE_KEY = "buy_sticker_love";
    public static final String HALLOWEEN_KEY = "buy_sticker_halloween";
    public static final String FUNNYFACE_KEY = "buy_sticker_funnyface";
    public static final String YUMMY_KEY = "buy_sticker_yummy";
    public static final String LOVE3_KEY = "buy_sticker_love3";
    public static final String STRANGE_KEY = "buy_sticker_strange";
    public static final String XMASFONT_KEY = "buy_sticker_xmasfont";
    public static final String BRUSH_TATOO_KEY = "buy_brush_tatoo";
    // the same sticker keys under the names StickerCategory uses
    public static final String KEY_FANTASYNEON = FANTASYNEON_KEY;
    public static final String KEY_LIFE = LIFE_KEY;
    public static final String KEY_EASTER = EASTER_KEY;
    public static final String KEY_FLOWERS = FLOWERS_KEY;
    public static final String KEY_LOVE = LOVE_KEY;
    public static final String KEY_HALLOWEEN = HALLOWEEN_KEY;
    public static final String KEY_FUNNYFACE = FUNNYFACE_KEY;
    public static final String KEY_YUMMY = YUMMY_KEY;
    public static final String KEY_LOVE3 = LOVE3_KEY;
    public static final String KEY_STRANGE = STRANGE_KEY;
    public static final String KEY_XMASFONT = XMASFONT_KEY;

    /** Preferences where a completed purchase is recorded under its key. */
    public static final String purchasesFile = "purchases";

    /**
     * True until a purchase of the key has been recorded. The app has no billing, so nothing in it
     * records one and every paid pack stays locked.
     */
    public static boolean isPurchaseLocked(Context context, String key) {
        // getBoolean defaults to false for a missing key, which the negation turns into locked.
        return !context.getSharedPreferences(purchasesFile, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
