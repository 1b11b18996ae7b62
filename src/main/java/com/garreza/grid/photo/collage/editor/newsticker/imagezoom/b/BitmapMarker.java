package com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b;

/**
 * An empty interface to mark an object as
 * showing a bitmap.
 */
public interface BitmapMarker {
}
