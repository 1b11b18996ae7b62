/*
 * setParams must come before drawShadow, which draws nothing until then; it stores the bounds and
 * builds both paints from the params. Later edits to the params object change the offsets on the
 * next draw, because those are read each time, but not the paints.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A blurred drop shadow of one shape: the shape drawn twice in black, each time moved down by a
 * shadow's offset and blurred by its radius. Subclasses draw the shape itself.
 */
public abstract class ShadowShape {
    protected final RectF bounds = new RectF();
    private final Paint topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected ShadowParams params;

    public void setParams(ShadowParams params, int left, int top, int right, int bottom) {
        this.params = params;
        bounds.set(left, top, right, bottom);
        setUp(topPaint, params.topAlpha, params.topBlur);
        setUp(bottomPaint, params.bottomAlpha, params.bottomBlur);
    }

    private static void setUp(Paint paint, int alpha, float blur) {
        paint.setColor(Color.BLACK);
        // Comes after setColor, because setColor replaces the alpha with black's 255.
        paint.setAlpha(alpha);
        // BlurMaskFilter needs a positive radius, so a zero blur draws a sharp shape instead.
        paint.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void drawShadow(Canvas canvas) {
        if (params == null) {
            return;
        }
        // Top first, so the darker, narrower bottom shadow is painted over the wide one.
        drawShape(canvas, topPaint, params.topOffset);
        drawShape(canvas, bottomPaint, params.bottomOffset);
    }

    /** Draws the shape moved down by dy with the paint. */
    protected abstract void drawShape(Canvas canvas, Paint paint, float dy);
}
