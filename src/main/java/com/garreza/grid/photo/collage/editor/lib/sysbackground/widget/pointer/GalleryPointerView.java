/*
 * Draws a filled triangle centred horizontally in the view, with its tip at a distance of
 * itemHeight from either the top or the bottom edge. The gallery items are that high, so the tip
 * touches the edge of the strip. The path is rebuilt on every draw from the current size and
 * direction.
 */
package com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.pointer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Triangle that points at the centre item of a gallery, from above when the gallery sits at the
 * bottom of its frame, else from below.
 */
public class GalleryPointerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Held in pixels, converted from the dp height given to setItemSize.
     */
    private int itemHeight;
    private boolean pointToBottom;

    public GalleryPointerView(Context context) {
        this(context, null);
    }

    public GalleryPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The triangle is white until setTriangleColor is called.
        paint.setColor(0xFFFFFFFF);
    }

    public void setTriangleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Item size in dp.
     */
    public void setItemSize(int width, int height) {
        itemHeight = (int) (height * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setPointToBottom(boolean pointToBottom) {
        this.pointToBottom = pointToBottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The triangle is 12 dp wide and 6 dp tall.
        float size = 6 * getResources().getDisplayMetrics().density;
        float x = getWidth() / 2f;
        path.reset();
        if (pointToBottom) {
            // Example at density 1: a 300 px view with itemHeight 110 puts the tip at y 190 and
            // the base at y 184, just above a strip at the bottom, pointing down.
            float tip = getHeight() - itemHeight;
            path.moveTo(x - size, tip - size);
            path.lineTo(x + size, tip - size);
            path.lineTo(x, tip);
        } else {
            // The tip sits at the lower edge of a strip at the top, with the base 6 dp below it,
            // so the triangle points up.
            float tip = itemHeight;
            path.moveTo(x - size, tip + size);
            path.lineTo(x + size, tip + size);
            path.lineTo(x, tip);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
