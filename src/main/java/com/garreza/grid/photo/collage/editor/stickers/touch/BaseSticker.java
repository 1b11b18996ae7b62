package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * Minimal sticker state: a size, a pivot point and a visibility flag that starts true.
 */
public abstract class BaseSticker {
    public int width;
    public int height;
    public float pivotX;
    public float pivotY;
    public boolean visible = true;
}
