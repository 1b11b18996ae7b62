package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base;

import android.graphics.Bitmap;

/**
 * A filter with a second input picture (a colour table or a texture), set after construction.
 */
public class BitmapEffect extends BaseFilter {
    protected Bitmap bitmap;

    public BitmapEffect() {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The second input's pixels at the given size (scaled when its own size differs).
     */
    protected int[] bitmapPixels(int width, int height) {
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
