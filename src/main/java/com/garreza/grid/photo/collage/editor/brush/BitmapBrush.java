/*
 * Stamps a scaled copy of the resource bitmap at even distances along the stroke path, turning
 * each copy 40 degrees more than the one before. The path itself comes from the inherited
 * startStroke and continueStroke. The bitmap is read from the BitmapRes once, in the constructor,
 * so loadBitmap must have run before the brush is built; otherwise draw returns without drawing.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;

/**
 * Image brush type.
 * This brush stamps the resource's bitmap along the path, turning each copy by 40 degrees.
 */
public class BitmapBrush extends Brush {
    private Bitmap bitmap;
    private BitmapRes bitmapRes;
    /**
     * Drawn width of each stamp as a fraction of the canvas width; a fifth of that width is also
     * the distance between stamps.
     */
    private float spacingRatio = .15f;
    private PathMeasure measure;
    private float pos[] = new float[2];
    private float tan[] = new float[2];
    private Paint paint;

    public BitmapBrush(BrushRes brushRes) {
        super(brushRes);
        bitmapRes = (BitmapRes) brushRes;
        bitmap = bitmapRes.getBitmap();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;

        // Example: a 1000 px canvas gives width = 150, so each copy is 150 px wide and step = 150
        // / 5 = 30 px along the path.
        int width = Math.round(canvas.getWidth() * spacingRatio);
        int bitmapWidth = bitmap.getWidth();
        measure = new PathMeasure(path, false);
        // Maps the bitmap's own width onto the target width; a 300 px bitmap at width 150 gives
        // 0.5.
        float scale = (float) width / (float) bitmapWidth;

        int step = width / 5;
        for (int i = 0, rotation = 0; i < measure.getLength(); i += step, rotation += 40) {
            measure.getPosTan(i, pos, tan);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Scale first, then translate, so the scaled bitmap's top-left sits half a stamp width
            // above and left of the path point; the rotation then turns it about that point.
            matrix.postTranslate(pos[0] - (width / 2f), pos[1] - (width / 2f));
            matrix.postRotate(rotation, pos[0], pos[1]);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public Brush copyScaled(float scale, float offsetX, float offsetY) {
        Brush copy = new BitmapBrush(brushRes);

        boolean isFirst = true;
        for (PointF point : getPoints()) {
            float x = scale * point.x;
            float y = scale * point.y;

            // The first point starts the copy's path and the rest continue it, so the copy
            // rebuilds the same curve smoothing from the scaled points.
            if (isFirst) {
                copy.startStroke(x, y);
                isFirst = false;
            } else
                copy.continueStroke(x, y);
        }
        return copy;
    }
}
