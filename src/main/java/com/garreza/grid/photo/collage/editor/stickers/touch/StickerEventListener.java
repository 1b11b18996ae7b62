/*
 * Callbacks from a sticker canvas to the view hosting it, covering touch capture, focus and
 * selection changes, icon touches and removal. Every method except onFlipRequested must be
 * implemented; the flip default ignores the touch. The sticker passed is the one the canvas acted
 * on.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;

/**
 * What a sticker canvas tells the view that hosts it (the canvas's sticker callback).
 */
public interface StickerEventListener {
    /** A sticker took the touch: the canvas should keep receiving touches. */
    void enableStickerTouch();

    /** A tap on a sticker. */
    void onStickerFocused(ImageSticker sticker);

    void onStickerMoveStart(ImageSticker sticker);

    /** The edit icon of the sticker was touched. */
    void onStickerEdited(ImageSticker sticker);

    void onStickerFocusLost(ImageSticker sticker);

    void onStickerTouched(ImageSticker sticker);

    /** The sticker became the one the transform panel works on. */
    void onStickerSelected(ImageSticker sticker);

    /** A touch on no sticker: nothing is selected any more. */
    void onStickerCleared();

    /** The copy icon was touched: add the current sticker again. */
    void refreshCurrentSticker();

    /** A double tap on a sticker: a text sticker opens in the text editor. */
    void onTextStickerChanged(ImageSticker sticker);

    /** The sticker was taken off the canvas (null: the canvas's last removed one). */
    void removeSticker(ImageSticker sticker);

    /** The flip icon was touched. */
    default void onFlipRequested() {
    }
}
