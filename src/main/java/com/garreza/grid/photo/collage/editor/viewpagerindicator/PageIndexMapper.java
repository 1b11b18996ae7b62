/*
 * Declares one method that maps an int page index to another int.
 */
package com.garreza.grid.photo.collage.editor.viewpagerindicator;

public interface PageIndexMapper{
    int map(int index);
}
