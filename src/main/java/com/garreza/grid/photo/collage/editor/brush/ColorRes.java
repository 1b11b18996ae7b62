/*
 * Brush resource that carries one ARGB color int; it is opaque white until setColor is called.
 */
package com.garreza.grid.photo.collage.editor.brush;

public class ColorRes extends BrushRes {

    public ColorRes() {

    }
    int color = 0xFFFFFFFF;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
