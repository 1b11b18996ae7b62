/*
 * Draws one bitmap at an offset that starts at (0, 0) and drags it: touchDown records the point,
 * and each touchMove adds the change since the last point and redraws the host.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture dragged over CropImageView while its state is 1: drawn at its position, moved by the
 * finger from the last touch point.
 */
public class CropMoveHandler {
    private final View host;
    private final Bitmap bitmap;
    private float left;
    private float top;
    private float lastX;
    private float lastY;

    public CropMoveHandler(View host, Bitmap bitmap) {
        this.host = host;
        this.bitmap = bitmap;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
    }

    public void touchDown(float x, float y) {
        lastX = x;
        lastY = y;
    }

    public void touchMove(float x, float y) {
        // Down at (10, 10) and then a move to (15, 12) shifts the bitmap by 5 and 2.
        left += x - lastX;
        top += y - lastY;
        lastX = x;
        lastY = y;
        host.invalidate();
    }
}
