/*
 * Lists the background categories with their image counts and asset folder names. Downloadable and
 * paid categories also carry a size label and logo path, and paid ones add a purchase key and
 * price. BackgroundManager reads getNumber, getName and isOnline to build its entries, and
 * getBgRes maps an integer to a category.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;

public enum BackgroundType {
    /**
     * Two-argument constants are local asset folders; number is how many numbered images each
     * holds, and it is 0 for categories whose entries are built another way.
     */
    Collage(0, "collage"),
    home(0, "home"),
    IMAGE(0, "image"),
    COLOR(0, "newbackgroud/color"),
    GRADIENT(27, "newbackgroud/gradient"),
    VALENTINE(17, "newbackgroud/valentine"),
    VALENTINE2(10, "newbackgroud/valentine2"),
    SCRUB(15, "newbackgroud/scrub"),
    DARK(14, "newbackgroud/dark"),
    LIGHT(14, "newbackgroud/light"),
    GOLDEN(11, "newbackgroud/golden"),
    GOLDEN2(9, "newbackgroud/golden2"),
    LOVERED(18, "newbackgroud/lovered"),
    MOUTH(15, "newbackgroud/mouth"),

    /**
     * Five-argument constants carry a download size label and the online flag, and get a logo path
     * under newbackgroud/online/.
     */
    EMOJI(16, "197KB", "emoji",  false, true),
    RIPPLE(12, "1.3M", "ripple",  false, true),
    LOVEGREEN(15, "253KB", "lovegreen",  false, true),
    COLORFUL(18, "161KB", "colorful",  true, true),
    LINE(14, "243KB", "line",  true, true),
    TOY(20, "534KB", "toy",  true, true),
    YELLOW2(10, "147KB", "yellow2",  true, true),
    AUTUMN2(10, "256KB", "autumn2",  true, true),
    TRIANGLE(15, "257KB", "triangle",  true, true),
    /**
     * Seven-argument constants add a purchase key from PurchaseStore and a display price.
     */
    AUTUMN(10, "312KB", "autumn", PurchaseStore.buyAutumnBackground, "$ 1.29",  false, true),
    YELLOW(16, "406KB", "yellow", PurchaseStore.buyYellowBackground, "$ 0.99",  false, true),
    MAKEUPS(16, "586KB", "makeups", PurchaseStore.buyKouhongBackground, "$ 1.29",  false, true),
    KIMO(15, "437KB", "kimo", PurchaseStore.buyJapanBackground, "$ 1.29",  false, true),
    DESSERT(21, "540KB", "dessert", PurchaseStore.buyFoodBackground, "$ 1.29",  false, true),
    HALLOWEEN(20, "683KB", "halloween", PurchaseStore.buyHalloweenBackground, "$ 0.99",  false, true),
    XMAS(22, "814KB", "xmas", PurchaseStore.buyChristmasBackground, "$ 0.99",  false, true),;


    /**
     * Upper bound of the 1..number loop in BackgroundManager.addTypeItems.
     */
    private int number;
    /**
     * Folder prefix for image paths and, in the longer constructors, the logo file name as well.
     */
    private String name;
    private boolean isad = false;
    private boolean online = false;
    private String size;
    private String buyKey;
    private boolean isBuy = false;
    private String price;
    private String logoPath;

    private static BackgroundType[] valuesCache;

    BackgroundType(int number, String name) {
        this.number = number;
        this.name = name;
    }

    BackgroundType(int number, String size, String name,  boolean isad, boolean online) {
        this.number = number;
        this.name = name;
        this.isad = isad;
        this.online = online;
        this.size = size;
        // For example, EMOJI gets "newbackgroud/online/emoji.png".
        this.logoPath = "newbackgroud/online/" + name + ".png";
    }
    BackgroundType(int number, String size, String name, String buyKey,String price, boolean isad, boolean online) {
        this.number = number;
        this.name = name;
        this.isad = isad;
        this.online = online;
        this.size = size;
        this.buyKey = buyKey;
        this.price = price;
        this.logoPath = "newbackgroud/online/" + name + ".png";
        this.isBuy = true;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public boolean isBuy() {
        return false;
    }

    public String getPrice() {
        return price;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public boolean isIsad() {
        return false;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * Enum constants are shared by the whole process, so these setters change the category
     * everywhere. Entries already built by BackgroundManager keep the online flag they were given.
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Maps 0 to 26 onto the listed order; for example, 0 is COLOR and 2 is VALENTINE. Collage,
     * home and IMAGE have no index, and any value outside that range throws
     * ArrayIndexOutOfBoundsException. The array is built on first use.
     */
    public static BackgroundType getBgRes(int type) {
        if (valuesCache == null) {
            valuesCache = new BackgroundType[]{
                    COLOR, GRADIENT, VALENTINE, VALENTINE2,
                    SCRUB, DARK, LIGHT, GOLDEN, GOLDEN2, LOVERED,
                    MOUTH, COLORFUL, LINE, MAKEUPS, RIPPLE,
                    TOY, XMAS, HALLOWEEN, LOVEGREEN, YELLOW,
                    YELLOW2, DESSERT, AUTUMN, AUTUMN2, EMOJI,
                    TRIANGLE, KIMO};
        }

        return valuesCache[type];
    }
}
