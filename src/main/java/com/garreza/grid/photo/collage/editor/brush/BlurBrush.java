package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Glow brush type.
 * This brush draws the path in the chosen color with a solid blur halo and a white core on top.
 */
public class BlurBrush extends Brush {
    private Paint mainPaint;
    private Paint innerPaint;
    private BlurMaskFilter blurFilter;
    private float blurRatio = .4f;

    public BlurBrush(BrushRes brushRes) {
        super(brushRes);
        // The resource must be a ColorRes, or this cast throws.
        ColorRes colorRes = (ColorRes) brushRes;
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setColor(colorRes.getColor());
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(18);
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeCap(Paint.Cap.ROUND);
        // blurFilter is still null here, so no mask is applied until the first draw.
        mainPaint.setMaskFilter(blurFilter);

        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(18);
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        int width = Math.round(canvas.getWidth() * widthRatio);

        // The blur radius is fixed from the width on the first draw. For example, a 20 px stroke
        // gives an 8 px radius, and later canvas sizes keep that radius.
        if (blurFilter == null) {
            // create and apply mask filter as soon as we know the view width
            blurFilter = new BlurMaskFilter(width * blurRatio, BlurMaskFilter.Blur.SOLID);
            mainPaint.setMaskFilter(blurFilter);
        }

        mainPaint.setStrokeWidth(width);
        canvas.drawPath(path, mainPaint);
        // The white core is drawn after the coloured stroke at 90% width, so only a thin coloured
        // rim and the SOLID halo show around it.
        innerPaint.setStrokeWidth(width * .9f);
        canvas.drawPath(path, innerPaint);
    }

    /**
     * Returns this same instance, so any copy shares its path.
     */
    @Override
    public Brush copyScaled(float scale, float offsetX, float offsetY) {
        // blur brushes are not resizable
        return this;
    }
}
