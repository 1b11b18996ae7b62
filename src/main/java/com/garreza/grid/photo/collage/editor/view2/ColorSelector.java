/*
 * Keeps a single color int, set directly or resolved from a color resource, and returns it through
 * getColor2. It stays 0 until set.
 */
package com.garreza.grid.photo.collage.editor.view2;

public class ColorSelector extends BackgroundRes {

    private int color;

    public int getColor2() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorRes(int colorRes) {
        this.color = getResources().getColor(colorRes);
    }
}
