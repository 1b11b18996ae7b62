package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * Sticker action callbacks plus a notice when a gesture finishes.
 */
public interface SelectionListener extends StickerActionListener {
    void onGestureEnd();
}
