/*
 * An ImageSticker whose bitmap is a rendering of a text drawer. The constructor calls rebuild, so
 * every item has a bitmap from the start. Text or style changes on the drawer only show after
 * another rebuild, and release recycles the current bitmap.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;

/**
 * A text placed on a sticker canvas: the picture of a text drawer (text.TextSticker), drawn again
 * by rebuild() after the text changes.
 */
public class StickerItem extends ImageSticker {
    private final com.garreza.grid.photo.collage.editor.text.TextSticker textHolder;

    public StickerItem(com.garreza.grid.photo.collage.editor.text.TextSticker textHolder, int baseSize) {
        super(baseSize);
        this.textHolder = textHolder;
        rebuild();
    }

    public com.garreza.grid.photo.collage.editor.text.TextSticker getTextHolder() {
        return textHolder;
    }

    /**
     * Draws the text into a new bitmap the size of its drawing bounds.
     */
    public void rebuild() {
        Rect bounds = textHolder.getDrawBounds();
        // A zero-size rectangle would make createBitmap throw, so each side is at least 1 px.
        // Empty text gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()), Bitmap.Config.ARGB_8888);
        // The drawer paints at the bitmap's origin onto a transparent ARGB_8888 canvas, so the
        // area outside the glyphs stays clear.
        textHolder.draw(new Canvas(bitmap), 0, 0);
        setBitmap(bitmap);
    }

    public void release() {
        // The isRecycled test keeps a second recycle off an already released bitmap, and nulling
        // the field turns later calls into no-ops.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
