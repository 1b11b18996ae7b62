/*
 * Lists every sticker pack as an enum constant carrying a name, sticker count, image extension,
 * display info and unlock data. Each constant's argument list selects one of four private
 * constructors: bundled, free download, ad-unlocked download or purchase-unlocked download. The
 * three download forms set isOnline and derive onlinePath and localPath from one folder argument
 * through ResourceDownloader during class initialisation. All fields are mutable through public
 * setters on shared singleton constants.
 */
package com.garreza.grid.photo.collage.editor.sticker.catalog;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.sticker.provider.MixedStickerProvider;
import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;

import java.io.Serializable;

/**
 * Enum serialisation writes only the constant's name, so state changed through setters is not
 * transferred.
 */
public enum StickerPack
        implements Serializable {
    /**
     * DIY and HISTORY use the bundled form with a count of 0 and an empty extension, so these
     * fields give them no images of their own.
     */
    DIY("DIY", 0, ""),
    HISTORY("HISTORY", 0, ""),

    /**
     * Bundled packs keep a relative name such as stickers/foto together with their count, 67 here,
     * and extension.
     */
    FOTO("stickers/foto", 67, ".png"),
    EMOJI("stickers/emoji", 89, ".webp"),
    EMOJI2("stickers/emoji2", 108, ".webp"),

    /**
     * Five arguments select the free download constructor, leaving both flags false and both keys
     * empty; the extension argument, .png here, is independent of the .webp folder argument.
     */
    LOVE2("love2", "love2.webp", new String[]{"Valentine's Day II", "32", "159KB"}, 32,
            ".png"),
    /**
     * info may hold a fourth entry in #rrggbb form, as here, so code reading the array cannot
     * assume a length of three.
     */
    HOLIDAY("holiday", "holiday.webp",
            new String[]{"Happy Holiday", "24", "240KB", "#ffffff"}, 24, ".png"),
    STICKY("sticky", "sticky.webp", new String[]{"Sticky", "28", "211KB"}, 28, ".webp"),
    ROUNDSTICKER("roundsticker", "roundsticker.webp",
            new String[]{"Social Media", "28", "188KB"}, 28, ".webp"),
    SNAP("snap", "snap.webp", new String[]{"Popular", "34", "385KB"}, 34, ".png"),
    QUEEN("queen", "queen.webp", new String[]{"Queen", "25", "329KB"}, 25, ".webp"),
    PRETTYNUMBER("prettynumber", "prettynumber.webp",
            new String[]{"Pretty Number", "30", "452KB"}, 30, ".webp"),

    /**
     * The boolean after the name routes to the ad constructor, which stores sticker_cartoon as
     * adkey and leaves buykey empty.
     */
    CARTOON("cartoon", true, "sticker_cartoon", "cartoon.webp",
            new String[]{"Boom", "23", "347KB"}, 23, ".png"),
    GIDDY("giddy", "giddy.webp", new String[]{"Labels", "36", "127KB"}, 36, ".png"),
    MOTHRESDAY("mothersday", true, "sticker_mothersday", "mothersday.webp",
            new String[]{"Mother's Day", "24", "446KB"}, 24, ".png"),
    EASTEREGG("easteregg", true, "sticker_easteregg", "easteregg.webp",
            new String[]{"Easter Egg", "12", "336KB"}, 12, ".png"),
    THUG("thug", true, "sticker_thug", "thug.webp",
            new String[]{"Thug Life", "24", "426KB", "#E0E0E0"}, 24, ".png"),
    HEADWEAR("headwear", true, "sticker_headwear", "headwear.webp",
            new String[]{"Headwear", "30", "192KB"}, 30, ".png"),
    WARMAUTUMN("warmautumn", true, "sticker_autumn", "warmautumn.webp",
            new String[]{"Warm Autumn", "28", "294KB"}, 28, ".webp"),
    XMASPIC("xmaspic", true, "sticker_xmaspic", "xmaspic.webp",
            new String[]{"Merry Christmas", "24", "187KB"}, 24, ".webp"),
    THANKSGIVING("thanksgiving", true, "sticker_thanks", "thanksgiving.webp",
            new String[]{"Thanksgiving", "24", "250KB"}, 24, ".webp"),
    NEWYEAR("newyear", true, "sticker_newyear", "newyear.webp",
            new String[]{"Happy 2019", "32", "193KB"}, 32, ".png"),
    GIRL("girl", true, "sticker_girl", "girl.webp",
            new String[]{"GirlsPower", "39", "349KB"}, 39, ".webp"),
    DOODLES("doodles", true, "sticker_doodles", "doodles.webp",
            new String[]{"Doodles", "32", "184KB"}, 32, ".png"),
    GOLDEN("golden", true, "sticker_golden", "golden.webp",
            new String[]{"Golden Love", "32", "478KB", "#ffffff"}, 32, ".webp"),
    GIRLBOSS("girlboss", true, "sticker_girlboss", "girlboss.webp",
            new String[]{"Girlboss", "24", "237KB", "#FFECEC"}, 24, ".webp"),
    /**
     * A leading boolean routes to the purchase constructor; buykey comes from PurchaseStore and
     * price is free-form text such as $ 0.99.
     */
    FANTASYNEON(true, "fantasyneon", PurchaseStore.FANTASYNEON_KEY, "$ 0.99", "fantasyneon.webp",
            new String[]{"Fantasy Neon", "28", "528KB"}, 28, ".png"),
    LIFE(true, "life", PurchaseStore.LIFE_KEY, "$ 0.99", "life.webp", new String[]{"Life", "20", "215KB"},
            20, ".png"),
    EASTER(true, "easter", PurchaseStore.EASTER_KEY, "$ 0.99", "easter.webp",
            new String[]{"Happy Easter", "24", "204KB"}, 24, ".png"),
    FLOWERS(true, "flowers", PurchaseStore.FLOWERS_KEY, "$ 1.29", "flowers.webp",
            new String[]{"Flowers", "32", "777KB"}, 32, ".png"),
    LOVE(true, "love", PurchaseStore.LOVE_KEY, "$ 1.69", "love.webp",
            new String[]{"Valentine's Day I", "32", "506KB"}, 32, ".png"),
    HALLOWEEN(true, "halloween", PurchaseStore.HALLOWEEN_KEY, "$ 0.99", "halloween.webp",
            new String[]{"Halloween", "28", "278KB", "#3A3E45"}, 28, ".webp"),
    FUNNYFACE(true, "funnyface", PurchaseStore.FUNNYFACE_KEY, "$ 0.99", "funnyface.webp",
            new String[]{"Funny Face", "28", "190KB", "#E0E0E0"}, 28, ".png"),
    YUMMY(true, "yummy", PurchaseStore.YUMMY_KEY, "$ 0.99", "yummy.webp",
            new String[]{"Yummy", "24", "330KB"}, 24, ".png"),
    LOVE3(true, "love3", PurchaseStore.LOVE3_KEY, "$ 1.29", "love3.webp",
            new String[]{"Valentine's Day", "24", "423KB", "#FFECEC"}, 24, ".png"),
    STRANGE(true, "strange", PurchaseStore.STRANGE_KEY, "$ 1.29", "strange.webp",
            new String[]{"Strange story", "20", "204KB", "#868585"}, 20, ".webp"),
    XMASFONT(true, "xmasfont", PurchaseStore.XMASFONT_KEY, "$ 0.99", "xmasfont.webp",
            new String[]{"Merry Christmas I", "22", "371KB"}, 22, ".webp");

    /**
     * These initialisers run before each constructor body, so fields a constructor skips keep
     * these values.
     */
    private String adkey = "";
    private String buykey = "";
    private int[] shows;
    private String imageType;
    private boolean isad = false;
    private boolean isbuy = false;
    /**
     * True for every constant built by a download constructor; only the bundled constructor leaves
     * it false.
     */
    private boolean isOnline = false;
    private String localPath = null;
    private String name;
    private String onlinePath = null;
    private String price = "";
    /**
     * Null until setStickerAssetsManager is called; no constructor sets it.
     */
    private MixedStickerProvider stickerAssetsManager = null;
    private String[] info;
    /**
     * For download packs this equals the second info entry, for example 32 for LOVE2.
     */
    private int stickerNumber;

    // Pack bundled with the app
    private StickerPack(String name, int number, String imageType) {
        // Bundled constructor: path fields, info and price keep their defaults.
        this.name = name;
        this.stickerNumber = number;
        this.imageType = imageType;
    }

    // Downloadable pack unlocked by an ad
    private StickerPack(String name, boolean isad, String adkey,
                        String s, String[] info, int stickerNumber, String imageType) {
        // The isad argument is stored as given; every shown ad constant passes true.
        this.isad = isad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        // Computed once during class initialisation; if ResourceDownloader throws here,
        // StickerPack fails to load and no constant is usable.
        this.onlinePath = ResourceDownloader.getBgStickerPath(s);
        this.localPath = ResourceDownloader.getShoppingStickerBgPath(s);
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }

    // Downloadable pack unlocked by a purchase
    private StickerPack(boolean isbuy, String name,
                        String buykey, String price, String s,
                        String[] info, int number, String imageType) {
        // Same path derivation as the ad form, plus buykey and price; adkey stays empty.
        this.isbuy = isbuy;
        this.name = name;
        this.buykey = buykey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(s);
        this.localPath = ResourceDownloader.getShoppingStickerBgPath(s);
        this.stickerNumber = number;
        this.imageType = imageType;
    }

    // Free downloadable pack
    private StickerPack(String name, String s, String[] info, int number, String imageType) {
        // Sets neither flag nor key, so isIsad and isIsbuy both return false, separating these
        // packs from the locked ones.
        this.name = name;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(s);
        this.localPath = ResourceDownloader.getShoppingStickerBgPath(s);
        this.stickerNumber = number;
        this.imageType = imageType;
    }

    public String getAdkey() {
        return this.adkey;
    }

    public String getBuykey() {
        return this.buykey;
    }

    public String getImageType() {
        return this.imageType;
    }

    /**
     * Returns the stored array itself, so a caller editing its elements changes the constant's
     * data for everyone.
     */
    public String[] getInfo() {
        return this.info;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public String getName() {
        return this.name;
    }

    public String getOnlinePath() {
        return this.onlinePath;
    }

    public String getPrice() {
        return this.price;
    }

    public int[] getShows() {
        return this.shows;
    }

    public MixedStickerProvider getStickerAssetsManager() {
        return this.stickerAssetsManager;
    }

    public int getStickerNumber() {
        return this.stickerNumber;
    }

    public boolean isIsad() {
        return this.isad;
    }

    public boolean isIsbuy() {
        return this.isbuy;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    /**
     * Every setter mutates the single shared constant, so changes last for the process lifetime.
     */
    public void setAdkey(String adkey) {
        this.adkey = adkey;
    }

    public void setBuykey(String buykey) {
        this.buykey = buykey;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public void setIsad(boolean isad) {
        this.isad = isad;
    }

    public void setIsbuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clearing this on a download pack leaves its paths set; only the flag changes.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStickerAssetsManager(MixedStickerProvider stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }

    public void setStickerNumber(int stickerNumber) {
        this.stickerNumber = stickerNumber;
    }
}
