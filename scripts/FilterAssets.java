/*
 * Generates the filter assets as working placeholders under src/main/assets/filter/. Colour lookup
 * tables are computed per pixel by lut() from a row of tint parameters, and overlay textures are
 * diagonal ARGB gradients from gradient(). Tone curves are written by writeAcv() as binary files
 * of 16-bit values, and a hue/brightness sweep serves as the strip thumbnail. main walks the
 * tables in order and hands every image to write(), which creates missing folders and picks JPEG
 * or PNG from the extension.
 */
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Writes the filter assets FilterFactory reads, as plain placeholders that work (no art): 64 px
 * colour lookup tables (16 levels) each with its own tint, small overlay textures, tone curves
 * (.acv) and the strip's thumbnail. Run from the project root: java scripts/FilterAssets.java
 */
public class FilterAssets {
    /**
     * Asset names below are appended to this, so they are relative to the filter folder.
     */
    static final String ROOT = "src/main/assets/filter/";

    public static void main(String[] args) throws IOException {
        // name, saturation, gain r g b, offset r g b, contrast
        Object[][] luts = {
            {"lookupFliter/lookup01.jpg", 1.0, 1.1, 1.0, 0.9, 10, 0, 0, 1.0},
            {"lookupFliter/lookup03.jpg", 1.0, 0.9, 1.0, 1.1, 0, 0, 10, 1.0},
            {"lookupFliter/lookup05.jpg", 0.3, 1.1, 1.0, 0.8, 20, 10, 0, 1.0},
            {"lookupFliter/lookup12.jpg", 1.2, 1.0, 1.0, 1.0, 0, 0, 0, 1.3},
            {"lookupFliter/lookup14.jpg", 0.8, 0.8, 0.8, 0.8, 40, 40, 40, 1.0},
            {"tone_lookup/Young.png", 1.1, 1.05, 1.0, 1.0, 15, 10, 10, 1.0},
            {"tone_lookup/Warm.jpg", 1.0, 1.15, 1.05, 0.85, 10, 5, 0, 1.0},
            {"tone_lookup/Natural.jpg", 1.15, 1.0, 1.0, 1.0, 0, 0, 0, 1.05},
            {"tone_lookup/Romance.jpg", 0.9, 1.1, 0.95, 1.05, 20, 0, 15, 1.0},
            {"tone_lookup/Time.jpg", 0.5, 1.0, 0.95, 0.8, 15, 10, 0, 0.9},
            {"tone_lookup/Once.jpg", 0.7, 0.85, 0.85, 0.85, 35, 30, 25, 1.0},
            {"tone_lookup/Cupcake.jpg", 0.8, 0.9, 0.9, 0.9, 30, 20, 35, 1.0},
            {"tone_lookup/Froyo.jpg", 1.0, 0.9, 1.1, 1.05, 0, 10, 10, 1.0},
            {"tone_lookup/Eclair.jpg", 0.6, 1.05, 0.9, 0.75, 15, 5, 0, 1.1},
            {"tone_lookup/Apple.jpg", 1.1, 1.2, 0.95, 0.95, 10, 0, 0, 1.0},
            {"tone_lookup/Cherry.jpg", 1.1, 1.15, 0.9, 1.0, 15, 0, 10, 1.0},
            {"tone_lookup/Coconut.jpg", 0.9, 1.0, 1.0, 1.0, 25, 25, 20, 0.95},
            {"tone_lookup/Pink.jpg", 1.0, 1.1, 0.9, 1.05, 30, 0, 20, 1.0},
            {"tone_lookup/Yellow.jpg", 1.0, 1.1, 1.1, 0.8, 10, 10, 0, 1.0},
            {"tone_lookup/Hulk.jpg", 1.0, 0.85, 1.2, 0.85, 0, 15, 0, 1.0},
            {"tone_lookup/Blue.jpg", 1.0, 0.85, 0.95, 1.2, 0, 0, 20, 1.0},
        };
        // The extension of l[0] alone decides the format, so Young.png is stored losslessly and
        // the others as JPEG.
        for (Object[] l : luts) {
            write(lut(l), (String) l[0]);
        }
        // name, top-left colour, bottom-right colour (ARGB)
        Object[][] textures = {
            {"N2/n2_1.png", 0x80ff8040, 0x80402010}, {"N2/n2_2.png", 0x40ffffff, 0x40000000},
            {"N3/n3_1.png", 0x804080ff, 0x80102040}, {"N3/n3_2.png", 0x40ffff80, 0x40000000},
            {"N4/n4_1.png", 0x80ff40a0, 0x80401020}, {"N4/n4_2.png", 0x40ffffff, 0x40202020},
            {"N5/n5_1.png", 0x8040ff80, 0x80104020}, {"N5/n5_2.png", 0x40ffe0c0, 0x40000000},
            {"N8/n8_1.png", 0xa0ffd080, 0xa0603010}, {"N9/m9_1.png", 0xa0a0c0ff, 0xa0203060},
            {"tone_lookup/Pure.png", 0x60ffffff, 0x60c0c0c0},
        };
        for (Object[] t : textures) {
            // Each texture is 32 px, running from the first colour at the top-left to the second
            // at the bottom-right.
            write(gradient(32, (Integer) t[1], (Integer) t[2]), (String) t[0]);
        }
        // curve points (input, output) for composite, red, green, blue
        int[][][][] curves = {
            {{{0, 0}, {128, 150}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {255, 255}}},
            {{{0, 0}, {64, 48}, {192, 210}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {255, 255}}},
            {{{0, 0}, {255, 255}}, {{0, 0}, {128, 150}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {128, 110}, {255, 255}}},
            {{{0, 0}, {255, 255}}, {{0, 0}, {128, 110}, {255, 255}}, {{0, 0}, {255, 255}}, {{0, 0}, {128, 150}, {255, 255}}},
            {{{0, 30}, {255, 230}}, {{0, 0}, {255, 255}}, {{0, 0}, {128, 140}, {255, 255}}, {{0, 0}, {255, 255}}},
            {{{0, 0}, {128, 100}, {255, 255}}, {{0, 10}, {255, 255}}, {{0, 0}, {255, 240}}, {{0, 20}, {255, 255}}},
        };
        String[] acv = {"T02", "T03", "T04", "T05", "T06", "T08"};
        // acv[i] is paired with curves[i], so both arrays must stay in the same order and curves
        // must be at least as long as acv.
        for (int i = 0; i < acv.length; i++) {
            writeAcv(curves[i], "acv/" + acv[i] + ".acv");
        }
        BufferedImage thumb = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Hue goes once around the colour wheel from left to right, and brightness rises
                // from 0.35 at the top to 0.35 + 63/100 = 0.98 at the bottom.
                thumb.setRGB(x, y, java.awt.Color.HSBtoRGB(x / 64f, 0.6f, 0.35f + y / 100f));
            }
        }
        write(thumb, "picgridfilter.png");
    }

    static BufferedImage lut(Object[] p) {
        // 16 levels per channel and 4 tiles a side give a 64 px square: the 16 blue levels sit as
        // 16×16 tiles in a 4×4 grid.
        int levels = 16, tiles = 4, side = levels * tiles;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int b = 0; b < levels; b++) {
            for (int g = 0; g < levels; g++) {
                for (int r = 0; r < levels; r++) {
                    // Level × 17 maps 0..15 onto 0..255, because 15 × 17 = 255.
                    double[] c = {r * 17, g * 17, b * 17};
                    // Grey uses the Rec. 601 luma weights, and saturation scales each channel's
                    // distance from it.
                    double grey = 0.299 * c[0] + 0.587 * c[1] + 0.114 * c[2];
                    int rgb = 0;
                    for (int k = 0; k < 3; k++) {
                        // Each channel is processed in order: saturation about grey, contrast
                        // about 128, then gain and offset. For lookup01 at r = g = b = 8 (value
                        // 136), grey is 136, so red becomes 136 × 1.1 + 10 = 159.6 → 160, green
                        // stays 136 and blue becomes 122.4 → 122.
                        double v = grey + (c[k] - grey) * (Double) p[1];
                        v = (v - 128) * (Double) p[8] + 128;
                        v = v * (Double) p[2 + k] + (Integer) p[5 + k];
                        // The result is rounded and clamped to 0..255. Shifting left by 8 before
                        // each channel leaves red in the top byte and blue in the bottom one.
                        rgb = rgb << 8 | (int) Math.max(0, Math.min(255, Math.round(v)));
                    }
                    // Blue picks the tile and red and green the pixel inside it. For b = 8, g = 8,
                    // r = 8 the tile is column 8 % 4 = 0, row 8 / 4 = 2, so the pixel lands at x =
                    // 8, y = 40.
                    image.setRGB(b % tiles * levels + r, b / tiles * levels + g, rgb);
                }
            }
        }
        return image;
    }

    static BufferedImage gradient(int side, int from, int to) {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // t runs from 0 at the top-left to 1 at the bottom-right along the diagonal. On a
                // 32 px side, (31, 0) gives 31/62 = 0.5. With side 1 the division is 0/0.0, t is
                // NaN and Math.round gives 0, so the pixel is fully transparent black.
                double t = (x + y) / (2.0 * (side - 1));
                int argb = 0;
                for (int shift = 24; shift >= 0; shift -= 8) {
                    // Alpha, red, green and blue are each interpolated on their own; >>> keeps the
                    // sign bit out of the alpha byte.
                    int a = from >>> shift & 0xff, b = to >>> shift & 0xff;
                    argb |= (int) Math.round(a + (b - a) * t) << shift;
                }
                image.setRGB(x, y, argb);
            }
        }
        return image;
    }

    static void write(BufferedImage image, String name) throws IOException {
        File file = new File(ROOT + name);
        file.getParentFile().mkdirs();
        // Unlike the decorations script, only ".jpg" gives JPEG here and every other name gives
        // PNG.
        ImageIO.write(image, name.endsWith(".jpg") ? "jpg" : "png", file);
    }

    static void writeAcv(int[][][] curves, String name) throws IOException {
        File file = new File(ROOT + name);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // DataOutputStream writes big-endian 16-bit values: a version of 1, the curve count,
            // then for each curve its point count and its points.
            out.writeShort(1);
            out.writeShort(curves.length);
            for (int[][] curve : curves) {
                out.writeShort(curve.length);
                for (int[] point : curve) {
                    // Output is written before input, so the {input, output} pairs are stored
                    // swapped: {128, 150} is written as 150 then 128.
                    out.writeShort(point[1]);
                    out.writeShort(point[0]);
                }
            }
        }
    }
}
