/*
 * Shows one bitmap under a matrix that the user can pan and pinch-zoom with two fingers. On the
 * first draw, the matrix centres the bitmap and fits it to 90% of the view. Each later draw maps
 * the bitmap's corners through that matrix into newMaxPoints, which a crop step can read with the
 * matrix itself. Two-pointer moves change the matrix only while isDiy is true; a finger lift or
 * any other move clears the gesture baseline. When isDiy is false, the bitmap is drawn with
 * savedMatrix, the first placement, so pan and zoom are not shown.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseMatrixImageView extends AppCompatImageView {
    /**
     * Set only through setImageBitmap with a non-null bitmap; onDraw draws nothing while it is
     * null.
     */
    Bitmap bitmap;
    /**
     * The centre between the two pointers of the latest move; scale() uses it as the pivot, so
     * updateMidPoint must run with two pointers first.
     */
    private PointF midPoint;
    private PointF lastMidPoint;

    /**
     * Zero means there is no earlier sample, so the first move of a pinch sets the baseline
     * without scaling.
     */
    private float lastDistance;

    /**
     * The bitmap's top-left and bottom-right corners in view coordinates, as (x0, y0, x1, y1),
     * refreshed on each DIY draw.
     */
    private float[] newMaxPoints;

    private float[] matrixValues = new float[9];

    /**
     * Null until the first draw with a bitmap, so it can be built from the laid-out view size.
     */
    private Matrix baseMatrix;
    private Matrix savedMatrix = new Matrix();

    private Boolean isDiy = true;

    /**
     * The same two corners in bitmap coordinates: (0, 0) and (width, height).
     */
    float[] bitmapPoints = new float[4];

    private Paint paint = new Paint();

    public BaseMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Boolean.valueOf(true);
        this.newMaxPoints = new float[4];
        this.lastDistance = 0;
    }

    private void resetTouch() {
        this.lastMidPoint = null;
        this.lastDistance = 0;
    }

    public void translate(float dx, float dy) {
        // A zero move is skipped so it causes no redraw.
        if (baseMatrix != null && (dx != 0 || dy != 0)) {
            baseMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    public void scale(float delta) {
        if (baseMatrix == null) {
            return;
        }
        // Scaling about the finger midpoint keeps the content under the fingers in place.
        baseMatrix.postScale(delta, delta, midPoint.x, midPoint.y);
        invalidate();
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public Bitmap getMbitmap() {
        return bitmap;
    }

    public float[] getNewmaxPoints() {
        return this.newMaxPoints;
    }

    /**
     * Only copies the matrix into the private array; nothing is returned.
     */
    public void getValues() {
        baseMatrix.getValues(matrixValues);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null) {
            // First placement, e.g. a 1000x800 view and a 500x400 bitmap: translate by (250, 200)
            // to centre it, then scale by min(2, 2) * 0.9 = 1.8 about (500, 400).
            if (baseMatrix == null) {
                baseMatrix = new Matrix();
                baseMatrix.postTranslate(this.getWidth() / 2 - bitmap.getWidth() / 2, this.getHeight() / 2 - bitmap.getHeight() / 2);
                float mScale = Math.min((float) this.getWidth() / (float) bitmap.getWidth(), (float) this.getHeight() / (float) bitmap.getHeight()) * 0.9f;
                baseMatrix.postScale(mScale, mScale, this.getWidth() / 2, this.getHeight() / 2);
                // Keeps the first placement for non-DIY draws.
                savedMatrix.set(baseMatrix);
            }
            if (isDiy.booleanValue()) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Remapping on every draw keeps getNewmaxPoints in step with the current pan
                    // and zoom.
                    baseMatrix.mapPoints(newMaxPoints, bitmapPoints);
                    canvas.drawBitmap(bitmap, baseMatrix, paint);
                }
            } else if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, savedMatrix, paint);
            }
            canvas.concat(baseMatrix);
            canvas.save();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer index, so a second finger's lift matches ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; the next two-finger move sets a new
                // baseline.
                resetTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                new PointF(event.getX(), event.getY());
                // Two-finger drag pans and pinch zooms; any other move resets the gesture state
                if (event.getPointerCount() != 1 && event.getPointerCount() == 2 && isDiy.booleanValue()) {
                    updateMidPoint(event);
                    if (lastMidPoint != null) {
                        // Pans by the midpoint's shift, e.g. from (100, 100) to (110, 95)
                        // translates by (10, -5).
                        translate(midPoint.x - lastMidPoint.x, midPoint.y - lastMidPoint.y);
                    }
                    lastMidPoint = midPoint;

                    float distance = spacing(event);
                    if (lastDistance != 0) {
                        // Zooms by the spacing ratio, e.g. from 200 px to 220 px scales by 1.1.
                        scale(distance / lastDistance);
                    }
                    lastDistance = distance;
                    return true;
                }
                resetTouch();
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored and the current one stays.
        if (bm != null) {
            bitmap = bm;
            this.bitmapPoints[0] = 0.0f;
            this.bitmapPoints[1] = 0.0f;
            this.bitmapPoints[2] = (float) bitmap.getWidth();
            this.bitmapPoints[3] = (float) bitmap.getHeight();
            Boolean.valueOf(true);
            invalidate();
        }
    }

    public void setIsDiy(Boolean is) {
        isDiy = is;
        invalidate();
    }

    /**
     * Straight-line distance between pointers 0 and 1; it needs at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void updateMidPoint(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            midPoint = new PointF((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
        } else {
            midPoint = null;
        }
    }

    /**
     * Forwards the event to onTouchEvent; the second argument is not used.
     */
    public void handleTouch(MotionEvent paramMotionEvent, CutoutView paramCutoutView) {
        onTouchEvent(paramMotionEvent);
    }
}
