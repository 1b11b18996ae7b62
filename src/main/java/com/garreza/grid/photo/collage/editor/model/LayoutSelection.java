/*
 * Holds a BaseFilter together with an int count, both fixed at construction since there are no
 * setters.
 */
package com.garreza.grid.photo.collage.editor.model;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;

public class LayoutSelection {
    private int count;
    private BaseFilter layout;

    public LayoutSelection(BaseFilter layout, int count) {
        this.layout = layout;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public BaseFilter getLayout() {
        return layout;
    }
}
