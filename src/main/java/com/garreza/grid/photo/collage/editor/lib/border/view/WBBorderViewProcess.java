/*
 * A view that draws its held bitmap stretched over its whole current size on every draw. It draws
 * nothing while no bitmap is set or the bitmap has been recycled. Each draw also stores the size
 * it used in the public viewWidth and viewHeight fields.
 */
package com.garreza.grid.photo.collage.editor.lib.border.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.grid.photo.collage.editor.lib.style.model.TextStyle;

public class WBBorderViewProcess extends View {
    /**
     * Destination rectangle for the bitmap. It is created on the first draw that has a bitmap,
     * then reused and reset to the full view size on each later draw.
     */
    Rect bounds;
    private Bitmap bitmap = null;
    private TextStyle currentRes = null;
    public int viewHeight;
    public int viewWidth;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public TextStyle getCurrentRes() {
        return this.currentRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These are refreshed on every draw, even with no bitmap, so they hold the size used by
        // the most recent onDraw.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            if (this.bounds == null) {
                this.bounds = new Rect(0, 0, this.viewWidth, this.viewHeight);
            }
            Rect rect = this.bounds;
            rect.left = 0;
            rect.right = this.viewWidth;
            rect.top = 0;
            rect.bottom = this.viewHeight;
            // A null source rectangle takes the whole bitmap and scales it into rect without
            // keeping its aspect ratio. For example, a 100x50 bitmap in a 300x300 view is drawn at
            // 300x300.
            canvas.drawBitmap(this.bitmap, null, rect, null);
        }
    }

    public WBBorderViewProcess(Context context) {
        super(context);
        new Matrix();
        new Paint();
    }

    public WBBorderViewProcess(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new Matrix();
        new Paint();
    }
}
