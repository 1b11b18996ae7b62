/*
 * Draws the shadow silhouette of an outlined shape: the stored path is filled and stroked at the
 * stored width, either onto a given canvas shifted down by dy, or into a new black-on-transparent
 * bitmap sized by setBitmapSize. The path, stroke width and bitmap size must be set before
 * drawing. With no path, neither draw paints anything.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Shadow of a special (outlined) shape: its path filled and stroked with the outline's width. For
 * a saved picture the shape is drawn into a bitmap of the picture's size, which the caller blurs.
 */
public class SpecialShadowShape extends ShadowShape {
    /**
     * Shared by both draws. When it is null, drawShape returns early and createShadowBitmap
     * returns an empty bitmap.
     */
    private Path path;
    private float strokeWidth;
    private int bitmapWidth;
    private int bitmapHeight;

    public SpecialShadowShape(Context context) {
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float dy) {
        if (path == null) {
            return;
        }
        // Copied so the caller's paint keeps its own style and stroke width.
        Paint shapePaint = new Paint(paint);
        shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shapePaint.setStrokeWidth(strokeWidth);
        // save and restore keep the dy shift from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(0, dy);
        canvas.drawPath(path, shapePaint);
        canvas.restore();
    }

    /**
     * The shape in black on a transparent bitmap of the set size, moved down by the bottom
     * shadow's offset, its outline widened by the given factor.
     */
    public Bitmap createShadowBitmap(float strokeScale) {
        // createBitmap rejects zero sizes, so a size that was never set (0 x 0) gives a 1 x 1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bitmapWidth), Math.max(1, bitmapHeight), Bitmap.Config.ARGB_8888);
        if (path != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // For example, width 4 and factor 1.5 give a 6 px stroke, half of which lies outside
            // the path.
            paint.setStrokeWidth(strokeWidth * strokeScale);
            Canvas canvas = new Canvas(bitmap);
            // params is inherited; when it is null the shape is not shifted.
            canvas.translate(0, params != null ? params.bottomOffset : 0);
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }
}
