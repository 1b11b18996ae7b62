/*
 * An image view that can stroke a rectangular border along its canvas edges after the image is
 * drawn. The border appears only when enabled with setIsuse and when the type is non-zero: type 1
 * uses a four-colour diagonal gradient, 2 white and 3 black. Paint and shader are created on the
 * first border draw and reused after that.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;

public class Drawborderimg extends AppCompatImageView {
    /**
     * 0 means no border; 1, 2 and 3 choose gradient, white or black.
     */
    private int borderType=0;
    private Shader gradientShader;
    private Paint paint;
    private boolean enabled=false;


    public Drawborderimg(Context context) {
        super(context);
    }

    public Drawborderimg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawborderimg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawBorder(Canvas canvas) {
        if (this.paint == null) {
            this.paint = new Paint(1);
            // Stroke width is 3 scaled by the application's density value.
            this.paint.setStrokeWidth(PicGridBaseApplication.density * 3.0f);
            this.paint.setStyle(Paint.Style.STROKE);
        }
        if (this.gradientShader == null) {
            // The gradient runs from the top-left to the bottom-right corner of the canvas size
            // seen at first draw. Later draws reuse it, even if the size has changed.
            this.gradientShader = new LinearGradient(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), new int[]{Color.parseColor("#f93522"), Color.parseColor("#f7f03e"), Color.parseColor("#43ef78"), Color.parseColor("#3288f9")}, null, Shader.TileMode.MIRROR);
        }
        if (this.borderType == 1) {
            this.paint.setShader(this.gradientShader);
        } else {
            this.paint.setShader(null);
            if (this.borderType == 2) {
                this.paint.setColor(Color.WHITE);
            } else if (this.borderType == 3) {
                this.paint.setColor(Color.BLACK);
            }
        }
        // The closed path traces the full canvas bounds.
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo((float) canvas.getWidth(), 0.0f);
        path.lineTo((float) canvas.getWidth(), (float) canvas.getHeight());
        path.lineTo(0.0f, (float) canvas.getHeight());
        path.close();
        canvas.drawPath(path, this.paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.enabled && this.borderType != 0) {
            drawBorder(canvas);
        }
    }


    /**
     * A redraw is requested only while the border is enabled; otherwise the new type shows once it
     * is enabled.
     */
    public void setBordertype(int type) {
        this.borderType = type;
        if (this.enabled) {
            invalidate();
        }
    }

    public void setIsuse(boolean enable) {
        // Redraws only when the flag actually changes.
        if (this.enabled != enable) {
            this.enabled = enable;
            invalidate();
        }
    }
}
