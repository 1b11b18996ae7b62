/*
 * The contract between a sticker canvas and the object that keeps its stickers: add a sticker,
 * find one at a point, move the selected one, feed it touch events and let it paint. onTouch's
 * flag tells whether the event came from a texture view.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;

/**
 * Holds the stickers of a canvas, hit-tests and moves them, and draws them.
 */
public interface StickerTouchHandler {
    void addSticker(TransformSticker sticker);

    void moveSelected(int x, int y);

    TransformSticker pickStickerAt(float x, float y);

    boolean onTouch(MotionEvent event, boolean fromTextureView);

    void draw(Canvas canvas);
}
