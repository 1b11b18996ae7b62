/*
 * Lets the user paint over an ImageSticker with strokes whose colour is taken from the sticker's
 * own source bitmap, and keeps undo and redo lists of those strokes. beginStroke, extendStroke and
 * commitStroke build one stroke from touch points. After each step redrawComposite rebuilds the
 * shown composite from the base bitmap plus every stroke, then tells the history listener.
 * setBitmap creates strokePaint and the shader, so it must run before any stroke or stroke
 * setting. Strokes are mapped through inverseMatrix, so updateInverseMatrix must follow changes to
 * displayMatrix.
 */
package com.garreza.grid.photo.collage.editor.stickers.view2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.LinkedList;

/**
 * Sticker that can be painted over with strokes drawn from its own bitmap,
 * keeping an undo and redo history of the strokes.
 */
public class DoodleSticker extends ImageSticker {

    /**
     * Arguments come in the order redo first, then undo: each is true when its list is non-empty.
     */
    public static interface HistoryListener {
        public void onHistoryChanged(boolean canRedo, boolean canUndo);
    }

    /**
     * Each stroke keeps its own copy of the paint, so later size or alpha changes do not alter
     * strokes already drawn; the path is in view coordinates.
     */
    class Stroke {
        private Paint paint;
        private Path path = new Path();
    }

    /**
     * Tiles sourceBitmap with REPEAT on both axes, so a stroke paints the pixels of that bitmap
     * instead of a flat colour.
     */
    BitmapShader shader;
    /**
     * composite is what draw shows; sourceBitmap feeds the shader.
     */
    private Bitmap sourceBitmap, composite;
    /**
     * Inverse of displayMatrix, mapping touch coordinates into bitmap coordinates.
     */
    private Matrix inverseMatrix;
    private Stroke currentStroke;
    /**
     * Created lazily in beginStroke, and set back to null by reset.
     */
    private LinkedList<Stroke> strokes;
    private LinkedList<Stroke> redoStrokes;
    private Paint strokePaint;
    /**
     * strokeAlpha is a percentage and strokeSize a raw slider value; see their setters for how
     * each becomes a paint value.
     */
    private int strokeAlpha = 0, strokeSize = 0;
    /**
     * Last touch point, already shifted up by 10. It serves as the next curve's control point and
     * as the cursor centre.
     */
    protected PointF lastPoint;
    protected Paint cursorPaint = new Paint(); // displays the brush size when painting
    private boolean drawCursor; // true to draw the cursor when painting
    private HistoryListener historyListener;
    private int opacity = 100;

    private void notifyHistoryChanged() {
        if (historyListener != null) {
            historyListener.onHistoryChanged(redoStrokes != null && redoStrokes.size() > 0,
                    strokes != null && strokes.size() > 0);
        }
    }

    /**
     * Moves the newest committed stroke onto the redo list and repaints. For strokes [A, B], undo
     * leaves [A] with redo [B].
     */
    public void undo() {
        if (strokes != null && strokes.size() > 0) {
            redoStrokes.add(strokes.getLast());
            strokes.removeLast();
            redrawComposite();
        }
    }

    /**
     * Moves strokes back last-in first-out. From [A] with redo [B], redo restores [A, B].
     */
    public void redo() {
        if (redoStrokes != null && redoStrokes.size() > 0) {
            strokes.add(redoStrokes.getLast());
            redoStrokes.removeLast();
            redrawComposite();
        }
    }

    public void beginStroke(float dx, float dy) {
        // The y shift of 10 is the same one extendStroke uses, so the whole path and the cursor
        // sit 10 pixels above the touch. For example, (50, 100) starts the path at (50, 90).
        PointF startingPoint = new PointF(dx, dy - 10);
        if (strokes == null) {
            strokes = new LinkedList<Stroke>();
        }
        if (redoStrokes == null) {
            redoStrokes = new LinkedList<Stroke>();
        }
        // If a stroke is still open, its path is reused: it keeps its old segments and gains a new
        // moveTo, while its paint is replaced.
        if (currentStroke == null) {
            currentStroke = new Stroke();
        }

        // Copies strokePaint so this stroke keeps the size and alpha in force now.
        currentStroke.paint = new Paint(strokePaint);
        currentStroke.paint.setShader(shader);
        currentStroke.paint.setStrokeWidth(strokePaint.getStrokeWidth());

        // The blur radius is 30% of the stroke width, so a width of 20 gives 6. If the filter
        // cannot be built, the error is printed and the stroke is drawn without blur.
        try {
            currentStroke.paint
                    .setMaskFilter(new BlurMaskFilter(strokePaint.getStrokeWidth() * 0.3f, BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentStroke.path.moveTo(startingPoint.x, startingPoint.y);
        lastPoint = startingPoint;
        redrawComposite();
    }

    /**
     * Needs a prior beginStroke, which creates the list and currentStroke. Clearing currentStroke
     * makes the next beginStroke start a fresh Stroke.
     */
    public void commitStroke() {
        strokes.add(currentStroke);
        currentStroke = null;
        redrawComposite();
    }

    /**
     * Needs an open stroke from beginStroke. Each segment uses the previous point as control and
     * ends at the midpoint: from (0, 0) to (10, 20) the curve ends at (5, 10).
     */
    public void extendStroke(float dx, float dy) {
        PointF extendPoint = new PointF(dx, dy - 10);

        currentStroke.path.quadTo(lastPoint.x, lastPoint.y, (extendPoint.x + lastPoint.x) / 2, (extendPoint.y + lastPoint.y) / 2);
        lastPoint = extendPoint;
        redrawComposite();
    }

    /**
     * Starts from the base bitmap, not the old composite, in a new buffer sized by getWidth and
     * getHeight. It replays every stroke, so each move event costs a full redraw.
     */
    private void redrawComposite() {
        Bitmap buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(buffer);
        bufferCanvas.drawBitmap(bitmap, 0, 0, null);
        if (strokes != null && strokes.size() > 0) {
            for (Stroke stroke : strokes) {

                if (stroke.path != null) {
                    Path transformedPath = new Path(stroke.path);
                    // Transforms a copy, so stored paths stay in view coordinates and are
                    // re-mapped with the current inverse on every redraw.
                    transformedPath.transform(inverseMatrix);
                    bufferCanvas.drawPath(transformedPath, stroke.paint);
                }
            }
        }

        if (currentStroke != null && currentStroke.path != null) {
            Path currentStrokeTransformed = new Path(currentStroke.path);
            currentStrokeTransformed.transform(inverseMatrix);
            bufferCanvas.drawPath(currentStrokeTransformed, currentStroke.paint);
        }

        composite = null;
        composite = buffer;

        // The listener is called on every redraw, including each move of an open stroke.
        notifyHistoryChanged();
    }

    /**
     * Bakes m into the source bitmap, base bitmap and composite, all cut to the base bitmap's
     * earlier size. The shader is rebuilt so new strokes sample the transformed source. Stored
     * stroke paths are left as they are.
     */
    public void transformStrokes(Matrix m) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap newt1 = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, m, true);

        sourceBitmap = null;
        sourceBitmap = newt1;
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        Bitmap newthumb = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        bitmap = null;
        bitmap = newthumb;

        Bitmap composite_temp = Bitmap.createBitmap(composite, 0, 0, width, height, m, true);
        composite = null;
        composite = composite_temp;
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        // Null or recycled bitmaps are ignored and leave the sticker unchanged.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }

        if (bitmap != null) {
            bitmap = null;
            composite = null;
            sourceBitmap = null;
        }

        // All three start as the same bitmap, so the composite equals the image until the first
        // redraw.
        bitmap = bmp;
        composite = bmp;
        sourceBitmap = bmp;

        if (bitmap != null) {
            // The longest side sets the cap: a baseScale of 1000 and a 500x250 bitmap give
            // maxScale 2.0.
            maxScale = (TransformSticker.baseScale / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            float scale = TransformSticker.scaleLimit
                    / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        }

        // Turns filtering off on the display paint, which the constructor had turned on.
        paint.setAntiAlias(false);
        paint.setFilterBitmap(false);

        // strokePaint is rebuilt on each call, so stroke size and alpha must be applied again
        // through their setters afterwards.
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // SRC makes stroke pixels, alpha included, replace the buffer pixels instead of blending
        // over them. Alpha starts at 0 until setStrokeAlpha runs.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        strokePaint.setAlpha(0);

        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setAlpha(200);

    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setDrawCursor(boolean dc) {
        this.drawCursor = dc;
    }

    /**
     * If displayMatrix cannot be inverted, invert leaves the new matrix as identity.
     */
    public void updateInverseMatrix() {
        inverseMatrix = null;
        Matrix displayInverse = new Matrix();
        this.displayMatrix.invert(displayInverse);
        inverseMatrix = displayInverse;
    }

    public int getStrokeAlpha() {
        return this.strokeAlpha;
    }

    /**
     * Percent to 0..255 in integer maths: 50 gives 127.
     */
    public void setStrokeAlpha(int a) {
        this.strokeAlpha = a;
        strokePaint.setAlpha(strokeAlpha * 255 / 100);
    }

    public int getStrokeSize() {
        return this.strokeSize;
    }

    /**
     * Width is size times scaleControl over 10: size 40 at scale 1.5 gives 6.0.
     */
    public void setStrokeSize(int s, float scaleControl) {
        this.strokeSize = s;
        strokePaint.setStrokeWidth(strokeSize * scaleControl / 10.0f);
    }

    public DoodleSticker(int baseSize) {
        super(baseSize);
    }

    /**
     * With composite null, draw skips the image and shows only the cursor.
     */
    public void releaseBitmaps() {
        this.sourceBitmap = null;
        this.composite = null;
    }

    public void setHistoryListener(HistoryListener hl) {
        this.historyListener = hl;
    }

    /**
     * The cursor radius equals the full stroke width, and the circle is drawn at lastPoint without
     * the display matrix.
     */
    @Override
    public void draw(Canvas canvas) {
        if (composite != null && !composite.isRecycled()) {
            canvas.drawBitmap(composite, displayMatrix, paint);
        }

        if (this.drawCursor && lastPoint != null) {
            canvas.drawCircle(lastPoint.x, lastPoint.y, this.strokePaint.getStrokeWidth(), this.cursorPaint);
        }
    }

    /**
     * Percent to 0..255 on the display paint: 40 gives 102.
     */
    public void setOpacity(int value) {
        this.opacity = value;
        paint.setAlpha(value * 255 / 100);
    }

    public int getOpacity() {
        return opacity;
    }

    /**
     * Bakes the painted strokes into the base bitmap by taking the composite, then drops both
     * histories. It calls the listener without a null check, so one must be set. sourceBitmap is
     * kept.
     */
    public void reset() {
        this.bitmap = null;
        this.bitmap = this.composite;

        if (strokes != null)
            this.strokes.clear();
        if (redoStrokes != null)
            this.redoStrokes.clear();
        this.strokes = null;
        this.redoStrokes = null;
        historyListener.onHistoryChanged(false, false);
    }
}
