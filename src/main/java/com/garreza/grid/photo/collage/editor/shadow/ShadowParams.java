/*
 * init multiplies each dp value by the display density and copies the alphas as they are. Every
 * field stays 0 until init runs, so shadows set up before it have no offset, no blur and alpha 0.
 * At density 2, Depth3 gives a top offset of 20 px and a top blur of 60 px.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.content.Context;

/**
 * The two shadows of a depth in pixels: offsets downwards and blur radii, with their alphas.
 */
public class ShadowParams {
    public float topOffset;
    public float bottomOffset;
    public float topBlur;
    public float bottomBlur;
    int topAlpha;
    int bottomAlpha;

    public void init(Context context, ShadowDepth depth) {
        float density = context.getResources().getDisplayMetrics().density;
        topOffset = depth.topOffsetDp * density;
        bottomOffset = depth.bottomOffsetDp * density;
        topBlur = depth.topBlurDp * density;
        bottomBlur = depth.bottomBlurDp * density;
        topAlpha = depth.topAlpha;
        bottomAlpha = depth.bottomAlpha;
    }
}
