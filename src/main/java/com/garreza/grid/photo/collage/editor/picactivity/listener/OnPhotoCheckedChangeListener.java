/*
 * Receives the whole current selection each time, not just the photo that changed.
 */
package com.garreza.grid.photo.collage.editor.picactivity.listener;

import java.util.ArrayList;

/**
 * Told the selected photo paths, in the order they were picked, after each check tap.
 */
public interface OnPhotoCheckedChangeListener {
    void onPhotoCheckedChanged(ArrayList<String> selectedPaths);
}
