/*
 * Spacing decoration that passes one gap to SpacesItemDecoration for both of its spacing
 * arguments.
 */
package com.garreza.grid.photo.collage.editor.widget;

/**
 * Even spacing around the items of a list: SpacesItemDecoration with one space for the sides and
 * the top/bottom.
 */
public class ItemDecoration extends SpacesItemDecoration {

    public ItemDecoration(int space) {
        super(space, space);
    }
}
