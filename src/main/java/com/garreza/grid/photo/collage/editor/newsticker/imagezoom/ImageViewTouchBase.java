/*
 * Keeps two matrices. The base matrix is rebuilt from the drawable and view size, and the user
 * matrix (suppMatrix) holds zoom and pan. After every change their product goes to setImageMatrix.
 * A matrix passed to loadBitmapScaled waits in nextMatrix until the view has a size; then
 * applyBaseMatrix installs it and clamps the zoom. Zooming and scrolling change suppMatrix and end
 * with center, which keeps the bitmap over the view. Animated zoom posts frames to the handler
 * until its duration has passed.
 */
package com.garreza.grid.photo.collage.editor.newsticker.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a.Easing;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a.ZoomHelperImpl;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

/**
 * Image view whose bitmap can be zoomed and panned. The base matrix makes the bitmap cover the
 * view, centred; the user's zoom and pan live in a second matrix (the display matrix) applied on
 * top of it. Zoom stays between the minimum and maximum given with the bitmap, and the bitmap is
 * kept over the view's edges.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        NONE
    }

    protected Matrix baseMatrix = new Matrix();
    /**
     * Only this matrix is measured by getScale, so zoom 1 means the size the base matrix gives.
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * Non-null from a load until applyBaseMatrix takes it; while set, it also forces the next
     * layout to rebuild.
     */
    private Matrix nextMatrix;
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array reused by getScale to avoid allocating on each touch.
     */
    private final float[] matrixValues = new float[9];
    private float minZoom = 1f;
    private float maxZoom = 4f;
    private DisplayType displayType = DisplayType.NONE;
    /**
     * -1 never equals a real size, so the first layout always builds the base matrix.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    /**
     * Reused by scrollBy: left and top hold dx and dy, not a rectangle.
     */
    protected RectF scrollRect = new RectF();
    private final RectF bitmapRect = new RectF();
    protected final Handler handler = new Handler();
    protected final Easing easing = new ZoomHelperImpl();

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A plain bitmap always gets zoom range 1 to 4 and an identity user matrix.
        loadBitmapScaled(bitmap, null, 1f, 4f);
    }

    /**
     * Shows the bitmap with the given display matrix (null = none) and zoom range.
     */
    public void loadBitmapScaled(Bitmap bitmap, Matrix matrix, float min, float max) {
        minZoom = min;
        maxZoom = max;
        // Copied, so later changes to the caller's matrix are not picked up.
        nextMatrix = matrix != null ? new Matrix(matrix) : new Matrix();
        super.setImageDrawable(bitmap != null ? new BitmapDrawable2(bitmap) : null);
        // Before layout the width is 0 and no base matrix can be built, so the work waits for
        // onLayout.
        if (getWidth() > 0 && getHeight() > 0) {
            applyBaseMatrix();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when the size changed or a loaded matrix is waiting, so a plain relayout
        // keeps the user's zoom and pan.
        if (right - left != viewWidth || bottom - top != viewHeight || nextMatrix != null) {
            applyBaseMatrix();
        }
    }

    private void applyBaseMatrix() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // The larger ratio makes the bitmap cover the view. A 200x100 bitmap in a 400x400 view
            // gets max(2, 4) = 4, becomes 800x400, and shifts by (400-800)/2 = -200 on x and 0 on
            // y.
            float scale = Math.max(viewWidth / w, viewHeight / h);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
        }
        if (nextMatrix != null) {
            suppMatrix.set(nextMatrix);
            // Cleared so the loaded matrix replaces the user's transform only once.
            nextMatrix = null;
        }
        setImageMatrix(getImageViewMatrix());
        float scale = getScale();
        if (scale < minZoom || scale > maxZoom) {
            // A loaded matrix outside the range is pulled back in: zoom 6 with range 1 to 4
            // becomes zoomTo(4).
            zoomTo(Math.max(minZoom, Math.min(maxZoom, scale)));
        } else {
            center(true, true);
        }
    }

    /** A copy of the user's zoom and pan. */
    public Matrix getDisplayMatrix() {
        // A copy, so callers cannot change the live matrix.
        return new Matrix(suppMatrix);
    }

    /** Base and display matrix together: where the bitmap lands in the view. */
    public Matrix getImageViewMatrix() {
        // The same instance is refilled on every call; a caller that needs to keep the result must
        // copy it.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** The bitmap's bounds in view coordinates, or null without a bitmap. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Also a reused field: the returned rectangle changes on the next call.
        bitmapRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(bitmapRect);
        return bitmapRect;
    }

    /** The zoom of the display matrix; a flip does not change it. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // hypot(scaleX, skewY) is the length of the mapped x unit vector, so rotation keeps zoom
        // s, and a flip to -2 still reads 2.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms about the view's centre over durationMs. */
    public void zoomTo(float scale, float durationMs) {
        // The target is clamped once; each frame then zooms about the view centre.
        final float target = Math.max(minZoom, Math.min(maxZoom, scale));
        final float oldScale = getScale();
        final long start = System.currentTimeMillis();
        final float duration = durationMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is capped at the duration, so the easing is never asked past its
                // end.
                float now = Math.min(duration, System.currentTimeMillis() - start);
                float step = (float) easing.easeOut(now, 0, target - oldScale, duration);
                zoomTo(oldScale + step, getWidth() / 2f, getHeight() / 2f);
                if (now < duration) {
                    handler.post(this);
                } else {
                    // The last frame sets the exact target, so the end value does not depend on
                    // the easing's final step.
                    zoomTo(target, getWidth() / 2f, getHeight() / 2f);
                }
            }
        });
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Clamped first. deltaScale is the ratio still needed: from zoom 2, asking for 3 posts a
        // scale of 1.5 about the given point.
        scale = Math.max(minZoom, Math.min(maxZoom, scale));
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /** Scales the display matrix about the view's centre (a negative factor flips). */
    public void postScale(float sx, float sy) {
        // No clamping or centring here; bounds are the caller's concern.
        suppMatrix.postScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
    }

    public void postTranslate(float dx, float dy) {
        // Not kept in bounds either; use translate for a bounded move.
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /** Moves the bitmap by dx, dy as far as it still covers the view. */
    public void translate(float dx, float dy) {
        scrollBy((double) dx, (double) dy);
    }

    protected void scrollBy(double x, double y) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        // Holds the requested move before it is limited.
        scrollRect.set((float) x, (float) y, 0, 0);
        // Each check limits the move so no gap opens on that edge. With top at -30 and dy 50, top
        // would reach 20, so dy becomes max(0, 30) = 30 and top stops at 0. The bottom, left and
        // right checks work the same way.
        if (rect.top + scrollRect.top > 0) scrollRect.top = Math.max(0, -rect.top);
        if (rect.bottom + scrollRect.top < getHeight()) scrollRect.top = Math.min(0, getHeight() - rect.bottom);
        if (rect.left + scrollRect.left > 0) scrollRect.left = Math.max(0, -rect.left);
        if (rect.right + scrollRect.left < getWidth()) scrollRect.left = Math.min(0, getWidth() - rect.right);
        postTranslate(scrollRect.left, scrollRect.top);
        // Handles a bitmap smaller than the view, which the limits above cannot cover.
        center(true, true);
    }

    /** Pulls the bitmap back over the view (or centres it where it is smaller than the view). */
    protected void center(boolean horizontal, boolean vertical) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        if (vertical) {
            // Each axis picks one case: centre if the bitmap is smaller than the view, else close
            // a gap at the start edge, else at the end edge. A 300-high bitmap at top 0 in a
            // 400-high view gets dy = 50.
            if (rect.height() < getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        }
        if (horizontal) {
            if (rect.width() < getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        }
        // No translate when nothing moves, so no needless matrix update.
        if (dx != 0 || dy != 0) {
            postTranslate(dx, dy);
        }
    }
}
