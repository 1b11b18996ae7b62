/*
 * Converts between dp and pixels and reports the screen size, reading the context's current
 * display metrics on each call. The many names are aliases that all end in dpToPx, px2dp,
 * getScreenWidth or getScreenHeight.
 */
package com.garreza.grid.photo.collage.editor.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and screen size, read from the context's display metrics.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, so 8 px. Negative values round toward zero
        // instead.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in the other direction: 100 px at density 3 gives 33.33 + 0.5, so 33
        // dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int toDp(Context context, float px) {
        return px2dp(context, px);
    }

    public static int getScreenWidth(Context context) {
        // The metrics follow the current orientation, so width and height swap on rotation.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static boolean isHighDensity(Context context) {
        // True from hdpi (240 dpi) upward.
        return metrics(context).densityDpi >= DisplayMetrics.DENSITY_HIGH;
    }
}
