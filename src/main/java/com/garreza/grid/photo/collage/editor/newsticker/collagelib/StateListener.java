/*
 * Pair of no-argument callbacks, one for becoming enabled and one for becoming disabled.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

public interface StateListener {
    public void onEnabled();

    public void onDisabled();
}
