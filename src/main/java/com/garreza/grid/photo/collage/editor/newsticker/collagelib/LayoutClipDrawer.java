/*
 * Draws one collage cell's image clipped to a path. The path is painted as an opaque mask into an
 * offscreen layer, and the image is then drawn over it with SRC_IN so only pixels inside the path
 * survive. draw works in the layout's own coordinates, using its bitmap, its image matrix and the
 * maskPath field. drawInRect rebuilds the outline of a line-path or shape-path layout, scaling it
 * from a base size to an output size. Each mask or image pass goes through a fresh canvas-sized
 * ARGB_8888 bitmap, and after the layer is restored draw may add a dark overlay and a mask colour.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

import app.debug.log.DebugLog;

import java.util.List;

public class LayoutClipDrawer implements CanvasDrawer {

    /**
     * Supplies the bitmap, image matrix, size and flags; its concrete type picks the drawInRect
     * branch.
     */
    private ImageLayout layout;
    /**
     * Clip outline used only by draw, since drawInRect builds its own local path; when null, draw
     * paints no mask and any overlay covers the whole canvas.
     */
    private Path maskPath;

    public LayoutClipDrawer(ImageLayout layout, Path maskPath) {
        this.layout = layout;
        this.maskPath = maskPath;
    }

    public void setMaskPath(Path maskPath) {
        this.maskPath = maskPath;
    }

    /**
     * Fills path with a default Paint, which is opaque black, on a transparent bitmap so its alpha
     * acts as the mask; a null path yields a fully transparent bitmap.
     */
    Bitmap createPathBitmap(int widthPixels, int heightPixels, Path path)
    {
        Bitmap output =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        if ( path != null ) {
            canvas.drawPath( path, paint );
        }

        return output;
    }

    /**
     * Draws src through matrix onto a transparent bitmap of the given size; the draw is gated on
     * the maskPath field, not on src, so with no mask set the result stays empty.
     */
    Bitmap createMaskedBitmap(int widthPixels, int heightPixels, Bitmap src, Matrix matrix) {
        Bitmap dst =
                Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

        if ( maskPath != null ) {
                canvas.drawBitmap(src, matrix, paint);
        }

        return dst;
    }

    /**
     * Renders the layout's bitmap with its image matrix into a transparent bitmap of the given
     * size; a null or recycled bitmap gives an empty one.
     */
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

    @Override
    public void draw(Canvas canvas) {
        // The layer isolates the SRC_IN step so it composites only against the mask below, not
        // against what is already on the canvas; it is bounded to the layout's width and height.
        int sc = canvas.saveLayer( 0, 0, layout.getWidth(), layout.getHeight(), null, Canvas.ALL_SAVE_FLAG );

        // Forces anti-aliasing and bitmap filtering on draws to this canvas, smoothing mask edges
        // and scaled images.
        canvas.setDrawFilter( new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG ) );
        Paint paint=new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(100);
        paint.setAntiAlias(true);

        final Bitmap born=layout.getmBitmap();
        // The mask is drawn only when there is a usable image; with no mask on the layer, the
        // SRC_IN pass below has nothing to keep.
        if ( maskPath!=null && born!=null && !born.isRecycled()) {
            canvas.drawBitmap( createPathBitmap( canvas.getWidth(), canvas.getHeight(), maskPath), 0, 0, paint);
        }

        // Keep only the image pixels that fall inside the mask drawn above
        paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) );
        if(born!=null && !born.isRecycled()){
            canvas.drawBitmap(createLayoutBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
        }
        paint.setXfermode(null);

        // Composites the clipped result back onto the canvas; the overlays below are no longer
        // limited by the mask.
        canvas.restoreToCount(sc);

        // A flagged layout gets a translucent black overlay on top of the image.
        if(layout.isAvoid()){
            // Either path layout type takes this branch only when maskPath is set.
            if((layout instanceof LinePathImageLayout || layout instanceof ShapePathImageLayout) && maskPath!=null){
                Paint mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#99000000"));
                canvas .drawPath(maskPath, mPaint);
            }else{
                canvas.drawColor(Color.parseColor("#99000000"));
            }
        }

        // The mask colour covers the whole canvas after the image, using normal blending.
        if(layout.isMaskColor()){
            canvas.drawColor(layout.getMaskColor());
        }
    }

    /**
     * Renders the cell into an output canvas of outputW by outputH, with layout coordinates given
     * against a base size of baseW by baseH. Layout types other than the two path types draw
     * nothing, and each branch returns without drawing when the drawable or its bitmap is missing
     * or recycled.
     */
    @Override
    public void drawInRect(Canvas canvas, int outputW, int outputH, int baseW, int baseH) {

        DebugLog.mark();
        if ( layout instanceof LinePathImageLayout ) {
            LinePathImageLayout linePathLayout = ((LinePathImageLayout)layout);

            RectF clipRect = new RectF();
            linePathLayout.copyPaddedRect(clipRect);
            ScreenScaler screenScaler = ScreenScaler.getSharedInstance();

            BitmapDrawable2 drawable = (BitmapDrawable2) linePathLayout.getDrawable();

            if (drawable == null) {
                return;
            }

            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            // A copy of the image matrix is modified below, so the layout's own matrix stays
            // untouched.
            Matrix imageMatrix = linePathLayout.getImageViewMatrix();
            Matrix transMatrix = new Matrix();
            transMatrix.set( imageMatrix );

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);


            // Isolates this cell's mask and image so SRC_IN sees only this mask.
            int sc = canvas.saveLayer( 0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG );

            Path maskPath = new Path();
            boolean isFirst = true;
            // A nonzero round value switches the outline from straight edges between vertices to
            // the bezier point list.
            if ( linePathLayout.getLayoutRound() != 0.0f ) {
                List<PointF> points = linePathLayout.getBezierPointList();

                // Points come in triples: a line point, then the quad control and end points
                for ( int i=0;i<points.size();i+=3 )
                {
                    float x = ScreenScaler.scaleRatio( points.get(i).x, outputW, baseW );
                    float y = ScreenScaler.scaleRatio( points.get(i).y, outputH, baseH );

                    // The first point starts the contour, and the lineTo that follows it is zero
                    // length.
                    if ( isFirst ) {
                        maskPath.moveTo( x, y );
                        isFirst = false;
                    }

                    maskPath.lineTo( x, y );
                    maskPath.quadTo(ScreenScaler.scaleRatio( points.get(i+1).x, outputW, baseW ), ScreenScaler.scaleRatio(points.get(i+1).y, outputH, baseH),
                            ScreenScaler.scaleRatio(points.get(i+2).x, outputW, baseW ), ScreenScaler.scaleRatio(points.get(i+2).y, outputH, baseH));
                }

            }
            else {
                List<PointF> points = linePathLayout.getVertexPointList();

                for ( PointF pt : points ) {

                    float x = ScreenScaler.scaleRatio(pt.x, outputW, baseW);
                    float y = ScreenScaler.scaleRatio(pt.y, outputH, baseH);

                    if ( isFirst ) {
                        maskPath.moveTo( x, y );
                        isFirst = false;
                    }
                    Log.i("MyData","name "+linePathLayout.getName() +" x " + x + " y "+ y);
                    maskPath.lineTo( x, y );
                }

            }

            // Joins the last point back to the first so the fill covers the whole polygon.
            maskPath.close();

            // One uniform factor taken from the widths: outputW 2160 over baseW 1080 gives 2.
            float scaleRatio = (float)outputW / (float)baseW;

            // Translate first, then scale: a bitmap point at local x 0 with left 100 lands at 200
            // in the output when the ratio is 2.
            transMatrix.postTranslate( clipRect.left, clipRect.top);
            transMatrix.postScale( scaleRatio, scaleRatio);

            // Render mask region
            canvas.drawBitmap( createPathBitmap(canvas.getWidth(), canvas.getHeight(), maskPath), 0, 0, paint);


            paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );
            // Only image pixels over the opaque part of the mask drawn just before remain.
            canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, transMatrix), 0, 0, paint);

            canvas.restoreToCount(sc);
        }
        else if ( layout instanceof ShapePathImageLayout ) {
            ShapePathImageLayout shapeLayout = (ShapePathImageLayout)layout;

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
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.FILL);

            int sc = canvas.saveLayer( 0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG );

            // Path(Path) copies the layout's draw path, so the transform below leaves the layout's
            // own path unchanged.
            Path region = new Path( shapeLayout.getDrawPath() );

            float scaleRatio = (float)outputW / (float)baseW;
            Matrix matrix = new Matrix();
            // Scale, then translate by the rect offset already scaled per axis: with left 100, top
            // 50 and both ratios 2, a path point at 0,0 lands at 200,100.
            matrix.setScale(scaleRatio, scaleRatio);

            RectF rect = new RectF();
            shapeLayout.copyPaddedRect(rect);

            matrix.postTranslate( ScreenScaler.scaleRatio(rect.left, outputW, baseW),
                    ScreenScaler.scaleRatio(rect.top, outputH, baseH));

            region.transform(matrix);
            region.close();

            canvas.drawBitmap( createPathBitmap(canvas.getWidth(), canvas.getHeight(), region), 0, 0, paint);
            paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN ) );

            // Same translate-then-scale order as the line-path branch, keeping the image aligned
            // with the scaled region.
            transMatrix.postTranslate( clipRect.left, clipRect.top);
            transMatrix.postScale( scaleRatio, scaleRatio);

            canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), bitmap, transMatrix), 0, 0, paint);

            canvas.restoreToCount(sc);
        }
    }

}
