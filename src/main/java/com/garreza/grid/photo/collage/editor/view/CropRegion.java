/*
 * Keeps one crop rectangle in picture pixels in a RectF that it shares with the caller and edits
 * in place. Its view-space copy, drawRect, is rebuilt from cropRect through a private copy of the
 * view's matrix, so a caller that changes the view's matrix must set matrix again and call
 * invalidate(). A touch is first classified by getHit, and that result goes with each finger delta
 * to handleMotion, which clamps the change and redraws.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop rectangle over CropImageView's picture. cropRect is in picture pixels, matrix maps it
 * onto the view (drawRect, refreshed by invalidate()). getHit tells what a touch takes: an edge
 * flag per edge near the finger, MOVE inside, GROW_NONE elsewhere.
 */
public class CropRegion {
    /**
     * The flags are single bits so getHit can combine edges, for example LEFT|TOP = 10 at a
     * corner; GROW_NONE and MOVE are never combined with them.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;
    /** Touch distance, in view pixels, that still takes an edge. */
    private static final float HYSTERESIS = 20F;
    /** Smallest side, in picture pixels. */
    private static final float MIN_SIZE = 25F;

    public enum CropMode {None, Move, Grow}

    private final View host;
    private final RectF imageRect;
    public final Matrix matrix;
    public final RectF cropRect;
    public final Rect drawRect = new Rect();
    boolean focused;
    private boolean hidden;
    private CropMode mode = CropMode.None;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();

    public CropRegion(View host, Matrix matrix, RectF imageRect, RectF cropRect) {
        this.host = host;
        // Copied, so later changes to the caller's matrix do not move this region until its own
        // matrix is set and invalidate() runs.
        this.matrix = new Matrix(matrix);
        this.imageRect = imageRect;
        this.cropRect = cropRect;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3F);
        dimPaint.setColor(0x88000000);
        invalidate();
    }

    /** Maps cropRect through matrix again (after the view's image matrix changed). */
    public void invalidate() {
        RectF rect = new RectF(cropRect);
        matrix.mapRect(rect);
        rect.round(drawRect);
    }

    public void draw(Canvas canvas) {
        if (hidden) {
            return;
        }
        if (focused) {
            Path outside = new Path();
            // With EVEN_ODD the area inside both rectangles is covered twice and stays unfilled,
            // so only the part outside the crop is dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, host.getWidth(), host.getHeight(), Path.Direction.CW);
            outside.addRect(new RectF(drawRect), Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
        }
        outlinePaint.setColor(mode == CropMode.None ? Color.WHITE : Color.YELLOW);
        canvas.drawRect(drawRect, outlinePaint);
    }

    public int getHit(float x, float y) {
        // An edge counts only within HYSTERESIS of the rectangle's span on the other axis, so a
        // finger level with an edge but far beyond the rectangle takes nothing.
        boolean alongVertical = y >= drawRect.top - HYSTERESIS && y < drawRect.bottom + HYSTERESIS;
        boolean alongHorizontal = x >= drawRect.left - HYSTERESIS && x < drawRect.right + HYSTERESIS;
        int hit = 0;
        if (alongVertical && Math.abs(drawRect.left - x) < HYSTERESIS) {
            hit |= GROW_LEFT_EDGE;
        }
        if (alongVertical && Math.abs(drawRect.right - x) < HYSTERESIS) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (alongHorizontal && Math.abs(drawRect.top - y) < HYSTERESIS) {
            hit |= GROW_TOP_EDGE;
        }
        if (alongHorizontal && Math.abs(drawRect.bottom - y) < HYSTERESIS) {
            hit |= GROW_BOTTOM_EDGE;
        }
        // Example: with drawRect (100, 100, 300, 200), a touch at (105, 105) gives LEFT|TOP; at
        // (200, 150) no edge is near, so MOVE; at (400, 150) GROW_NONE.
        if (hit == 0) {
            hit = drawRect.contains((int) x, (int) y) ? MOVE : GROW_NONE;
        }
        return hit;
    }

    /**
     * Moves the rectangle (MOVE) or the edges the hit names by a finger move of deltaX/deltaY view
     * pixels, keeping it inside the picture and at least MIN_SIZE wide and high.
     */
    public void handleMotion(int hit, float deltaX, float deltaY) {
        // View pixels become picture pixels by the ratio of the two widths: a cropRect 1000 wide
        // shown 200 wide turns a 10-pixel move into 50; max(1, …) avoids dividing by zero when
        // drawRect is empty.
        float dx = deltaX * cropRect.width() / Math.max(1, drawRect.width());
        float dy = deltaY * cropRect.height() / Math.max(1, drawRect.height());
        if (hit == MOVE) {
            // The offset is limited so both sides stay within imageRect; with cropRect.left equal
            // to imageRect.left, a move of -50 becomes 0.
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
        } else if (hit != GROW_NONE) {
            if ((hit & GROW_LEFT_EDGE) != 0) {
                // Each edge is first kept MIN_SIZE from its opposite edge and then clamped to the
                // picture, so the picture bound wins when both cannot hold.
                cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - MIN_SIZE, cropRect.left + dx));
            }
            if ((hit & GROW_RIGHT_EDGE) != 0) {
                cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + MIN_SIZE, cropRect.right + dx));
            }
            if ((hit & GROW_TOP_EDGE) != 0) {
                cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - MIN_SIZE, cropRect.top + dy));
            }
            if ((hit & GROW_BOTTOM_EDGE) != 0) {
                cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + MIN_SIZE, cropRect.bottom + dy));
            }
        }
        // drawRect is refreshed before the host redraws, because draw reads only drawRect.
        invalidate();
        host.invalidate();
    }

    public void setMode(CropMode mode) {
        this.mode = mode;
        host.invalidate();
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
