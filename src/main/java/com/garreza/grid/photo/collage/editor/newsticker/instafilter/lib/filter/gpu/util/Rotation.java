/*
 * Four orientations in quarter-turn steps, starting from no rotation.
 */
package com.garreza.grid.photo.collage.editor.newsticker.instafilter.lib.filter.gpu.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;
}
