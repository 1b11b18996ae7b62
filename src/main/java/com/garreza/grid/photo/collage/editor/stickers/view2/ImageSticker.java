/*
 * Holds a bitmap, a paint and a display matrix, and draws the bitmap through that matrix. getWidth
 * and getHeight report explicitWidth and explicitHeight when useExplicitSize is set, otherwise the
 * bitmap's size, or 0 without a bitmap. setBitmap also derives maxScale from
 * TransformSticker.baseScale. A pending offset is recorded by setOffset and read and cleared by
 * TransformSticker.draw.
 */
package com.garreza.grid.photo.collage.editor.stickers.view2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ImageSticker {
    protected Bitmap bitmap;
    protected int baseSize, size;
    protected Paint paint;
    /**
     * Default cap until setBitmap recomputes it.
     */
    public float maxScale = 2.0f;
    /**
     * TransformSticker replaces this object with a freshly built matrix on every draw.
     */
    public Matrix displayMatrix; // the transformations applied onto the
    // bitmap when drawn
    protected int alpha = 0xff;
    /**
     * The value "fordiy" turns on the scale cap and the offset handling in TransformSticker.
     */
    public String type = "default";
    private boolean locked = false;
    protected boolean useExplicitSize = false;
    private boolean offsetPending = false;
    public boolean highlighted = false;

    public int explicitWidth, explicitHeight;
    private int offsetX, offsetY;

    public void setBitmap(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        // A locked sticker only swaps its bitmap: maxScale and the paint stay as they were.
        if (locked) {
            bitmap = bmp;
            return;
        }

        if (bitmap != null) {
            bitmap = null;
        }

        bitmap = bmp;

        if (bitmap != null) {
            // Cap is baseScale over the longest side, e.g. 800 over a 400x200 bitmap gives 2.0.
            maxScale = (TransformSticker.baseScale / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            float scale = TransformSticker.scaleLimit / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        }
        // Turns off anti-aliasing and filtering that the constructor enabled, and sets the paint
        // colour to white.
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);
        paint.setColor(Color.WHITE);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getHeight() {
        if (useExplicitSize) {
            return this.explicitHeight; // the explicit size is used instead
            // of the bitmap's size when set
        } else {
            return this.bitmap != null ? bitmap.getHeight() : 0;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public int getSize() {
        return size;
    }

    public int getBaseSize() {
        return baseSize;
    }

    public Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    public int getWidth() {
        if (useExplicitSize) {
            return this.explicitWidth; // the explicit size is used instead
            // of the bitmap's size when set
        } else {
            return this.bitmap != null ? bitmap.getWidth() : 0;
        }
    }

    public boolean isUseExplicitSize() {
        return useExplicitSize;
    }

    public boolean needsOffsetUpdate() {
        return offsetPending;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getOffsetYValue() {
        return offsetY;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The paint starts with dither, filtering and anti-aliasing on; size starts equal to baseSize,
     * and the display matrix starts as identity.
     */
    public ImageSticker(int baseSize) {
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.baseSize = baseSize;
        this.size = baseSize;
        this.displayMatrix = new Matrix();

    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, displayMatrix, this.paint);
        }
    }

    /**
     * Bakes the matrix into a new bitmap whose size is the mapped bounds, then passes it through
     * setBitmap so maxScale follows the new size unless the sticker is locked.
     */
    public void transform(Matrix matrix) {
        if (bitmap != null) {
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            setBitmap(temp);
        }
    }

    /**
     * A zero pair is ignored, keeping the earlier offset and flag. Otherwise b decides whether
     * TransformSticker applies the offset on its next draw.
     */
    public void setOffset(boolean b, int offX, int offY) {
        if (offX != 0 || offY != 0) {
            this.offsetPending = b;
            this.offsetX = offX;
            this.offsetY = offY;
        }
    }

    /**
     * Clears the stored offset; TransformSticker calls this with false once it has applied the
     * offset.
     */
    public void resetOffset(boolean b) {
        offsetPending = b;
        offsetX = 0;
        offsetY = 0;
    }
}
