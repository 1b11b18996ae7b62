package com.garreza.grid.photo.collage.editor.base_libs.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DpConverter {

  public static int toPixels(int dp, Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Integer division truncates: 240 dpi / 160 gives 1, not 1.5, so fractional densities round
    // down before multiplying.
    int density = metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;

    return dp * density;
  }


}
