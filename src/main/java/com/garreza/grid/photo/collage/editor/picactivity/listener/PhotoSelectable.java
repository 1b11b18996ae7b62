package com.garreza.grid.photo.collage.editor.picactivity.listener;

/**
 * Marks an adapter whose photos can be selected (SelectImagePIcAdapter).
 */
public interface PhotoSelectable {
}
