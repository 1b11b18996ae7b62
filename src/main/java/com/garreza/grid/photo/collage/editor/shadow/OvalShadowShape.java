/*
 * Draws the oval of the bounds moved down by dy on a fresh copy, so the shared bounds stay
 * unchanged for the second shadow pass.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Shadow of the oval inscribed in the bounds. */
public class OvalShadowShape extends ShadowShape {

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float dy) {
        RectF rect = new RectF(bounds);
        rect.offset(0, dy);
        canvas.drawOval(rect, paint);
    }
}
