/*
 * Supplies BackgroundRes items by position, with their total count.
 */
package com.garreza.grid.photo.collage.editor.model.source;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

public interface ItemProvider {
    BackgroundRes getItem(int position);

    int getCount();
}
