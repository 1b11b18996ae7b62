/*
 * Contract for the screen that edits a text sticker: a single call opens the text editor on the
 * given sticker.
 */
package com.garreza.grid.photo.collage.editor.view;

import com.garreza.grid.photo.collage.editor.text.TextSticker;

/**
 * The screen that edits a text placed on a picture: opens the text editor on it.
 */
public interface TextPanel {
    void showTextEditor(TextSticker textSticker);
}
