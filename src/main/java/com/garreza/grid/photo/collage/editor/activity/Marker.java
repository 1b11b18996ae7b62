package com.garreza.grid.photo.collage.editor.activity;

/**
 * Empty marker interface; it declares no members.
 */
public interface Marker {
}
