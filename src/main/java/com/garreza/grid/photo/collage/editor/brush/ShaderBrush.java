/*
 * Paints strokes textured with a brush icon. The constructor scales the IconBrushRes bitmap to an
 * iconSize square and installs it as a repeating shader. draw then strokes the brush path with
 * that paint at canvas width times widthRatio, rounded.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ShaderBrush extends Brush {

    private Paint strokePaint;

    public ShaderBrush(BrushRes res) {
        super(res);
        IconBrushRes iconBrushRes = (IconBrushRes) res;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(20f);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        Bitmap iconBitmap = iconBrushRes.getIconBitmap();
        // Needs a non-null bitmap from getIconBitmap and a positive iconSize. The shader tiles
        // from the canvas origin, so the pattern stays fixed while the path moves across it.
        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconBrushRes.getIconSize(), iconBrushRes.getIconSize(), false);
        BitmapShader shader = new BitmapShader(iconBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        strokePaint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        strokePaint.setStrokeWidth(Math.round(canvas.getWidth() * widthRatio));
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public Brush copyScaled(float scaleFactor, float xOffset, float yOffset) {
        return this;
    }

}
