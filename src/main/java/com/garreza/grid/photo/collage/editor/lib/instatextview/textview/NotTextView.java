/*
 * Paints the view white and, when a source bitmap is set, combines it with a fixed text mask using
 * XOR. Where the bitmap and the text are both opaque, they cancel out. setSrcBitmap swaps the
 * bitmap and requests a redraw.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class NotTextView extends View {

    private Bitmap maskBitmap;
    private Paint paint;
    private Bitmap srcBitmap;

    public NotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mask is a 500 by 500 bitmap with "abcde" drawn at (100, 100) at text size 100. It is
        // built once, here.
        maskBitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        paint = new Paint();
        paint.setTextSize(100.0f);
        canvas.drawText("abcde", 100.0f, 100.0f, paint);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(-1);
        if (srcBitmap != null) {
            // The separate layer, sized to the source bitmap, makes XOR act only between the
            // source and the mask, not the white fill. restore then draws the result over the
            // white.
            canvas.saveLayer(0.0f, 0.0f, (float) (srcBitmap.getWidth() + 0), (float) srcBitmap.getHeight(), null, 31);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            canvas.drawBitmap(srcBitmap, 0.0f, 0.0f, null);
            canvas.drawBitmap(maskBitmap, 0.0f, 0.0f,paint);
            // Clearing the mode leaves the paint plain for the next draw.
            paint.setXfermode(null);
            canvas.restore();
        }
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        invalidate();
    }
}
