/*
 * Declares an empty interface with no methods that types can implement as a tag.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.tag;

public interface BackgroundMarker {
}
