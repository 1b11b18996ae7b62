package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base;

import android.graphics.Bitmap;

/**
 * One picture filter, computed on the CPU over ARGB pixels. The plain filter keeps the picture as
 * it is; subclasses give their colour rule in apply. The intensity blends the filtered colours
 * with the colours that came in: 0 keeps the input, 1 (the default) gives the full effect.
 */
public class BaseFilter {
    protected float intensity = 1.0f;

    public BaseFilter() {
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /**
     * Returns a new bitmap: the source run through this filter. The source is only read.
     */
    public Bitmap filter(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        process(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Runs the colour rule over the pixels in place, then blends with the input by intensity.
     */
    public void process(int[] pixels, int width, int height) {
        int[] input = intensity < 1.0f ? pixels.clone() : null;
        apply(pixels, width, height);
        if (input != null) {
            for (int i = 0; i < pixels.length; i++) {
                int a = input[i];
                int b = pixels[i];
                pixels[i] = (b & 0xff000000)
                        | mix(a >> 16 & 0xff, b >> 16 & 0xff, intensity) << 16
                        | mix(a >> 8 & 0xff, b >> 8 & 0xff, intensity) << 8
                        | mix(a & 0xff, b & 0xff, intensity);
            }
        }
    }

    /**
     * The colour rule; the plain filter keeps every pixel.
     */
    protected void apply(int[] pixels, int width, int height) {
    }

    protected static int mix(int from, int to, float amount) {
        return clamp(Math.round(from + (to - from) * amount));
    }

    protected static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
