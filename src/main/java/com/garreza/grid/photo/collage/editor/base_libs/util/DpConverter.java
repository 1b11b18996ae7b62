package com.garreza.grid.photo.collage.editor.base_libs.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DpConverter {

  public static int toPixels(int dp, Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Float division keeps fractional densities: 240 dpi / 160 gives 1.5, and the product is
    // rounded after multiplying.
    float density = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;

    return Math.round(dp * density);
  }


}
