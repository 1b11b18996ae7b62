/*
 * An empty interface with no members, so implementing it adds only a type.
 */
package com.garreza.grid.photo.collage.editor.newsticker.imagezoom.c;

public interface Marker
{

}
