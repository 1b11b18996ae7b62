/*
 * The matrix shown is always the fit matrix followed by the user matrix. Each layout refits the
 * base, while zoomTo and postTranslate change only the user part. Every change goes through
 * applyMatrix, which pushes the product to the ImageView and redraws. center reads the image
 * bounds back through getImageMatrix to correct the pan after a zoom.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Zoomable image view under view/CropImageView: the image is fitted into the view, and a user
 * matrix on top of the fit holds zoom and pan; getImageMatrix() gives both together.
 */
public class ImageViewTouchBase extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    /** What touches do; CropImageView: 0 edits crop regions, 1 moves the move handler. */
    protected int state;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes ImageView draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    /** Fits the picture into the view (centred, whole picture shown) under the user matrix. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Nothing is fitted before a drawable and a size exist; the next layout tries again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Example: a 400×200 image in a 200×200 view scales by 0.5 to 200×100 and sits 50 pixels
        // down.
        baseMatrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // Post-concatenating applies zoom and pan after the fit, so they are measured in view
        // pixels.
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
        invalidate();
    }

    /** Zoom of the user matrix (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale, which is enough while the user matrix holds only scales and
        // translations, as every call here keeps it.
        return values[Matrix.MSCALE_X];
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Scaling is relative: at scale 2, a target of 3 posts a factor of 1.5.
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
        center(true, true);
    }

    protected void postTranslate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
    }

    public void panBy(float deltaX, float deltaY) {
        postTranslate(deltaX, deltaY);
    }

    /**
     * Along each asked axis, an image smaller than the view is centred and a larger one is moved
     * so that it leaves no gap at the view's edges.
     */
    protected void center(boolean horizontal, boolean vertical) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        float deltaX = horizontal ? offset(rect.left, rect.right, getWidth()) : 0;
        float deltaY = vertical ? offset(rect.top, rect.bottom, getHeight()) : 0;
        if (deltaX != 0 || deltaY != 0) {
            postTranslate(deltaX, deltaY);
        }
    }

    private static float offset(float start, float end, int size) {
        if (end - start < size) {
            // Example: an image 100 wide in a 200 view, starting at 30, moves by 20 to sit at 50;
            // a wider image from -50 to 150 moves by 50 to close the right gap.
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /** Zooms to scale around the point, spread over durationMs. */
    protected void animateZoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float startScale = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // t runs from 0 to 1 over the duration, so halfway from scale 1 to 2 gives 1.5;
                // the runnable reposts itself until t reaches 1.
                float t = Math.min(durationMs, SystemClock.uptimeMillis() - startTime) / durationMs;
                zoomTo(startScale + (scale - startScale) * t, centerX, centerY);
                if (t < 1) {
                    post(this);
                }
            }
        });
    }
}
