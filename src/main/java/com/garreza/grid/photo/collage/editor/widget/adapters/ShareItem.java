package com.garreza.grid.photo.collage.editor.widget.adapters;

/**
 * Share Item
 */
public class ShareItem {
    /**
     * Resource ids; nothing here assigns them, so both stay 0 unless set elsewhere.
     */
    private int iconRes;
    private int labelRes;

    /**
     * Get icon resources of item
     *
     * @return The icon resources id.
     */
    public int getIconRes() {
        return this.iconRes;
    }

    /**
     * Get label resources of item
     *
     * @return The label resources id.
     */
    public int getLabelRes() {
        return this.labelRes;
    }
}
