/*
 * Paints a collage background onto a canvas. With no bitmap it paints a solid color; when tiled it
 * repeats the bitmap across the layer; otherwise it copies the bitmap's top-left area at layer
 * size. It also tracks display sizes, which the setters can only raise and which draw recomputes
 * from the aspect ratio.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class BackgroundLayer {
    public Bitmap bitmap;
    public int backgroundColor;
    private int height;
    private int width;
    private Paint paint;

    private boolean tiled = false;
    private int displayWidth = 640;
    private int displayHeight = 640;

    /**
     * Dithering and bitmap filtering on the paint smooth the drawn bitmap.
     */
    public BackgroundLayer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Raises displayWidth, not displayHeight, when the height exceeds it; setWidth likewise raises
     * displayHeight.
     */
    public void setHeight(int height) {
        this.height = height;
        if (this.height > this.displayWidth) {
            this.displayWidth = this.height;
        }
    }

    public void setWidth(int width) {
        this.width = width;
        if (this.width > this.displayHeight) {
            this.displayHeight = this.width;
        }
    }

    public int getWidth() {
        return width;
    }

    public void draw(Canvas canvas) {
        int width = getWidth();
        // With a zero or negative width or height, nothing is drawn.
        if (width > 0 && getHeight() > 0) {
            // For example, setWidth(800) lifts displayHeight from 640 to 800 and setHeight(400)
            // leaves displayWidth alone. Draw then sets displayWidth to 800 * 400 / 800 = 400.
            this.displayWidth = (int) (((float) this.displayHeight) * (((float) getHeight()) / ((float) width)));
            if (this.bitmap == null) {
                Rect rect = new Rect(0, 0, getWidth(), getHeight());
                canvas.drawColor(this.backgroundColor);
            } else if (this.tiled) {
                BitmapDrawable drawable = new BitmapDrawable(this.bitmap);
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                drawable.setTileModeXY(tileMode, tileMode);
                drawable.setDither(true);
                drawable.setBounds(new Rect(0, 0, this.width, this.height));
                drawable.draw(canvas);
            } else {
                // Source and destination rects are equal, so the bitmap's top-left width-by-height
                // region is copied without scaling.
                canvas.drawBitmap(this.bitmap, new Rect(0, 0, width, getHeight()), new Rect(0, 0, getWidth(), getHeight()), this.paint);
            }
        }
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setTiled(boolean tiled) {
        this.tiled = tiled;
    }
}
