/*
 * Paints a repeating two-colour checkerboard. The constructor renders one 2x2-tile bitmap once and
 * installs it as a repeating BitmapShader on the paint. After that, draw only fills the canvas
 * with that paint, and setAlpha and setColorFilter adjust the same paint.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CheckerboardDrawable extends Drawable {

    private Paint paint;

    private int tileSize;
    private int darkColor;
    private int lightColor;

    private CheckerboardDrawable(Builder builder) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.tileSize = builder.tileSize;

        this.darkColor = builder.darkColor;
        this.lightColor = builder.lightColor;

        // Must run after the fields above are set, because the pattern reads tileSize and both
        // colours.
        buildPattern();
    }

    private void buildPattern() {
        // With the default tileSize of 40, the bitmap is 80x80 pixels.
        int checkSize = tileSize * 2;

        // Create a bitmap 2 tiles wide and 2 tiles tall. Check & Uncheck each tile in
        // a checkerboard pattern and use the result as a shader for the paint.
        Bitmap bitmap = Bitmap.createBitmap(checkSize, checkSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        Canvas canvas = new Canvas(bitmap);

        // Trace with a tile of 40: this rect (0,0,40,40) is dark, the first offset moves it to
        // (40,40,80,80) for the other dark cell, and the next two offsets give (0,40,40,80) and
        // (40,0,80,40) in the light colour.
        Rect r = new Rect(0, 0, tileSize, tileSize);
        paint.setColor(darkColor);
        canvas.drawRect(r, paint);
        r.offset(tileSize, tileSize);
        canvas.drawRect(r, paint);
        paint.setColor(lightColor);
        r.offset(-tileSize, 0);
        canvas.drawRect(r, paint);
        r.offset(tileSize, -tileSize);
        canvas.drawRect(r, paint);

        // REPEAT on both axes tiles the 2x2 block over any area, so the pattern does not depend on
        // the drawable's size.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT));
    }

    /**
     * Passes a fresh Builder, so instances made here use the Builder's default tile size and
     * colours.
     */
    public static CheckerboardDrawable create() {
        return new CheckerboardDrawable(new Builder());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // drawPaint covers the canvas's whole current clip rather than getBounds().
        canvas.drawPaint(paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Holds the values the private constructor copies: tile size in pixels and the dark and light
     * cell colours.
     */
    public static final class Builder {

        private int lightColor = 0xFFF3F3F3;
        private int darkColor = 0xFFC2C2C2;

        private int tileSize = 40;

    }
}
