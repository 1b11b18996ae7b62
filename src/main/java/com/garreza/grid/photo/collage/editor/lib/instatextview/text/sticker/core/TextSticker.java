/*
 * A StickerItem under a second name. It adds getTextContent, which returns the same drawer as
 * getTextHolder.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core;

/**
 * The canvas text sticker under the name the mirror view uses.
 */
public class TextSticker extends StickerItem {

    public TextSticker(com.garreza.grid.photo.collage.editor.text.TextSticker textHolder, int baseSize) {
        super(textHolder, baseSize);
    }

    public com.garreza.grid.photo.collage.editor.text.TextSticker getTextContent() {
        return getTextHolder();
    }
}
