/*
 * Immutable pair of a display name and an image path; HomeBannerAdapter loads the path as an asset
 * and shows it.
 */
package com.garreza.grid.photo.collage.editor.home;

public class BannerItem {
    private String imagePath;
    private String name;

    public BannerItem(String name, String imagePath) {
        this.imagePath = imagePath;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getImagePath() { return this.imagePath; }
}
