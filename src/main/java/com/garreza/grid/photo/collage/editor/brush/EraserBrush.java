/*
 * Clears pixels along the stroke path: the CLEAR transfer mode makes every covered pixel
 * transparent, whatever was drawn there before.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser brush type.
 * This brush lets the user remove previous brush strokes partially or fully.
 */
public class EraserBrush extends Brush {
    private Paint paint;

    /**
     * An eraser has no brush resource.
     */
    public EraserBrush() {
        super(null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // The width is recomputed on each draw from the canvas width; 1000 px × 0.02 gives 20 px.
        paint.setStrokeWidth(canvas.getWidth() * widthRatio);
        canvas.drawPath(path, paint);
    }

    @Override
    public Brush copyScaled(float scale, float offsetX, float offsetY) {
        // erasers are not resizable
        return this;
    }
}
