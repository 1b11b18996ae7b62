/*
 * Returns the display width in raw pixels, read from the DisplayMetrics of the given Context's
 * resources.
 */
package com.garreza.grid.photo.collage.editor.base_libs.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }


}
