/*
 * Extends StickerActionListener with one required callback for the end of a drag, which receives
 * the sticker found under the finger.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;

/**
 * Told which sticker lies under the finger when it lifts.
 */
public interface DragListener extends StickerActionListener {
    void onDragEnded(ImageSticker sticker);
}
