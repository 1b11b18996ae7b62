/*
 * Declares an empty interface; FontProvider implements it, so it can be passed around under this
 * type.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource;

public interface FontSource {
}
