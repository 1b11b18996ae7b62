/*
 * Keeps the current colour and passes each change to the registered listeners in registration
 * order. The colour is stored before any listener runs, so getColor inside a callback already
 * returns the new value.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

import java.util.ArrayList;
import java.util.List;

class ColorHolder implements ColorSource {

    private int color;
    /**
     * A plain list: a listener added twice is called twice, and one removal drops one occurrence.
     */
    private List<ColorListener> listeners = new ArrayList<>();

    @Override
    public void addListener(ColorListener colorListener) {
        if (colorListener != null) {
            listeners.add(colorListener);
        }
    }

    @Override
    public void removeListener(ColorListener colorListener) {
        if (colorListener != null) {
            listeners.remove(colorListener);
        }
    }

    @Override
    public int getColor() {
        return color;
    }

    void notifyListeners(int newColor, boolean fromUser, boolean shouldPropagate) {
        this.color = newColor;
        for (ColorListener listener : listeners) {
            listener.onColorChanged(color, fromUser, shouldPropagate);
        }
    }
}
