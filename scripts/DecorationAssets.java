/*
 * Generates placeholder pictures and one JSON file under src/main/assets/. Each picture is a
 * square of a single colour from colour(): the hue is spread over the groups and the lightness
 * over the items, so no two pictures in a group share a colour. main works through the offline
 * background groups, the online logos, the background bar's seven groups and the frames, in that
 * order. Every file goes through write(), which creates missing folders and picks PNG or JPEG from
 * the extension. The frame loop also builds framerRefresh.json, one entry of four edge pieces per
 * frame id, which is written last.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the assets the collage editor's backgrounds and frames read, as plain placeholders (no
 * art): one solid colour per picture, a hue per group and a lightness per item, so every choice
 * shows a colour of its own. Run from the project root: java scripts/DecorationAssets.java
 */
public class DecorationAssets {
    /**
     * Every name below is appended to ROOT as is, so the trailing slash is what separates it from
     * the first folder.
     */
    static final String ROOT = "src/main/assets/";

    public static void main(String[] args) throws IOException {
        // BackgroundType's offline groups (asset folder, picture count) and the online ones' logos
        Object[][] offline = {
            {"gradient", 27}, {"valentine", 17}, {"valentine2", 10}, {"scrub", 15}, {"dark", 14},
            {"light", 14}, {"golden", 11}, {"golden2", 9}, {"lovered", 18}, {"mouth", 15},
        };
        // The group index sets the hue: "gradient" (g 0) gets hue 0 and "light" (g 5) gets 5/10 =
        // 0.5.
        for (int g = 0; g < offline.length; g++) {
            // The count must be an Integer literal, because the cast throws ClassCastException on
            // anything else.
            int count = (Integer) offline[g][1];
            for (int i = 1; i <= count; i++) {
                // Items count from 1, so the lightness stays inside 0.45..0.95: "gradient" item 1
                // gets 0.45 + 0.5 × 1/28 ≈ 0.468 and item 27 gets ≈ 0.932.
                write(solid(16, colour(g, offline.length, i, count)), "newbackgroud/" + offline[g][0] + "/" + i + ".jpg");
            }
        }
        write(solid(16, new Color(0xf4f4f4)), "newbackgroud/color/01.jpg");
        write(solid(16, new Color(0x9aa7b8)), "newbackgroud/home/img_bg_blur.jpg");
        String[] online = {"emoji", "ripple", "lovegreen", "colorful", "line", "toy", "yellow2", "autumn2",
            "triangle", "autumn", "yellow", "makeups", "kimo", "dessert", "halloween", "xmas"};
        for (int i = 0; i < online.length; i++) {
            // One logo per online group, each with item 1 of 2, so every logo has lightness 0.45 +
            // 0.5/3 ≈ 0.617 and differs only in hue.
            write(solid(16, colour(i, online.length, 1, 2)), "newbackgroud/online/" + online[i] + ".png");
        }
        // the background bar's seven image groups (CanvasConfig.sampleSizes gives their counts)
        int[] groupSizes = {16, 8, 8, 8, 8, 8, 8};
        for (int g = 0; g < groupSizes.length; g++) {
            String dir = "bground/bg" + (g + 1) + "/";
            for (int i = 1; i <= groupSizes[g]; i++) {
                Color c = colour(g, groupSizes.length, i, groupSizes[g]);
                write(solid(16, c), dir + "bg_icon_" + i + ".jpg");
                // Only the first group's folder (bg1) also gets full bg_main_ pictures beside its
                // icons.
                if (g == 0) {
                    write(solid(16, c), dir + "bg_main_" + i + ".jpg");
                }
            }
            // Group icons are written for the first six groups only. bg1's icon is JPEG and the
            // others are PNG.
            if (g < 6) {
                write(solid(16, colour(g, groupSizes.length, 1, 3)), dir + "bg_group_icon." + (g == 0 ? "jpg" : "png"));
            }
        }
        // frames: FrameCatalog's ids; those it builds as downloads read their pieces from files
        int[] assetFrames = {52, 15, 32, 18, 16, 9, 10, 39, 40, 34, 11, 12, 17, 42, 19, 24};
        int[] downloadFrames = {56, 55, 53, 59, 58, 60, 54, 57, 51, 50, 25, 41, 7, 31, 20, 21, 23, 14, 22, 36, 8, 26,
            13, 43, 45, 61, 62, 63, 44, 46, 47, 49, 48, 1, 6, 2, 4, 5, 3, 29, 27, 28, 38, 30, 33, 35, 37};
        StringBuilder json = new StringBuilder("{");
        // 16 asset frames plus 47 download frames give 63 hue steps, so every frame logo has a
        // colour of its own.
        int all = assetFrames.length + downloadFrames.length;
        for (int i = 0; i < all; i++) {
            boolean asset = i < assetFrames.length;
            int id = asset ? assetFrames[i] : downloadFrames[i - assetFrames.length];
            Color c = colour(i, all, 1, 2);
            write(solid(16, c), "framer/logo/" + id + ".png");
            // Download frames get a path under ".framer/", and no edge image is written for them.
            // Their pieces are marked fromFile, while asset frames get an 8 px edge.png here.
            String path = asset ? "framer/" + id + "/edge.png" : ".framer/" + id + "/edge.png";
            if (asset) {
                write(solid(8, c), path);
            }
            // Each entry is keyed by the frame id and holds four pieces on the 0..1000 grid: top
            // and bottom strips 1000×50 at y 0 and 950, then left and right strips 50×1000 at x 0
            // and 950. All four share one edge.png. A comma goes before every entry except the
            // first.
            json.append(i == 0 ? "" : ",").append("\n\"").append(id).append("\":[")
                .append(piece(1, asset, path, 0, 0, 1000, 50)).append(',')
                .append(piece(2, asset, path, 0, 950, 1000, 50)).append(',')
                .append(piece(3, asset, path, 0, 0, 50, 1000)).append(',')
                .append(piece(4, asset, path, 950, 0, 50, 1000)).append(']');
        }
        write(solid(16, Color.GRAY), "framer/logo/noframer.png");
        File out = new File(ROOT + "json/framer/framerRefresh.json");
        out.getParentFile().mkdirs();
        // The closing brace is appended here, so the JSON is complete only once the loop has
        // finished.
        Files.write(out.toPath(), json.append("\n}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One piece of a frame, placed on the layouts' 0..1000 grid. */
    static String piece(int id, boolean asset, String path, int x, int y, int w, int h) {
        // fromFile is the negation of asset, so the same path string stands for an asset in one
        // case and a file in the other.
        return "{\"id\":" + id + ",\"fromFile\":" + !asset + ",\"path\":\"" + path + "\",\"offsetX\":" + x
            + ",\"offsetY\":" + y + ",\"width\":" + w + ",\"height\":" + h + "}";
    }

    static Color colour(int group, int groups, int item, int items) {
        // Hue is group/groups and saturation a fixed 0.6. Brightness rises with item/(items+1), so
        // item 1 of 2 gives 0.45 + 0.5/3 ≈ 0.617.
        return Color.getHSBColor(group / (float) groups, 0.6f, 0.45f + 0.5f * item / (items + 1));
    }

    static BufferedImage solid(int size, Color c) {
        // TYPE_INT_RGB has no alpha, which suits the JPEG output.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, c.getRGB());
            }
        }
        return image;
    }

    static void write(BufferedImage image, String name) throws IOException {
        File file = new File(ROOT + name);
        file.getParentFile().mkdirs();
        // Only names ending in ".png" are written as PNG; everything else is written as JPEG.
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
    }
}
