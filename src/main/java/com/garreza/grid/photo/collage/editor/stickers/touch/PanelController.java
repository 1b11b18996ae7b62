/*
 * Adds one required panel-toggle callback to StickerActionListener.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * Told when the flip/lock icon of the transform panel is touched.
 */
public interface PanelController extends StickerActionListener {
    void onPanelToggled();
}
