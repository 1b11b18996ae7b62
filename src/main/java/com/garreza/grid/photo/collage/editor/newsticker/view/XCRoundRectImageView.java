/*
 * Clips the image to a rounded rectangle inset by half the ring width, so the ring stroke, which
 * is centred on its path, stays inside the view. The image is drawn inside the clip between save
 * and restore. The ring then reuses the same path outside the clip, so it is never cut.
 */
package com.garreza.grid.photo.collage.editor.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Thumbnail clipped to a rounded rectangle, or to a circle; a chosen thumbnail gets a ring.
 */
public class XCRoundRectImageView extends AppCompatImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private boolean circle;
    private boolean choose;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xFF, 0xA9, 0x1B));
        // Three dp: at density 2 the stroke is 6 px and the inset below is 3 px.
        ringPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // In a 100x100 view with a 3 px inset the rect is 94 wide, giving radius 47 (a circle) or
        // 11.75. A non-square view with circle set becomes a pill.
        float radius = circle ? Math.min(rect.width(), rect.height()) / 2f : rect.width() / 8f;
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (choose) {
            canvas.drawPath(clip, ringPaint);
        }
    }
}
