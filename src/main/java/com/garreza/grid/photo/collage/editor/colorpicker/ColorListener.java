package com.garreza.grid.photo.collage.editor.colorpicker;

/**
 * Receives a color change, with flags saying whether the user caused it and whether it should be
 * passed on.
 */
public interface ColorListener {

    void onColorChanged(int color, boolean fromUser, boolean shouldPropagate);
}
