/*
 * Draws one filled, partly transparent white circle in the centre of the view. The radius starts
 * at five density-scaled pixels and setSize can change it.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;

public class CircleView extends View {

    private Paint paint;
    /**
     * Density comes from the application at construction. For example, a density of 2.0 gives 10
     * px.
     */
    private float radius = PicGridBaseApplication.density * 5.0F;

    public CircleView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is built on the first draw and reused after that. An alpha of 200 out of 255
        // makes the white about 78% opaque.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
        }
        // Integer division of the canvas size: a 101-px-wide canvas puts the centre at x = 50.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
    }

    public void setSize(float radius) {
        // The value is in pixels, not density-scaled, and invalidate schedules onDraw so the new
        // radius shows.
        this.radius = radius;
        invalidate();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
