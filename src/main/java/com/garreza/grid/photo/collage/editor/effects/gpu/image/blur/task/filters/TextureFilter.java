package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BitmapEffect;

/**
 * Lays a texture, stretched to the picture, over it in overlay mode (dark texture areas darken,
 * light ones lighten, mid grey keeps the picture), weighted by the texture's own alpha.
 */
public class TextureFilter extends BitmapEffect {

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int[] texture = bitmapPixels(width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int t = texture[i];
            float alpha = (t >>> 24) / 255f;
            int result = c & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int base = c >> shift & 0xff;
                int blend = t >> shift & 0xff;
                int overlay = base < 128 ? 2 * base * blend / 255 : 255 - 2 * (255 - base) * (255 - blend) / 255;
                result |= mix(base, overlay, alpha) << shift;
            }
            pixels[i] = result;
        }
    }
}
