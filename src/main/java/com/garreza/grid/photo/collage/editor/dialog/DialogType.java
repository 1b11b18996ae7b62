package com.garreza.grid.photo.collage.editor.dialog;

/**
 * Look of the loading dialog's progress indicator.
 */
public enum DialogType {
    SPINNER
}
