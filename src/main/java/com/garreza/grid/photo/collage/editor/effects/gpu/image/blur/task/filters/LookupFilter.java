package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BitmapEffect;

/**
 * Maps every colour through a lookup image: a colour cube of n levels laid out as square tiles,
 * one tile per blue level, red across a tile and green down it (512 px for 64 levels in 8x8
 * tiles, 64 px for 16 levels in 4x4). Colours between the levels are interpolated.
 */
public class LookupFilter extends BitmapEffect {

    @Override
    protected void apply(int[] pixels, int width, int height) {
        int side = bitmap.getWidth();
        int[] table = new int[side * side];
        bitmap.getPixels(table, 0, side, 0, 0, side, side);
        int levels = (int) Math.round(Math.cbrt((double) side * side));
        int tilesPerRow = side / levels;
        float step = (levels - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = (c >> 16 & 0xff) * step, g = (c >> 8 & 0xff) * step, b = (c & 0xff) * step;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            float[] sum = new float[3];
            for (int corner = 0; corner < 8; corner++) {
                int dr = corner & 1, dg = corner >> 1 & 1, db = corner >> 2 & 1;
                float weight = (dr == 1 ? r - r0 : 1 - (r - r0)) * (dg == 1 ? g - g0 : 1 - (g - g0))
                        * (db == 1 ? b - b0 : 1 - (b - b0));
                if (weight == 0) continue;
                int tile = Math.min(b0 + db, levels - 1);
                int x = tile % tilesPerRow * levels + Math.min(r0 + dr, levels - 1);
                int y = tile / tilesPerRow * levels + Math.min(g0 + dg, levels - 1);
                int t = table[y * side + x];
                sum[0] += weight * (t >> 16 & 0xff);
                sum[1] += weight * (t >> 8 & 0xff);
                sum[2] += weight * (t & 0xff);
            }
            pixels[i] = (c & 0xff000000) | clamp(Math.round(sum[0])) << 16
                    | clamp(Math.round(sum[1])) << 8 | clamp(Math.round(sum[2]));
        }
    }
}
