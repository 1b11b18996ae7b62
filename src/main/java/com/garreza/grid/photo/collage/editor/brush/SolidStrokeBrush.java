/*
 * Draws a plain, round-capped stroke along the brush path in the color of a SolidBrushRes.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SolidStrokeBrush extends Brush {
    private Paint strokePaint;

    public SolidStrokeBrush(BrushRes res) {
        super(res);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(((SolidBrushRes) res).getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(18f);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // The constructor's 18 px is replaced on every draw by canvas width times widthRatio, so
        // the stroke scales with the canvas.
        strokePaint.setStrokeWidth(canvas.getWidth() * widthRatio);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public Brush copyScaled(float scaleFactor, float xOffset, float yOffset) {
        return this;
    }

}
