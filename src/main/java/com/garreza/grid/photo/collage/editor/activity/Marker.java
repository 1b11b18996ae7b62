package com.garreza.grid.photo.collage.editor.activity;

/**
 * A picker with a selection bar (SinglePicGridImageActivity): hides the confirm control once the
 * selection is empty.
 */
public interface Marker {
    void updateEmptyState();
}
