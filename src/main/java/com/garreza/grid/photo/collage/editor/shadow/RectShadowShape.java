/*
 * Draws the bounds, moved down by dy on a copy, as a rounded rectangle. The corner radius starts
 * at 0, giving square corners. setCornerRadius needs no paint rebuild and takes effect on the next
 * drawShadow.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Shadow of a rectangle with rounded corners. */
public class RectShadowShape extends ShadowShape {
    private float cornerRadius;

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float dy) {
        RectF rect = new RectF(bounds);
        rect.offset(0, dy);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
