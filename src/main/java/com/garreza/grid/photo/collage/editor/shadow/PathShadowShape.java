/*
 * Moves the canvas down by dy between save and restore, so neither the stored path nor later
 * drawing on the canvas is shifted. With no path set, both shadow passes draw nothing. The path is
 * held by reference, so changes to it show on the next draw.
 */
package com.garreza.grid.photo.collage.editor.shadow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** Shadow of a closed path, given in the canvas's coordinates. */
public class PathShadowShape extends ShadowShape {
    protected Path path;

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float dy) {
        if (path == null) {
            return;
        }
        canvas.save();
        canvas.translate(0, dy);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
