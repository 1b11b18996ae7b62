/*
 * Callbacks for presses, taps and corner-icon touches on stickers. Every method has an empty
 * default, so an implementer overrides only what it needs, while subinterfaces add required extras
 * of their own.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;

/**
 * What the gesture controller reports about the stickers under the finger. Every callback does
 * nothing unless the listener overrides it.
 */
public interface StickerActionListener {
    default void onStickerLongPressed(ImageSticker sticker) {
    }

    default void onStickerPressed(ImageSticker sticker) {
    }

    default void onStickerDoubleTapped(ImageSticker sticker) {
    }

    default void onStickerPicked(ImageSticker sticker) {
    }

    /** The delete icon was touched; null means the selected sticker. */
    default void onDeleteTouched(ImageSticker sticker) {
    }

    default void onCopyTouched(ImageSticker sticker) {
    }

    default void onEditTouched(ImageSticker sticker) {
    }

    /** A down on no sticker. */
    default void onBlankPressed() {
    }
}
