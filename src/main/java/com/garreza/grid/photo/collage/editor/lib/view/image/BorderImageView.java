/*
 * Draws the image center-cropped. When fillet is set, the image is clipped to a rounded rectangle,
 * and an optional border is then stroked over it with the same corner radius. The colour and width
 * setters only change the paint, so they show at the next redraw.
 */
package com.garreza.grid.photo.collage.editor.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Item image of the texture galleries and the item lists: an optional border around it and
 * optional rounded corners.
 */
public class BorderImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private boolean fillet;

    {
        // Stroke style makes the border an outline rather than a filled shape.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public BorderImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Rounded corners. */
    public void setFilletState(boolean fillet) {
        this.fillet = fillet;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 160 by 120 view with fillet set gets radius 120 / 8 = 15; without fillet the
        // corners stay square.
        float radius = fillet ? Math.min(getWidth(), getHeight()) / 8f : 0f;
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        if (fillet) {
            Path clip = new Path();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image itself is cut to the rounded
            // shape.
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (showBorder) {
            // A stroke is centred on its path, so insetting by half its width keeps the whole
            // border inside the view.
            float inset = borderPaint.getStrokeWidth() / 2f;
            bounds.inset(inset, inset);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
