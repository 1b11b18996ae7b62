/*
 * Value and drawing share one mapping: xOf places a value between the two inset ends of the track,
 * and onTouchEvent inverts that mapping for the finger's x, then clamps, rounds and stores the
 * result. The range depends on rightDot through min(), so toggling rightDot reinterprets the
 * stored progress.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider. It runs 0..max (max from android:max, 100 by default); with the centre dot
 * on it runs -max..max and fills from the centre. The listener hears every value while the finger
 * moves and the last one when it lifts.
 */
public class SeekBarView extends View {
    private int max = 100;
    private int progress;
    private boolean rightDot;
    private OnSeekBarListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (8 dp); the track is inset by it at both ends so the thumb stays
     * inside the view.
     */
    private final float radius = 8 * getResources().getDisplayMetrics().density;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        }
    }

    public void setSeekBarListener(OnSeekBarListener listener) {
        this.listener = listener;
    }

    public void setProgressValue(int progress) {
        // The value is not clamped to the range, and listeners are not told.
        this.progress = progress;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgressValue(progress);
    }

    public void setValue(int value) {
        setProgressValue(value);
    }

    public int getmax() {
        return max;
    }

    public void setRightDot(boolean rightDot) {
        this.rightDot = rightDot;
        invalidate();
    }

    private int min() {
        return rightDot ? -max : 0;
    }

    private float xOf(int value) {
        // Example: a width of 216 and a radius of 8 leave a 200-pixel track; with rightDot and max
        // 100, value 0 sits at 8 + 200 × 100 / 200 = 108.
        return radius + (getWidth() - 2 * radius) * (value - min()) / (float) (max - min());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.WHITE);
        // With the centre dot the fill starts at 0, so negative values fill leftwards from the
        // centre.
        canvas.drawLine(xOf(rightDot ? 0 : min()), y, xOf(progress), y, paint);
        if (rightDot) {
            canvas.drawCircle(xOf(0), y, radius / 2, paint);
        }
        canvas.drawCircle(xOf(progress), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float share = (event.getX() - radius) / (getWidth() - 2 * radius);
        // Example on that track: x = 58 gives share 0.25 and value round(-100 + 0.25 × 200) = -50;
        // positions past either end clamp to the limits.
        int value = Math.round(min() + Math.max(0f, Math.min(1f, share)) * (max - min()));
        if (value != progress) {
            setProgressValue(value);
            if (listener != null) listener.onProgressChanged(value);
        }
        int action = event.getActionMasked();
        // All three end callbacks fire on lift or cancel, each with the last stored value.
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.onStopTrackingTouch(progress);
            listener.onProgressFinished(progress);
            listener.onProgressEnd(progress);
        }
        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    /**
     * The end of a touch comes under three names; a listener overrides the one it uses.
     */
    public interface OnSeekBarListener {
        void onProgressChanged(int progress);

        default void onStopTrackingTouch(int progress) {
        }

        default void onProgressFinished(int progress) {
        }

        default void onProgressEnd(int progress) {
        }
    }

    public interface SeekBarListener extends OnSeekBarListener {
    }
}
