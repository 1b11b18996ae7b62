/*
 * Holds a picker item's name, label settings and icon source, and turns that source into a bitmap
 * on demand. The icon type picks the decoder in getIconBitmap: a resource id, an asset path
 * through decodeAsset, or a file path. getAsyncIconBitmap wraps that same result in a callback, so
 * a subclass can override it to produce the icon in the background. The context must be set before
 * any RES or ASSERT decode, since resources and assets are reached through it.
 */
package com.garreza.grid.photo.collage.editor.view2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base resource of the pickers: a name and an icon that comes from an asset, a resource id or a
 * file on the device, depending on the icon's source type.
 */
public class BackgroundRes {

    /**
     * Where an icon or image is read from. ASSERT is an asset path, RES a resource id, CACHE and
     * ONLINE a file on the device (ONLINE once downloaded), FILTERED a bitmap made in memory.
     */
    public enum SourceType {
        ASSERT, CACHE, FILTERED, ONLINE, RES
    }

    /**
     * Read by getResources, and so by every RES and ASSERT decode; if it is still null at that
     * point, getResources throws a NullPointerException.
     */
    protected Context context;
    /** True when the icon comes only through getAsyncIconBitmap. */
    protected boolean asyncIcon = false;
    protected String iconFileName;
    /**
     * Read by the RES branch of getIconBitmap; ASSERT, CACHE and ONLINE icons read iconFileName
     * instead.
     */
    protected int iconID;
    /**
     * Null means no icon: getIconBitmap returns null without reading the other fields.
     */
    protected SourceType iconType;
    private String name;
    private String showText;
    private boolean isShowText = false;
    private int iconDraw;
    private int selecticonDraw;
    private boolean online;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public SourceType getIconType() {
        return iconType;
    }

    public void setIconType(SourceType iconType) {
        this.iconType = iconType;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Label colour of the item in a list; 0 means the list's own colour.
     */
    public int getTextColor() {
        return 0;
    }

    /**
     * Whether a list shows the item's icon cut to a circle.
     */
    public boolean isCircle() {
        return false;
    }

    public boolean getAsyncIcon() {
        return asyncIcon;
    }

    /**
     * Name of the resource kind; subclasses give their own.
     */
    public String getType() {
        return "BackgroundRes";
    }

    /**
     * Decodes the icon from its source: the resource id for RES, the asset for ASSERT, the file
     * for CACHE and ONLINE. Returns null when there is no icon or it cannot be read.
     */
    public Bitmap getIconBitmap() {
        if (iconType == null) {
            return null;
        }
        // FILTERED has no case of its own and falls to the default branch, so this base method
        // returns null for it.
        switch (iconType) {
            case RES:
                return BitmapFactory.decodeResource(getResources(), iconID);
            case ASSERT:
                return decodeAsset(getResources(), iconFileName);
            case CACHE:
            case ONLINE:
                // A missing or undecodable file makes decodeFile return null rather than throw.
                return BitmapFactory.decodeFile(iconFileName);
            default:
                return null;
        }
    }

    /**
     * Hands the icon to the callback; subclasses whose icon is made in the background override it.
     */
    public void getAsyncIconBitmap(BitmapCallback callback) {
        // Runs synchronously on the caller's thread, so the callback has fired before this method
        // returns.
        callback.onBitmapReady(getIconBitmap());
    }

    /**
     * Shared with ImageBackground. It returns null for a null path, a missing asset or undecodable
     * data, and try-with-resources closes the stream on every path out.
     */
    static Bitmap decodeAsset(Resources res, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream is = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
    }
}
