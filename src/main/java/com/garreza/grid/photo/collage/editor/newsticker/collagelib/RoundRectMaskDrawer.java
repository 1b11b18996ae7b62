/*
 * Draws a collage cell's image clipped to a rectangle with rounded corners. The rounded rect is
 * filled into an offscreen layer, and the image is drawn over it with SRC_IN. The corner radius is
 * cornerRadius times cornerRatio, scaled to screen pixels in draw and to the output size in
 * drawInRect. draw covers the layout's own bounds. drawInRect maps the padded rect from a base
 * size to an output size and stores the scaled rect in the clipRect field, which draw also
 * rewrites.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

import app.debug.log.DebugLog;

public class RoundRectMaskDrawer implements CanvasDrawer {

    private ImageLayout layout;
    private RectF clipRect;
    /**
     * Zero by default, which makes the radius product zero and the corners square until
     * setCornerRatio is called.
     */
    private float cornerRatio = 0.0f;
    /**
     * Base radius in design units; a ratio of 0.1 takes a tenth of it before pixel scaling.
     */
    private float cornerRadius = ScreenScaler.designWidth;


    public RoundRectMaskDrawer(ImageLayout layout) {
        this.layout = layout;

        clipRect = new RectF();
    }

    /**
     * Fills rect with radius round in opaque grey on a transparent bitmap; only its alpha matters
     * to the SRC_IN step that follows.
     */
    Bitmap createRoundRectMask(int widthPixels, int heightPixels, RectF rect, float round)
    {
        Bitmap output =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));

        canvas.drawRoundRect(rect, round, round, paint);

        return output;
    }

    Bitmap createRoundRectOutline(int widthPixels, int heightPixels, RectF rect, float round)
    {
        Bitmap output =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));

        canvas.drawRoundRect(rect, round, round, paint);

        return output;
    }

    Bitmap createLayoutBitmap(int widthPixels, int heightPixels)
    {
        Bitmap output =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        if ( layout.getmBitmap()!=null && !layout.getmBitmap().isRecycled()) {
            canvas.drawBitmap(layout.getmBitmap(), layout.getImageMatrix(), paint);
        }

        return output;
    }

    public void setCornerRadius(float radius){
        this.cornerRadius = radius;
    }

    /**
     * Draws the layout's bitmap, not the drawable's, through matrix; the result is empty when that
     * bitmap is null or recycled.
     */
    Bitmap createMaskedBitmap(int widthPixels, int heightPixels, Matrix matrix) {
        Bitmap dst =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap bitmap = layout.getmBitmap();

        if ( bitmap!=null && !bitmap.isRecycled() )
            canvas.drawBitmap( layout.getmBitmap(), matrix, paint );

        return dst;
    }

    @Override
    public void draw(Canvas canvas) {
        // Layer bounded to the layout size so SRC_IN composites only against the rounded mask.
        int sc = canvas.saveLayer( 0, 0, layout.getWidth(), layout.getHeight(), null, Canvas.ALL_SAVE_FLAG );

        Paint paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        clipRect.set(0, 0, layout.getWidth(), layout.getHeight());
        // The radius is converted from design units to screen pixels by scaleX.
        canvas.drawBitmap(createRoundRectOutline(layout.getWidth(), layout.getHeight(),
                clipRect, ScreenScaler.getSharedInstance().scaleX(cornerRadius*cornerRatio)), 0, 0, paint);

        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) );

        Bitmap bitmap = layout.getmBitmap();

        if ( bitmap!=null && !bitmap.isRecycled() && canvas!=null) {
            canvas.drawBitmap(createLayoutBitmap(layout.getWidth(), layout.getHeight()), 0, 0, paint);

        }

        paint.setXfermode(null);

        canvas.restoreToCount(sc);

        // Dims the whole canvas with translucent black, not just the rounded area.
        if(layout.isAvoid()){
            canvas.drawColor(Color.parseColor("#99000000"));

        }

        if(layout.isMaskColor()){
            canvas.drawColor(layout.getMaskColor());
        }
    }

    @Override
    public void drawInRect(Canvas canvas, int outputW, int outputH, int baseW, int baseH) {

        DebugLog.mark();
        RectF rect = new RectF();
        layout.copyPaddedRect(rect);

        ScreenScaler screenScaler = ScreenScaler.getSharedInstance();

        // Each edge is scaled on its own axis, so the rect follows the output even when the width
        // and height ratios differ.
        RectF clipRect = new RectF(ScreenScaler.scaleRatio(rect.left, outputW, baseW),
                ScreenScaler.scaleRatio(rect.top, outputH, baseH),
                ScreenScaler.scaleRatio(rect.right, outputW, baseW),
                ScreenScaler.scaleRatio(rect.bottom, outputH, baseH));

        BitmapDrawable2 drawable = (BitmapDrawable2) layout.getDrawable();

        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {

                Matrix imageMatrix = layout.getImageViewMatrix();
                Matrix transMatrix = new Matrix();
                transMatrix.set(imageMatrix);

                // Render mask region
                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

                this.clipRect.set( clipRect );
                // The radius is scaled against the larger canvas side.
                canvas.drawBitmap(createRoundRectMask(canvas.getWidth(), canvas.getHeight(),
                        this.clipRect, screenScaler.scaleByDesign(cornerRadius*cornerRatio, Math.max(canvas.getWidth(), canvas.getHeight()))), 0, 0, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                float ratioW = (float)outputW / (float)baseW;
                float ratioH = (float)outputH / (float)baseH;

                // The image uses the larger axis ratio: output 2000x1000 over base 1000x600 gives
                // ratioW 2 and ratioH about 1.67, so 2.
                float scaleRatio = ratioW> ratioH ?ratioW:ratioH;

                transMatrix.postTranslate(rect.left, rect.top);
                transMatrix.postScale(scaleRatio, scaleRatio);

                // Identity matrix, because the bitmap already holds the transformed image at
                // canvas size.
                canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(),  transMatrix), new Matrix(), paint);

                canvas.restoreToCount(sc);
            }
        }

        // Reads the field, so when no bitmap was drawn it logs the rect last stored by draw or by
        // an earlier call.
        DebugLog.logAspectRatio(((this.clipRect.right-this.clipRect.left)/(this.clipRect.bottom-this.clipRect.top)));
    }

    public void setCornerRatio(float ratio) {
        cornerRatio = ratio;
    }
}
