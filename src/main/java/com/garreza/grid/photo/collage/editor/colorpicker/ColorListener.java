package com.garreza.grid.photo.collage.editor.colorpicker;

/**
 * Receives a color change, with flags saying whether the user caused it and whether it should be
 * passed on. Listeners that only take the color implement onColorSelected.
 */
public interface ColorListener {

    default void onColorChanged(int color, boolean fromUser, boolean shouldPropagate) {
        onColorSelected(color);
    }

    /**
     * Receives the color picked in a color gallery.
     */
    void onColorSelected(int color);
}
