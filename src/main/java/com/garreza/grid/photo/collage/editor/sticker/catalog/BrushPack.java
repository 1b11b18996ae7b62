/*
 * Describes each brush sticker pack as an enum constant holding a name, sticker count, image
 * extension and unlock data. Each constant's argument list picks one of three private
 * constructors: bundled, unlocked by an ad, or unlocked by a purchase. The two download forms
 * derive an online and a local path from a folder value through ResourceDownloader while the enum
 * class initialises. Every field has a public setter, and each constant is one shared instance, so
 * a change made through any reference is seen everywhere.
 */
package com.garreza.grid.photo.collage.editor.sticker.catalog;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.sticker.provider.ResourceStickerProvider;
import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;

import java.io.Serializable;

/**
 * Enum constants are serialised by name only, so values changed through the setters are not
 * carried in the serialised form; reading one back yields the receiving side's existing constant.
 */
public enum BrushPack
        implements Serializable {
    /**
     * Bundled form: only name, count and extension are set, so isOnline stays false and localPath,
     * onlinePath and info stay null.
     */
    MUSCLE1("brushsticker/brush_muscle1", 20, ".webp"),

    /**
     * A boolean in second position selects the ad constructor; the second info entry is the count
     * as text and matches the int argument, 24 here.
     */
    ANIMAL("brush_animalface", true, "brush_sticker_animalface", "brush_animalface.webp", new String[]{"animalface", "24", "333KB"}, 24, ".webp"),
    ACCESS("brush_accessories", true, "ad_id_xxx", "brush_accessories.webp", new String[]{"accessories", "27", "215KB"}, 27, ".webp"),
    /**
     * A leading boolean selects the purchase constructor; the price is kept as display text, not
     * as a number.
     */
    TATOO(true, "brush_tatoo", PurchaseStore.BRUSH_TATOO_KEY, "$ 0.99", "brush_tatoo.webp", new String[]{"tatoo", "28", "467KB"}, 28, ".webp");

    /**
     * These initialisers run before each constructor body, so a field a constructor does not
     * assign keeps its default, such as an empty adkey for purchase packs.
     */
    private String adkey = "";
    private String buykey = "";
    private int[] shows;
    private String imageType;
    private boolean isad = false;
    private boolean isbuy = false;
    private boolean isOnline = false;
    private String localPath = null;
    private String name;
    private String onlinePath = null;
    private String price = "";
    /**
     * Null until setStickerAssetsManager is called; no constructor assigns it.
     */
    private ResourceStickerProvider stickerAssetsManager = null;
    private String[] info;
    private int stickerNumber;

    // Pack bundled with the app
    private BrushPack(String name, int number, String imageType) {
        this.name = name;
        this.stickerNumber = number;
        this.imageType = imageType;
    }

    // Downloadable pack unlocked by an ad
    private BrushPack(String name, boolean isad, String adkey, String s, String[] info, int stickerNumber, String imageType) {
        this.isad = isad;
        this.name = name;
        this.adkey = adkey;
        this.isOnline = true;
        this.info = info;
        // This runs while the enum class initialises, so an exception thrown by ResourceDownloader
        // here would make every BrushPack constant unusable.
        this.onlinePath = ResourceDownloader.getBgStickerPath(s);
        this.localPath = ResourceDownloader.getShoppingStickerBgPath(s);
        this.stickerNumber = stickerNumber;
        this.imageType = imageType;
    }

    // Downloadable pack unlocked by a purchase
    private BrushPack(boolean isbuy, String name, String buykey, String price, String folder, String[] info, int stickerNumber, String imageType) {
        this.isbuy = isbuy;
        this.name = name;
        this.buykey = buykey;
        this.price = price;
        this.isOnline = true;
        this.info = info;
        this.onlinePath = ResourceDownloader.getBgStickerPath(folder);
        this.localPath = ResourceDownloader.getShoppingStickerBgPath(folder);
        this.stickerNumber = stickerNumber;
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

    public ResourceStickerProvider getStickerAssetsManager() {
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
     * Setters write to the shared constant itself, so a change lasts for the rest of the process
     * and affects every caller.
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

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setOnlinePath(String onlinePath) {
        this.onlinePath = onlinePath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStickerAssetsManager(ResourceStickerProvider stickerAssetsManager) {
        this.stickerAssetsManager = stickerAssetsManager;
    }

    public void setStickerNumber(int stickerNumber) {
        this.stickerNumber = stickerNumber;
    }
}
