package com.garreza.grid.photo.collage.editor.gpufilters;

/**
 * Adds the brightness (-1..1, a share of full scale) to every colour channel: 0.5 adds 128.
 */
public class BrightnessFilter extends GpuFilter {
    private final float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int offset = Math.round(brightness * 255);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | clamp((c >> 16 & 0xff) + offset) << 16
                    | clamp((c >> 8 & 0xff) + offset) << 8 | clamp((c & 0xff) + offset);
        }
    }
}
