/*
 * stackBlur copies the pixels into an int array and runs blurLines twice with swapped strides,
 * first along rows and then along columns, before writing the array back. The second buffer only
 * carries the row result into the column pass.
 */
package com.garreza.grid.photo.collage.editor.blur.stack;

import android.graphics.Bitmap;

/**
 * Stack blur on the CPU: each pixel becomes the weighted mean of its neighbours within the radius,
 * the weight falling linearly with the distance (a row pass, then a column pass; edges repeat).
 */
public class StackBlur {

    /**
     * Blurs into the given bitmap when reuse is set and it is mutable, else into a copy; returns
     * the blurred bitmap. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap stackBlur(Bitmap source, int radius, boolean reuse) {
        // Without reuse, or with an immutable source, the source is left untouched and a mutable
        // ARGB_8888 copy is blurred instead.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius of 0 or less returns before any pixel work, so the result is the source itself
        // when reuse applies, otherwise a plain copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Two w × h int buffers, so a 1000 × 1000 picture takes 4 MB each.
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row pass: h lines of length w, each starting w apart with neighbours 1 apart, reading
        // pixels and writing rows.
        blurLines(pixels, rows, h, w, w, 1, radius);
        // Column pass: w lines of length h, each starting 1 apart with neighbours w apart, reading
        // rows and writing back into pixels for setPixels.
        blurLines(rows, pixels, w, h, 1, w, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of the given length; a line starts at line * lineStep and its pixels are step
     * apart.
     */
    private static void blurLines(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        for (int line = 0; line < lines; line++) {
            int first = line * lineStep;
            for (int pos = 0; pos < length; pos++) {
                long a = 0, r = 0, g = 0, b = 0, total = 0;
                for (int d = -radius; d <= radius; d++) {
                    // Triangle weights: radius 2 gives 1, 2, 3, 2, 1 with a total of 9, and the
                    // total is always (radius + 1) squared.
                    int weight = radius + 1 - Math.abs(d);
                    // Offsets past either end clamp to the line's first or last pixel, so edge
                    // pixels are counted several times.
                    int c = in[first + Math.min(length - 1, Math.max(0, pos + d)) * step];
                    // The unsigned shift keeps alpha from going negative; the other channels are
                    // masked with 0xff.
                    a += (c >>> 24) * weight;
                    r += (c >> 16 & 0xff) * weight;
                    g += (c >> 8 & 0xff) * weight;
                    b += (c & 0xff) * weight;
                    total += weight;
                }
                // Integer division truncates each channel mean, which stays within 0 to 255, so
                // the channels do not overlap when packed back.
                out[first + pos * step] = (int) (a / total) << 24 | (int) (r / total) << 16 | (int) (g / total) << 8 | (int) (b / total);
            }
        }
    }
}
