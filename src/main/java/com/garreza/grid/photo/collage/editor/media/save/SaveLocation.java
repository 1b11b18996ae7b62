/*
 * Names five save destinations as plain enum constants that carry no data.
 */
package com.garreza.grid.photo.collage.editor.media.save;

public enum SaveLocation {
    DCIM,
    SDROOT,
    APPDIR,
    PICTURES, PICTURESAPPDIR;
}
