/*
 * Draws a rounded rectangle filling the whole view in one color, optionally outlined in a second
 * color. Each setter stores its value and calls invalidate, so the next onDraw repaints with the
 * new color, outline flag or stroke.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class MyRoundView extends View {
    private Context context;

    private int color = Color.BLACK;
    private int strokeColor = Color.WHITE;
    private boolean hasSide = false;
    /**
     * Starts as the raw PicGridBaseApplication.borderWidth value. Only the three-argument
     * constructor and setStroke pass a width through DensityUtils.dp2px, so a view built with the
     * two-argument constructor keeps the unconverted number until setStroke runs.
     */
    private int strokeWidth = PicGridBaseApplication.borderWidth;

    public MyRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.updateStrokeWidth();
    }

    private void updateStrokeWidth() {
        strokeWidth = DensityUtils.dp2px(context, strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for every paint used in this draw.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, this.getWidth(), this.getHeight());
        if (this.hasSide) {
            // rx, ry: radii of the oval used to round the corners
            canvas.drawRoundRect(rectF, 5, 5, paint);
            // The outline is centred on the view's edge, so half its width falls outside the view
            // and is clipped.
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rectF, 5, 5, paint);
        } else {
            canvas.drawRoundRect(rectF, 5, 5, paint);
        }
    }

    public void setColor(int color) {

        this.color = color;
        this.invalidate();

    }

    public void setIshasside(boolean side) {
        this.hasSide = side;
        this.invalidate();
    }

    public void setStroke(int width, int color) {
        // The width argument goes through DensityUtils.dp2px before it is stored.
        this.strokeWidth = DensityUtils.dp2px(context, width);
        this.strokeColor = color;
        this.invalidate();
    }
}
