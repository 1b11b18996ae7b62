/*
 * Empty callback type with no methods; the template bars only hold it.
 */
package com.garreza.grid.photo.collage.editor.mirror;

public interface MaskListener {
}
