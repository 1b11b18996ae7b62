/*
 * Recolours an ARGB pixel array in place. Each pixel's centre is measured in normalised 0..1
 * coordinates against the vignette centre, so a non-square image gets an elliptical falloff. The
 * smoothstepped distance gives the share that mix, from GpuFilter, receives for each colour
 * channel. The alpha byte is copied through unchanged.
 */
package com.garreza.grid.photo.collage.editor.gpufilters;

import android.graphics.PointF;

/**
 * Fades the picture towards the vignette colour with the distance from the centre (coordinates
 * 0..1 across each side): nothing inside the start distance, all colour beyond the end, a smooth
 * step between.
 */
public class VignetteFilter extends GpuFilter {
    private PointF center = new PointF(0.5f, 0.5f);
    private float[] color = {0f, 0f, 0f};
    private float start = 0.3f;
    private float end = 0.75f;

    public void setVignetteCenter(PointF center) {
        this.center = center;
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteEnd(float end) {
        this.end = end;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The +0.5 samples the pixel's centre. With width 100, x 49 gives 0.495 and x 50
                // gives 0.505, so the default centre 0.5 sits between the two middle columns.
                float dx = (x + 0.5f) / width - center.x;
                float dy = (y + 0.5f) / height - center.y;
                // Worked example with the defaults: a distance of 0.525 gives (0.525-0.3)/0.45 =
                // 0.5, and the centre's distance of 0 clamps to 0.
                float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - start) / (end - start)));
                // Smoothstep eases both ends of the ramp: t 0.5 gives 0.25*(3-1) = 0.5, and t 0.9
                // gives 0.81*1.2 ≈ 0.97.
                float percent = t * t * (3 - 2 * t);
                int i = y * width + x;
                int c = pixels[i];
                // The >> shift carries the sign of the alpha byte, so each channel is masked with
                // 0xff after shifting. The colour components are scaled from 0..1 to 0..255.
                pixels[i] = (c & 0xff000000) | mix(c >> 16 & 0xff, Math.round(color[0] * 255), percent) << 16
                        | mix(c >> 8 & 0xff, Math.round(color[1] * 255), percent) << 8
                        | mix(c & 0xff, Math.round(color[2] * 255), percent);
            }
        }
    }
}
