/*
 * Wraps one Bitmap as a Drawable that paints it unscaled from the canvas origin. The constructor
 * records the bitmap's size once and builds a full-size rectangle and a smoothing Paint. draw
 * copies that rectangle onto the same rectangle of the canvas, so the Drawable's own bounds never
 * affect where or how large it paints. Alpha and colour filter go to the Paint and apply on the
 * next draw.
 */
package com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapDrawable2 extends Drawable implements BitmapMarker {
    /**
     * Set once from the bitmap, or 0 by 0 when it is null. They are also reported as the intrinsic
     * and minimum sizes.
     */
    protected int width, height;

    protected Bitmap bitmap;
    protected Paint paint;

    protected Rect bounds;


    public BitmapDrawable2(final Bitmap bitmap) {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.bitmap = bitmap;

        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        bounds = new Rect(0, 0, width, height);

        new RectF(bounds);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn for a null or recycled bitmap. Source and destination are the same
        // rectangle, so a 300 by 200 bitmap always covers canvas pixels 0 to 300 by 0 to 200.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, bounds, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorfilter) {
        paint.setColorFilter(colorfilter);
    }
}
