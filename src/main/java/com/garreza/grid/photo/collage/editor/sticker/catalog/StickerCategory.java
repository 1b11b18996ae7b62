/*
 * Defines a fixed catalog of sticker categories, each with a folder name, a sticker count and a
 * file extension. One of four constructors is picked by argument shape: built-in categories with
 * no download data, downloadable free ones, ad-gated ones with an ad key, and paid ones with a
 * purchase key and price. The downloadable constructors derive both the remote and the local
 * preview path from the same preview file name through ResourceDownloader. Enum constants are
 * process-wide singletons and every field has a setter, so a change such as the online flag
 * cleared by StickerPreloader.initStickers is seen by all later readers.
 */
package com.garreza.grid.photo.collage.editor.sticker.catalog;

import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;
import com.garreza.grid.photo.collage.editor.sticker.provider.MixedStickerProvider;

import java.io.Serializable;

public enum StickerCategory implements Serializable {

    /**
     * DIY and HISTORY use the three-argument constructor with a count of 0 and an empty extension,
     * so they stay offline and have no info, paths or keys.
     */
    DIY("DIY", 0, ""),
    HISTORY("HISTORY", 0, ""),
    /**
     * These names are asset folder paths; StickerBitmapLoader.decodeFitBitmap reads any file name
     * containing foto or emoji from the app assets rather than from downloaded files.
     */
    FOTO("stickers/foto", 67, ".png"),
    EMOJI("stickers/emoji", 89, ".webp"),
    EMOJI2("stickers/emoji2", 108, ".webp"),
    /**
     * Each info array holds a title string, the sticker count again as text (equal to the
     * stickerNumber argument in every entry), a size label and, in some entries only, a fourth
     * "#RRGGBB" color string, so readers must check the length before using index 3.
     */
    LOVE2("love2", "love2.webp", new String[]{"Valentine's Day II", "32", "159KB"}, 32, ".png"),
    HOLIDAY("holiday", "holiday.webp", new String[]{"Happy Holiday", "24", "240KB", "#ffffff"}, 24, ".png"),
    STICKY("sticky", "sticky.webp", new String[]{"Sticky", "28", "211KB"}, 28, ".webp"),
    ROUNDSTICKER("roundsticker", "roundsticker.webp", new String[]{"Social Media", "28","188KB"}, 28, ".webp"),
    SNAP("snap", "snap.webp", new String[]{"Popular", "34", "385KB"}, 34, ".png"),
    QUEEN("queen", "queen.webp", new String[]{"Queen", "25", "329KB"}, 25, ".webp"),
    PRETTYNUMBER("prettynumber", "prettynumber.webp", new String[]{"Pretty Number", "30", "452KB"}, 30, ".webp"),

    /**
     * The ad-gated entries pass true plus a key string stored as adkey; CARTOON is also one of the
     * two categories whose files StickerPreloader names without zero padding (1.png rather than
     * 01.png).
     */
    CARTOON("cartoon", true, "sticker_cartoon", "cartoon.webp", new String[]{"Boom", "23", "347KB"}, 23, ".png"),
    GIDDY("giddy", "giddy.webp", new String[]{"Labels", "36", "127KB"}, 36, ".png"),
    MOTHRESDAY("mothersday", true, "sticker_mothersday", "mothersday.webp", new String[]{"Mother's Day", "24", "446KB"}, 24, ".png"),
    EASTEREGG("easteregg", true, "sticker_easteregg", "easteregg.webp", new String[]{"Easter Egg", "12", "336KB"}, 12, ".png"),
    THUG("thug", true, "sticker_thug", "thug.webp", new String[]{"Thug Life", "24", "426KB", "#E0E0E0"}, 24, ".png"),
    HEADWEAR("headwear", true, "sticker_headwear", "headwear.webp", new String[]{"Headwear", "30", "192KB"}, 30, ".png"),
    WARMAUTUMN("warmautumn", true, "sticker_autumn", "warmautumn.webp", new String[]{"Warm Autumn", "28", "294KB"}, 28, ".webp"),
    XMASPIC("xmaspic", true, "sticker_xmaspic", "xmaspic.webp", new String[]{"Merry Christmas", "24", "187KB"}, 24, ".webp"),
    THANKSGIVING("thanksgiving", true, "sticker_thanks", "thanksgiving.webp", new String[]{"Thanksgiving", "24", "250KB"}, 24, ".webp"),
    NEWYEAR("newyear", true, "sticker_newyear", "newyear.webp", new String[]{"Happy 2019", "32", "193KB"}, 32, ".png"),
    GIRL("girl", true, "sticker_girl", "girl.webp", new String[]{"GirlsPower", "39", "349KB"}, 39, ".webp"),
    DOODLES("doodles", true, "sticker_doodles", "doodles.webp", new String[]{"Doodles", "32", "184KB"}, 32, ".png"),
    GOLDEN("golden", true, "sticker_golden", "golden.webp", new String[]{"Golden Love", "32", "478KB", "#ffffff"}, 32, ".webp"),
    GIRLBOSS("girlboss", true, "sticker_girlboss", "girlboss.webp", new String[]{"Girlboss", "24", "237KB", "#FFECEC"}, 24, ".webp"),
    /**
     * Paid entries: the leading boolean becomes isbuy, the PurchaseStore key becomes buykey, and
     * the price is kept as a ready-formatted display string, not a number.
     */
    FANTASYNEON(true, "fantasyneon", PurchaseStore.KEY_FANTASYNEON, "$ 0.99", "fantasyneon.webp", new String[]{"Fantasy Neon", "28", "528KB"}, 28, ".png"),
    LIFE(true, "life", PurchaseStore.KEY_LIFE, "$ 0.99", "life.webp", new String[]{"Life", "20", "215KB"}, 20, ".png"),
    EASTER(true, "easter", PurchaseStore.KEY_EASTER, "$ 0.99", "easter.webp", new String[]{"Happy Easter", "24", "204KB"}, 24, ".png"),
    FLOWERS(true, "flowers", PurchaseStore.KEY_FLOWERS, "$ 1.29", "flowers.webp", new String[]{"Flowers", "32", "777KB"}, 32, ".png"),
    LOVE(true, "love", PurchaseStore.KEY_LOVE, "$ 1.69", "love.webp", new String[]{"Valentine's Day I", "32", "506KB"}, 32, ".png"),
    HALLOWEEN(true, "halloween", PurchaseStore.KEY_HALLOWEEN, "$ 0.99", "halloween.webp", new String[]{"Halloween", "28", "278KB", "#3A3E45"}, 28, ".webp"),
    FUNNYFACE(true, "funnyface", PurchaseStore.KEY_FUNNYFACE, "$ 0.99", "funnyface.webp", new String[]{"Funny Face", "28", "190KB", "#E0E0E0"}, 28, ".png"),
    /**
     * YUMMY, like CARTOON, has its sticker files looked up as 1.png to 24.png instead of 01.png to
     * 24.png.
     */
    YUMMY(true, "yummy", PurchaseStore.KEY_YUMMY, "$ 0.99", "yummy.webp", new String[]{"Yummy", "24", "330KB"}, 24, ".png"),
    LOVE3(true, "love3", PurchaseStore.KEY_LOVE3, "$ 1.29", "love3.webp", new String[]{"Valentine's Day", "24", "423KB", "#FFECEC"}, 24, ".png"),
    STRANGE(true, "strange", PurchaseStore.KEY_STRANGE, "$ 1.29", "strange.webp", new String[]{"Strange story", "20", "204KB", "#868585"}, 20, ".webp"),
    XMASFONT(true, "xmasfont", PurchaseStore.KEY_XMASFONT, "$ 0.99", "xmasfont.webp", new String[]{"Merry Christmas I", "22", "371KB"}, 22, ".webp");

    /**
     * Used only by the built-in entries; isOnline stays false and info, onlinePath and localPath
     * stay null, so callers must not assume those are set.
     */
    private StickerCategory(String name, int stickerNumber, String imageType) {
        this.name = name;
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }

    /**
     * Marks the category as downloadable and turns one preview file name into two paths, e.g.
     * "love2.webp" goes through getBgStickerPath for onlinePath and through
     * getShoppingStickerBgPath for localPath.
     */
    private StickerCategory(String name, String localPath, String[] info, int stickerNumber, String imageType) {
        this.name = name;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getBgStickerPath(localPath);
        this.localPath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getShoppingStickerBgPath(localPath);
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }

    /**
     * Same as the downloadable constructor but also stores the ad flag in isad and the key in
     * adkey; isbuy keeps its false default.
     */
    private StickerCategory(String name, boolean ad, String adkey, String localPath, String[] info, int stickerNumber, String imageType) {
        this.isad = ad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getBgStickerPath(localPath);
        this.localPath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getShoppingStickerBgPath(localPath);
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }


    /**
     * The ad argument is stored in isbuy and the adkey argument in buykey, while isad and adkey
     * keep their false and empty defaults.
     */
    private StickerCategory(boolean ad, String name, String adkey, String price, String localPath, String[] info, int stickerNumber, String imageType) {
        this.isbuy = ad;
        this.name = name;
        this.buykey = adkey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getBgStickerPath(localPath);
        this.localPath = com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getShoppingStickerBgPath(localPath);
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }

    private String name;
    private String imageType;
    private String[] info;
    private int stickerNumber;
    /**
     * These defaults are applied before any constructor body runs, so the built-in entries end
     * with isad, isbuy and isOnline false and empty key and price strings.
     */
    private boolean isad = false;
    private boolean isbuy = false;
    private boolean isOnline = false;
    private String onlinePath = null;
    private String localPath = null;
    private int[] shows;
    private String adkey = "";
    private String buykey = "";
    private String price = "";
    /**
     * Stays null until setStickerAssetsManager is called; nothing in this enum creates it.
     */
    private MixedStickerProvider stickerAssetsManager = null;

    public String getAdkey() {
        return adkey;
    }

    public String getBuykey() {
        return buykey;
    }

    public String getImageType() {
        return imageType;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes the entry for the
     * whole process.
     */
    public String[] getInfo() {
        return info;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getOnlinePath() {
        return onlinePath;
    }

    public String getPrice() {
        return price;
    }

    public int[] getShows() {
        return shows;
    }

    public MixedStickerProvider getStickerAssetsManager() {
        return stickerAssetsManager;
    }

    public int getStickerNumber() {
        return stickerNumber;
    }

    public boolean isIsad() {
        return isad;
    }

    public boolean isIsbuy() {
        return isbuy;
    }

    public boolean isOnline() {
        return isOnline;
    }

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

    public void setIsad(boolean ad) {
        this.isad = ad;
    }

    public void setIsbuy(boolean ad) {
        this.isbuy = ad;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * StickerPreloader.initStickers calls this with false once every sticker file of the category
     * is found locally, and with true when one is missing.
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
