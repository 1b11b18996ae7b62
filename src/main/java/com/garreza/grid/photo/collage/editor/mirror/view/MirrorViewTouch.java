/*
 * Shows one drawable through two matrices. baseMatrix scales the drawable to cover the view and
 * centres it, and is recomputed on every size or bitmap change. suppMatrix holds the user's zoom
 * and pan on top of it. Pinch, double tap and drag change suppMatrix through b(float) and
 * a(double, double); each then calls center to pull the image back over the view and pushes the
 * combined matrix to ImageView. Zoom is read from suppMatrix alone, so a scale of 1 means the
 * plain base fit.
 */
package com.garreza.grid.photo.collage.editor.mirror.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

/**
 * Image view that shows one bitmap filling the view (base matrix) and lets the finger zoom and
 * pan it (support matrix); q and r ask the subclass to show it mirrored left-right and
 * top-bottom.
 */
public class MirrorViewTouch extends ImageView {
    /** Shown mirrored left to right. */
    protected boolean q;
    /** Shown mirrored top to bottom. */
    protected boolean r;
    /**
     * Rebuilt only from the drawable and view sizes; it never holds gestures.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private boolean fitToScreen;
    private boolean doubleTapToZoomEnabled = true;
    /**
     * Upper zoom limit; setMirrorBitmap replaces it with every bitmap.
     */
    private float maxZoom = 3f;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MirrorViewTouch(Context context) {
        super(context);
        b();
    }

    public MirrorViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        b();
    }

    /**
     * Sets up matrix scaling and the zoom and pan gestures.
     */
    protected void b() {
        // The MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so multiplying it into
                // the current scale gives the new absolute scale, which b then clamps.
                b(getScale() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old minus new position, so they are negated to move the
                // image with the finger.
                a(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapToZoomEnabled) {
                    // A toggle: when zoomed in, go back to 1; otherwise go to 2, or to maxZoom
                    // when that is lower.
                    b(getScale() > 1f ? 1f : Math.min(2f, maxZoom));
                }
                return true;
            }
        });
    }

    /**
     * Drops the zoom, the pan and the mirroring.
     */
    public void a() {
        suppMatrix.reset();
        q = false;
        r = false;
        applyMatrix();
    }

    /**
     * Called with the new drawable after each bitmap change.
     */
    protected void a(Drawable drawable) {
        // The base fit depends on the drawable's size, so it is redone before the matrix is
        // applied.
        updateBaseMatrix();
        applyMatrix();
    }

    /**
     * Pans by (dx, dy) view pixels, as far as the image still covers the view where it can.
     */
    public void a(double dx, double dy) {
        suppMatrix.postTranslate((float) dx, (float) dy);
        // center can undo part of the pan; for example, a drag that would pull a larger image's
        // left edge into the view is cut back so that edge stays at 0.
        center();
        applyMatrix();
    }

    /**
     * Zooms to the given scale (1 = filling the view) about the view centre, within 1..maxZoom.
     */
    public void b(float scale) {
        float target = Math.max(1f, Math.min(scale, maxZoom));
        // Example: current scale 1.5, a request for 4 and maxZoom 3 give target 3 and factor 2.
        float factor = target / getScale();
        // Scaling about the view centre keeps the middle of the view on the same image point
        // before center corrects the edges.
        suppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        center();
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale; zoom applied in this class is uniform, so it stands for both
        // axes.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The matrix that maps the bitmap into the view: filling it, then zoomed and panned.
     */
    public Matrix getImageViewMatrix() {
        // A fresh matrix on each call, so changing the result leaves the view's matrices alone.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    public void setFitToScreen(boolean fitToScreen) {
        if (this.fitToScreen != fitToScreen) {
            this.fitToScreen = fitToScreen;
            updateBaseMatrix();
            applyMatrix();
        }
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public void setIsHorizontalMirror(boolean mirror) {
        this.q = mirror;
        invalidate();
    }

    public void setIsVerticalMirror(boolean mirror) {
        this.r = mirror;
        invalidate();
    }

    /**
     * Shows the bitmap; resetMatrix drops the zoom and pan, a non-null matrix replaces them.
     */
    public void setMirrorBitmap(Bitmap bitmap, boolean resetMatrix, Matrix matrix, float maxZoom) {
        this.maxZoom = maxZoom;
        if (resetMatrix) {
            // Both steps can apply; the given matrix wins, because it is set after the reset.
            suppMatrix.reset();
        }
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        setImageBitmapWithStatKeep(bitmap);
    }

    /**
     * Shows the bitmap and keeps the current zoom and pan.
     */
    public void setImageBitmapWithStatKeep(Bitmap bitmap) {
        // A null bitmap clears the image, and updateBaseMatrix then leaves the base matrix as
        // identity.
        Drawable drawable = bitmap == null ? null : new BitmapDrawable2(bitmap);
        setImageDrawable(drawable);
        // The base fit is redone for the new bitmap size; suppMatrix is not re-centred here.
        a(drawable);
        invalidate();
    }

    /**
     * Drops the zoom and pan.
     */
    public void reset() {
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * Fits the image to the view's (new) size again.
     */
    public void updateMask() {
        updateBaseMatrix();
        applyMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, so it is redone whenever that changes.
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the other detector is skipped during a pinch, so
        // the fingers do not also pan or double tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always claims the event, so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * Scales the image to cover the view, centred (the mask drawn under it must not show); a
     * smaller image is enlarged only when fitToScreen is set.
     */
    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Left as identity when there is nothing to fit, for example before the first layout.
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Example: a 2000 by 1000 image in a 500 by 500 view gives max(0.25, 0.5) = 0.5, so the
        // image is 1000 by 500, shifted 250 left and cut at the sides.
        float scale = Math.max(getWidth() / w, getHeight() / h);
        if (!fitToScreen) {
            // Example: a 200 by 100 image in a 500 by 500 view would need 5, so here it stays at 1
            // and sits centred with margins.
            scale = Math.min(scale, 1f);
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and its edges outside
     * the view on an axis where it is larger.
     */
    private void center() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The drawable's own bounds, mapped through both matrices, give where it is drawn now in
        // view pixels.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a 300 wide image in a 500 wide view with its left edge at 40 gets dx = 100
            // - 40 = 60, which centres it.
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        // The correction goes into suppMatrix, so it stays part of the user's pan.
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
    }
}
