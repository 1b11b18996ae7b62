/*
 * Implemented by a picker so that its selection bar can be refreshed after the selection changes.
 */
package com.garreza.grid.photo.collage.editor.activity;

/**
 * A picker with a selection bar: hides the continue control once nothing is selected.
 */
public interface SelectionBarListener {
    void updateSelectionBar();
}
