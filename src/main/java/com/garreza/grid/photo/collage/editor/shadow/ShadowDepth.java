/*
 * Alphas are on Paint's 0 to 255 scale; offsets and blurs are in dp, which ShadowParams.init turns
 * into pixels. The fields are package-private, so only this package reads them.
 */
package com.garreza.grid.photo.collage.editor.shadow;

/**
 * How far a cell seems to float above the background: the alpha, vertical offset and blur radius
 * (in dp) of its two shadows, a soft wide one at the top and a darker narrow one at the bottom.
 */
public enum ShadowDepth {
    /**
     * In constructor order: top alpha 48, bottom alpha 59, top offset 10 dp, bottom offset 6 dp,
     * top blur 30 dp, bottom blur 10 dp.
     */
    Depth3(48, 59, 10, 6, 30, 10);

    final int topAlpha;
    final int bottomAlpha;
    final float topOffsetDp;
    final float bottomOffsetDp;
    final float topBlurDp;
    final float bottomBlurDp;

    ShadowDepth(int topAlpha, int bottomAlpha, float topOffsetDp, float bottomOffsetDp, float topBlurDp, float bottomBlurDp) {
        this.topAlpha = topAlpha;
        this.bottomAlpha = bottomAlpha;
        this.topOffsetDp = topOffsetDp;
        this.bottomOffsetDp = bottomOffsetDp;
        this.topBlurDp = topBlurDp;
        this.bottomBlurDp = bottomBlurDp;
    }
}
