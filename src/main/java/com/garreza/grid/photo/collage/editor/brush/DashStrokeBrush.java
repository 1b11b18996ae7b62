/*
 * Draws a stroke as a rounded, dashed line in the color of a DashBrushRes. Dash and gap lengths
 * follow the width ratio set through setWidthRatio, measured against the view width given at
 * construction. The line thickness follows the width of whatever canvas it is drawn on.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class DashStrokeBrush extends Brush {

    private Paint dashPaint;
    private int viewWidth;

    public DashStrokeBrush(BrushRes res, int viewWidth) {
        super(res);
        this.viewWidth = viewWidth;
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(((DashBrushRes) res).getColor());
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(18f);
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        // ComposePathEffect rounds the corners first and then cuts the rounded path into equal
        // dashes and gaps; these 108 px defaults last only until setWidthRatio replaces them.
        dashPaint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[]{18f*6, 18f*6}, 0), new CornerPathEffect(50f)));
    }

    @Override
    public void draw(Canvas canvas) {
        dashPaint.setStrokeWidth(canvas.getWidth() * widthRatio);
        canvas.drawPath(path, dashPaint);
    }

    @Override
    public void setWidthRatio(float ratio) {
        super.setWidthRatio(ratio);
        // Dash and gap each equal three brush widths in view pixels. For example, a 1080 px view
        // with ratio 0.025 gives 27 px strokes and 81 px dashes.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{viewWidth * ratio * 3, viewWidth * ratio * 3}, 0);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(50f);
        dashPaint.setPathEffect(new ComposePathEffect(dashPathEffect, cornerPathEffect));
    }

    @Override
    public Brush copyScaled(float scaleFactor, float xOffset, float yOffset) {
        // Returns this same object, so callers such as computeBounds read this brush's own points.
        return this;
    }

}
