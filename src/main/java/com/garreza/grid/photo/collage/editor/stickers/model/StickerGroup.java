/*
 * Holds one sticker group's descriptive data on top of the generic group base typed to
 * StickerBitmapLoader: string fields for a banner, icon, image, thumbnails and a zip, plus a data
 * size, a sort value and several flags. Only getCache carries logic. It builds a per-group folder
 * path under the app's private files directory the first time it is asked for.
 */
package com.garreza.grid.photo.collage.editor.stickers.model;

import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;

import java.io.File;
import java.io.Serializable;

public class StickerGroup extends StickerGroupBase<StickerBitmapLoader> implements Serializable {
    /**
     * Keep this value unchanged so that previously serialized groups can still be read back.
     */
    public static final long serialVersionUID = 21939L;
    private String banner;

    private String cache;

    private long data_size;

    private String data_zip;

    private String icon;

    private String image;

    private boolean isHomeBanner;

    private boolean isOnline;

    /** Shown among the home screen's sticker cells. */
    private boolean is_h_cell;

    private int sort;

    private String thumbs;

    public String getBanner() {
        return this.banner;
    }

    /**
     * Builds the path once and then reuses it, so a later name change does not move it. A group
     * named "cute" gets <filesDir>/StickerCache/cute/ with a trailing separator. getContext() must
     * be non-null on the first call.
     */
    public String getCache() {
        if (this.cache == null) {
            this.cache = getContext().getFilesDir() + File.separator + "StickerCache" + File.separator + getName() + File.separator;
        }
        return this.cache;
    }

    public long getData_size() {
        return this.data_size;
    }

    public String getData_zip() {
        return this.data_zip;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getImage() {
        return this.image;
    }

    public int getSort() {
        return this.sort;
    }

    public String getThumbs() {
        return this.thumbs;
    }

    public boolean isHomeBanner() {
        return this.isHomeBanner;
    }

    @Override
    public boolean isOnline() {
        return this.isOnline;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setData_size(long data_size) {
        this.data_size = data_size;
    }

    public void setData_zip(String data_zip) {
        this.data_zip = data_zip;
    }

    public void setHomeBanner(boolean isHomeBanner) {
        this.isHomeBanner = isHomeBanner;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isIs_h_cell() {
        return this.is_h_cell;
    }

    public void setIs_h_cell(boolean is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }
}
