/*
 * Holds one settings row's data, set once in the constructor; only getters are exposed.
 */
package com.garreza.grid.photo.collage.editor.bean;

/**
 * One settings row: its id (what the click handler switches on), its name and icon resources, and
 * whether it shows the version text instead of an arrow.
 */
public class SettingItem {
    /**
     * The click handler compares this value, so each row needs its own id.
     */
    private int id;
    private int itemName;
    private int imageResource;
    private boolean status;
    private String showText;

    public SettingItem(int id, int itemName, int imageResource, boolean status) {
        this.id = id;
        this.itemName = itemName;
        this.imageResource = imageResource;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getItemName() {
        return itemName;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isStatus() {
        return status;
    }

    public String getShowText() {
        return showText;
    }
}
