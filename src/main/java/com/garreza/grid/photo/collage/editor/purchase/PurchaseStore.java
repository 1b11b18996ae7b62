package com.garreza.grid.photo.collage.editor.purchase;

/**
 * Keys of the purchasable packs.
 */
public class PurchaseStore {
    public static final String buyAutumnBackground = "buy_autumn_background";
    public static final String buyYellowBackground = "buy_yellow_background";
    public static final String buyKouhongBackground = "buy_kouhong_background";
    public static final String buyJapanBackground = "buy_japan_background";
    public static final String buyFoodBackground = "buy_food_background";
    public static final String buyHalloweenBackground = "buy_halloween_background";
    public static final String buyChristmasBackground = "buy_christmas_background";
}
