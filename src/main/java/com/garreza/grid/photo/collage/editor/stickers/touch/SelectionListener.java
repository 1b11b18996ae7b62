package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * Sticker action callbacks plus notices when a gesture finishes and when the selection changes.
 */
public interface SelectionListener extends StickerActionListener {
    default void onGestureEnd() {
    }

    default void onSelectionChanged() {
    }
}
