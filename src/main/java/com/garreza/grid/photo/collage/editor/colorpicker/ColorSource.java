/*
 * Read access to a current colour, plus registration of change listeners.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

public interface ColorSource {

    void addListener(ColorListener colorListener);

    void removeListener(ColorListener colorListener);

    int getColor();
}
