/*
 * Adds two move-icon callbacks to StickerActionListener. Unlike the inherited callbacks, these two
 * have no defaults, so implementers must supply both.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * A sticker listener that also hears while the move icon turns or scales a sticker, and when the
 * finger lifts.
 */
public interface ActionCallback extends StickerActionListener {
    void onTransforming();

    void onActionFinished();
}
