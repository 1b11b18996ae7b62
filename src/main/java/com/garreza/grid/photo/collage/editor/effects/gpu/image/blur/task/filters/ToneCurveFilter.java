package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maps the channels through tone curves read from a Photoshop .acv file: the red, green and blue
 * curves first, then the composite (RGB) curve. Each curve is a smooth (natural cubic) spline
 * through its points; a channel without a curve stays as it is.
 */
public class ToneCurveFilter extends BaseFilter {
    private int[] composite = identity();
    private int[][] channels = {identity(), identity(), identity()};

    /**
     * An .acv file: version and curve count (16-bit each), then per curve a point count and the
     * points as (output, input) pairs of 16-bit values 0..255. The curves come composite, red,
     * green, blue.
     */
    public void loadCurve(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort();
        int count = in.readShort();
        for (int curve = 0; curve < count; curve++) {
            int points = in.readShort();
            int[] xs = new int[points];
            int[] ys = new int[points];
            for (int p = 0; p < points; p++) {
                ys[p] = in.readShort();
                xs[p] = in.readShort();
            }
            if (curve == 0) {
                composite = spline(xs, ys);
            } else if (curve <= 3) {
                channels[curve - 1] = spline(xs, ys);
            }
        }
        in.close();
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xff000000) | composite[channels[0][c >> 16 & 0xff]] << 16
                    | composite[channels[1][c >> 8 & 0xff]] << 8 | composite[channels[2][c & 0xff]];
        }
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) table[i] = i;
        return table;
    }

    /**
     * The 256 values of the natural cubic spline through the points (inputs rising); flat before
     * the first point and after the last.
     */
    static int[] spline(int[] xs, int[] ys) {
        int n = xs.length;
        if (n < 2) return identity();
        double[] second = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (double) (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * second[i - 1] + 2;
            second[i] = (sig - 1) / p;
            u[i] = (double) (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (double) (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6 * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        for (int k = n - 2; k >= 0; k--) {
            second[k] = second[k] * second[k + 1] + u[k];
        }
        int[] table = new int[256];
        int k = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (x > xs[k + 1]) k++;
                double h = xs[k + 1] - xs[k];
                double a = (xs[k + 1] - x) / h;
                double b = (x - xs[k]) / h;
                y = a * ys[k] + b * ys[k + 1] + ((a * a * a - a) * second[k] + (b * b * b - b) * second[k + 1]) * h * h / 6;
            }
            table[x] = clamp((int) Math.round(y));
        }
        return table;
    }
}
