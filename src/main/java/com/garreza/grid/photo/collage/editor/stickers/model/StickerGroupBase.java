/*
 * Generic base for a sticker group that adds a count, a file name, an item name, icon-file and
 * open flags, and a typed sticker list to ImageBackground.
 */
package com.garreza.grid.photo.collage.editor.stickers.model;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.stickers.base.ConfiguredStickerList;

/**
 * T is the item type of the attached ConfiguredStickerList, and the bound ties it to
 * ImageBackground.
 */
public class StickerGroupBase<T extends ImageBackground> extends ImageBackground {
    private int count;

    private String fileName;

    private boolean hasIconFile;

    /**
     * A new group starts closed until setOpen(true) is called.
     */
    private boolean isOpen = false;

    private String itemName;

    /**
     * Stays null until setManager is called, so getManager can return null.
     */
    private ConfiguredStickerList<T> manager;

    public int getCount() {
        return this.count;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public ConfiguredStickerList<T> getManager() {
        return this.manager;
    }

    public boolean isHasIconFile() {
        return this.hasIconFile;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasIconFile(boolean hasIconFile) {
        this.hasIconFile = hasIconFile;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setManager(ConfiguredStickerList<T> manager) {
        this.manager = manager;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
