/*
 * Callback a DiyItem fires on each ACTION_DOWN, passing itself.
 */
package com.garreza.grid.photo.collage.editor.widget.diyview;

public interface DiyItemTouchListener {
    void onItemTouch(DiyItem diyItem);
}
