/*
 * Draws a collage cell's image clipped to an arbitrary path, with a band along the outline cut
 * away. The mask comes from filling the path with the paint field and then erasing a borderWidth
 * stroke along it with DST_OUT. The image is drawn over that mask with SRC_IN inside an offscreen
 * layer. draw uses maskPath and the layout's bitmap, while drawInRect rescales a special shape
 * layout's draw path from a base size to an output size.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

import app.debug.log.DebugLog;

public class SpecialShapeMaskDrawer implements CanvasDrawer {
    private ImageLayout layout;

    /**
     * Stroke width in pixels, twice the value given, so 3 gives 6; the stroke straddles the
     * outline, so about 3 pixels are erased inside the shape.
     */
    private float borderWidth = (float) 3*2;
    /**
     * When null, draw skips both the onEnabled and onDisabled callbacks.
     */
    private StateListener listener=null;
    /**
     * Used by draw and createPathMask; draw sets SRC_IN on it after the mask and resets it to
     * null, so each createPathMask call from draw fills the path with normal blending.
     */
    private Paint paint;

    public SpecialShapeMaskDrawer(ImageLayout layout, Path maskPath) {
        this.maskPath = maskPath;
        this.layout = layout;

        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
    }

    public void setBorderWidth(float dp)
    {
        borderWidth = dp*2;
    }

    /**
     * Fills path with the paint field, then strokes it with DST_OUT, which clears pixels where the
     * stroke lands; a null path gives a transparent bitmap.
     */
    Bitmap createPathMask(int widthPixels, int heightPixels, Path path) {
        Bitmap output = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        if ( path != null ) {
            canvas.drawPath( path, paint );
        }

        // Erase a stroke along the outline so the shape gets a border gap
        bgPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT) );
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(borderWidth);
        if ( path != null ) {
            canvas.drawPath( path, bgPaint );
        }

        return output;
    }

    Bitmap createMaskedBitmap(int widthPixels, int heightPixels, Bitmap src, Matrix matrix) {
        Bitmap dst =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        if ( src != null ) {

            canvas.drawBitmap(src, matrix, paint);
        }

        return dst;
    }

    /**
     * Transparent bitmap used as the SRC_IN source when there is no image.
     */
    Bitmap createEmptyBitmap(int widthPixels, int heightPixels) {
        Bitmap dst =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        return dst;
    }

    private Path maskPath;

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The layer spans the whole canvas so the mask and the SRC_IN pass affect only this layer.
        int sc = canvas.saveLayer( 0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG );

        if(listener!=null){
            listener.onEnabled();
        }
        canvas.drawBitmap(createPathMask(canvas.getWidth(), canvas.getHeight(), maskPath), 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        paint.setStyle(Paint.Style.FILL);

        Bitmap bmp = layout.getmBitmap();
        if ( bmp!=null && !bmp.isRecycled()) {
            canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bmp, layout.getImageMatrix()), 0, 0, paint);
        }
        else {
            // SRC_IN with a transparent source clears the mask, so the cell shows nothing instead
            // of the bare white shape.
            canvas.drawBitmap(createEmptyBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
        }
        paint.setXfermode(null);

        canvas.restoreToCount(sc);
        // Translucent black overlay, shaped by maskPath for special shape layouts when a path is
        // set, otherwise over the whole canvas.
        if(layout.isAvoid()) {
            if (layout instanceof SpecialShapePathImageLayout && maskPath != null) {
                Paint mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#99000000"));
                canvas .drawPath(maskPath, mPaint);
            } else {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }

        if(layout.isMaskColor()){
            canvas.drawColor(layout.getMaskColor());
        }

        if(listener!=null){
            listener.onDisabled();
        }
    }

    @Override
    public void drawInRect(Canvas canvas, int outputW, int outputH, int baseW, int baseH) {

        DebugLog.mark();

        // Other layout types draw nothing, and a missing drawable or bitmap returns before any
        // layer is saved.
        if ( layout instanceof SpecialShapePathImageLayout ) {
            SpecialShapePathImageLayout shapeLayout = (SpecialShapePathImageLayout)layout;

            RectF clipRect = new RectF();
            shapeLayout.copyPaddedRect(clipRect);
            ScreenScaler screenScaler = ScreenScaler.getSharedInstance();

            BitmapDrawable2 drawable = (BitmapDrawable2) shapeLayout.getDrawable();

            if (drawable == null) {
                return;
            }

            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            Matrix imageMatrix = shapeLayout.getImageViewMatrix();
            Matrix transMatrix = new Matrix();
            transMatrix.set( imageMatrix );

            // Render mask region
            Paint paint = new Paint();
            // 蓝色
            paint.setColor(Color.BLUE);
            int sc = canvas.saveLayer( 0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG );

            // Copied so the transform below leaves the layout's path unchanged.
            Path region = new Path( shapeLayout.getDrawPath() );

            float scaleRatio = (float)outputW / (float) baseW;

            Matrix matrix = new Matrix();
            // Scale by the width ratio, then move by the padded rect offset scaled per axis: left
            // 100 with ratio 2 gives an offset of 200.
            matrix.setScale(scaleRatio, scaleRatio);

            RectF rect = new RectF();
            shapeLayout.copyPaddedRect(rect);

            matrix.postTranslate( ScreenScaler.scaleRatio(rect.left, outputW, baseW),
                    ScreenScaler.scaleRatio( rect.top, outputH, baseH));

            region.transform(matrix);
            region.close();

            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap( createPathMask(canvas.getWidth(), canvas.getHeight(), region), 0, 0, paint);
            paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );

            // Translate, then scale, keeping the image in step with the region: a local point at x
            // 0 with left 100 lands at 200 when the ratio is 2.
            transMatrix.postTranslate( clipRect.left, clipRect.top);
            transMatrix.postScale( scaleRatio, scaleRatio);

            canvas.drawBitmap( createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, transMatrix),
                    0, 0, paint);

            paint.setStrokeWidth( borderWidth * 2.0f );

            canvas.restoreToCount(sc);
        }
    }
}
