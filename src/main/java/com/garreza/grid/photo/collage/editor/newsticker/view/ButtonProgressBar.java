/*
 * Draws a light grey pill over the whole view. Once progress and max are both positive, it draws
 * an orange pill of the same height from the left edge over it. Each setter stores its value and
 * invalidates, so the next draw shows it.
 */
package com.garreza.grid.photo.collage.editor.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download button that fills from left to right as progress goes from 0 to the maximum.
 */
public class ButtonProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Defaults to 1, so progress is read as a fraction unless setMAX changes the scale.
     */
    private float max = 1.0f;
    private float progress;
    private int mix;

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0xFF, 0xA9, 0x1B));
    }

    public void setMAX(float max) {
        this.max = max;
        invalidate();
    }

    /**
     * The minimum width, in pixels, the filled part keeps once progress has started.
     */
    public void setMIX(int mix) {
        this.mix = mix;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0 && max > 0) {
            // The fraction is capped at 1, and the fill never drops below mix. At width 300 and
            // max 100, progress 25 fills 75 px; progress 2 would fill 6 px, but with mix 40 it
            // fills 40.
            rect.right = Math.max(mix, getWidth() * Math.min(1f, progress / max));
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
