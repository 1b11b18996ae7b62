/*
 * Lets the user mark part of a photo in one of two modes and cuts that part out as a new bitmap.
 * In freehand mode (drawMode true), touch moves build a smoothed quadratic path through finger
 * midpoints, which is closed when the finger lifts. onDraw then dims the view and erases the
 * inside of the path, while a magnifier copied from the window's drawing cache follows the finger.
 * In shape mode a mask bitmap is placed by baseMatrix; drags, pinches and a corner handle
 * translate, scale and rotate it around the shared center point. cropBitmap fills the freehand or
 * shape path, keeps only the source pixels inside it and crops to the path's bounding box, storing
 * the offset path for getPath. Set the pointer listener before any touch, and set the mask bitmap
 * before switching to shape mode so setDraw can center it.
 */
package com.garreza.grid.photo.collage.editor.newsticker.cutout.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.cropview.svgpath.SvgPathParser;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class CutoutView extends AppCompatImageView {
    /**
     * Places the mask bitmap and shape path on screen in shape mode; every drag, scale and rotate
     * is post-concatenated onto it, and setDraw resets it.
     */
    private Matrix baseMatrix;
    /**
     * Defaults to 50dp and is only read and written through getDistance/setDistance; movePath uses
     * the distance(...) method instead.
     */
    private float distance;
    private PointF upPoint;
    private float midX;
    private float midY;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Finger positions (midpoints of successive moves) after mapping through the image matrix;
     * cropBitmapByFreehand rebuilds its fill path from these.
     */
    private List<PointF> points;
    private Path clipPath;
    private Path maskPath;
    private Paint paint;
    /**
     * True for freehand drawing, false for moving a mask bitmap; it decides both the touch
     * handling and the crop routine.
     */
    private boolean drawMode;
    private Bitmap maskBitmap;
    private OnPointerMoveListener pointerMoveListener;
    private PointF downPoint;

    /**
     * Set on ACTION_DOWN when the touch lands on the corner handle; while true, single-finger
     * moves scale and rotate instead of translate.
     */
    private boolean inside;
    /**
     * Pivot for scaleBaseMatrix and rotateBaseMatrix: the mask center on ACTION_DOWN, replaced by
     * the two-finger midpoint on ACTION_POINTER_DOWN.
     */
    private PointF center;
    private float scale;
    /**
     * Distance from center to the finger at the previous corner-handle move, so each move scales
     * by the ratio since the last step.
     */
    private float initialRadius;
    private Drawable cornerHandle;
    private Drawable touchHandle;
    private float lastRotateAngle;
    private int padding;
    private float cornerRadius;
    private float strokeWidth;
    private float handleOffset;
    private float[] boundsPoints;
    private PointF tmpPoint;
    private PointF currentPoint;
    private Activity activity;
    private int[] location;
    private float prevDistance;
    private float prevTwoFingerAngle;
    private List<Integer> xs;
    private List<Integer> ys;
    /**
     * True only between ACTION_UP in freehand mode and the next touch down; drawMask erases the
     * path interior only while it is set.
     */
    private boolean pathClosed;
    /**
     * Cached from the last onDraw and used by updateThumbRect to place the right-hand magnifier;
     * it is 0 before the first draw.
     */
    private int canvasWidth;

    /**
     * Side of the square magnifier area, one third of the screen width.
     */
    private int magnifierSize;
    private RectF thumbRect;
    /**
     * Index of the asset file "shape/path/<index>.xml" that cropBitmapByShape reads; it defaults
     * to 1.
     */
    private int shapeIndex;

    public CutoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shapeIndex = 1;
        baseMatrix = new Matrix();
        drawMode = true;
        xs = new ArrayList<>();
        ys = new ArrayList<>();
        // dp values are rounded by adding 0.5 before the int cast; e.g. at density 2.75, 10dp
        // gives 28. The float fields below keep the 0.5, so 15dp gives 41.75.
        padding = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5);
        cornerRadius = (float) (15 * getContext().getResources().getDisplayMetrics().density + 0.5);
        strokeWidth = (float) (1 * getContext().getResources().getDisplayMetrics().density + 0.5);
        handleOffset = (float) (20 * getContext().getResources().getDisplayMetrics().density + 0.5);
        tmpPoint = new PointF();
        scale = 1;
        distance = DensityUtils.dp2px(getContext(), 50);
        initPaint();
        resetPaths();
        points = new ArrayList<>();
        magnifierSize = DensityUtils.getScreenWidth(getContext()) / 3;
        cornerHandle = getResources().getDrawable(R.drawable.circle_handle);
        touchHandle = getResources().getDrawable(R.drawable.brush);
        getResources().getDrawable(R.drawable.eraser);
        // A software layer makes the DST_OUT draws in onDraw erase this view's own pixels, which
        // is how the dimmed background gets its hole.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context) {
        this(context, null);
    }

    /**
     * Euclidean distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Fills the closed freehand path with DST_OUT, clearing the dimmed background and image inside
     * it; nothing is erased while the path is still open.
     */
    private void drawMask(Canvas canvas) {
        Paint mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setDither(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(0xffffffff);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (pathClosed)
            canvas.drawPath(maskPath, mMaskPaint);
        mMaskPaint.setXfermode(null);
    }

    /**
     * Draws the brush or eraser icon as a square of side 2*padding centered on the point where the
     * stroke started.
     */
    private void drawTouchHandle(Canvas canvas) {
        if (downPoint != null) {
            touchHandle.setBounds((int) (downPoint.x - padding), (int) (downPoint.y - padding), (int) (downPoint.x + padding), (int) (downPoint.y + padding));
            touchHandle.draw(canvas);
        }
    }

    private void resetPaths() {
        maskPath = new Path();
        clipPath = new Path();
    }

    /**
     * Begins a new stroke: the first touch point goes into both the fill points and maskPath, and
     * lastTouchX/Y become the reference for smoothing.
     */
    private void startPath(MotionEvent event) {
        maskPath.reset();
        downPoint = new PointF(event.getX(), event.getY());
        points.clear();
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        addTouchPoint(lastTouchX, lastTouchY);
        maskPath.moveTo(lastTouchX, lastTouchY);
    }

    /**
     * Moves under 2px on both axes are ignored, so lastTouchX/Y stay put until the finger has
     * really moved.
     */
    private void movePath(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);
        if (dx >= 2 || dy >= 2) {
            // The path curves through the midpoint of the previous and current touch, with the
            // previous touch as control point, which smooths the stroke.
            midX = (x + lastTouchX);
            midX /= 2;
            midY = (y + lastTouchY);
            midY /= 2;
            addTouchPoint(midX, midY);
            if (drawMode) {
                pathClosed = false;
            } else {
                if (inside) {
                    PointF touchPoint = new PointF(event.getX(), event.getY());
                    // Scale is the ratio of the finger's distance from center now to that at the
                    // previous step; e.g. 120px after 100px scales by 1.2.
                    float segmentLength = distance(center, touchPoint);
                    scale = segmentLength / initialRadius;
                    if (maskBitmap != null) {
                        // When the mapped mask diagonal is already under 50dp, further shrinking
                        // (scale <= 1) is refused; the early return also skips updating
                        // initialRadius and lastTouchX/Y.
                        int miniDistance = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5);
                        float[] updatePoints = getUpdateConnerPts();
                        if (((updatePoints[0] - updatePoints[2]) * (updatePoints[0] - updatePoints[2]) +
                                (updatePoints[1] - updatePoints[3]) * (updatePoints[1] - updatePoints[3]) < miniDistance * miniDistance)
                                && (scale <= 1)) {
                            return;
                        }
                    }
                    scaleBaseMatrix(scale);
                    initialRadius = segmentLength;
                    // Rotation follows the change in the finger's angle around center; a jump
                    // across ±180 such as 179 to -179 gives -358, which turns the same as +2.
                    float newRotateAngle = singleFingerAngle(event);
                    rotateBaseMatrix(newRotateAngle - lastRotateAngle);
                    lastRotateAngle = newRotateAngle;
                } else {
                    // midX - lastTouchX is half the finger delta, so doubling it moves the mask by
                    // the full delta; e.g. last 100, now 110, mid 105, shift 10.
                    float offsetX = midX - lastTouchX;
                    float offsetY = midY - lastTouchY;
                    baseMatrix.postTranslate(offsetX * 2, offsetY * 2);
                    if (event.getPointerCount() >= 2) {
                        float newDistance = pointerDistance(event);
                        // prevDistance is seeded on ACTION_POINTER_DOWN; the zero check skips the
                        // first ratio if no baseline was recorded.
                        if (prevDistance != 0) {
                            float scale = newDistance / prevDistance;
                            scaleBaseMatrix(scale);
                        }
                        prevDistance = newDistance;
                        float newTwoFingerAngle = twoFingerAngle(event);
                        float rotateAngle = newTwoFingerAngle - prevTwoFingerAngle;
                        rotateBaseMatrix(rotateAngle);
                        prevTwoFingerAngle = newTwoFingerAngle;
                    }
                }
            }
            // The quad segment is added in both modes, but only freehand mode draws maskPath.
            maskPath.quadTo(lastTouchX, lastTouchY, midX, midY);
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    private PointF getMaskCenter() {
        // Returns null without a mask bitmap, which leaves center null for the pivot-based
        // transforms.
        if (maskBitmap == null) return null;
        float[] pts = new float[2];
        // (width + padding) / 2 is integer division before the float math; e.g. padding 10,
        // handleOffset 20, width 200 gives 10 - 20 + 105 = 95 before mapping.
        pts[0] = padding - handleOffset + (maskBitmap.getWidth() + padding) / 2;
        pts[1] = padding - handleOffset + (maskBitmap.getHeight() + padding) / 2;
        baseMatrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    private Point getMaxPoint() {
        // Returns null if either coordinate list is empty; both lists are sorted in place, so
        // their order is lost.
        if (ys.size() <= 0 || xs.size() <= 0) return null;
        Collections.sort(xs);
        Collections.sort(ys);
        return new Point(xs.get(xs.size() - 1), ys.get(ys.size() - 1));
    }

    private Point getMinPoint() {
        if (ys.size() <= 0 || xs.size() <= 0) return null;
        Collections.sort(xs);
        Collections.sort(ys);
        return new Point(xs.get(0), ys.get(0));
    }

    /**
     * Maps the mask's bottom-right and top-left corners through baseMatrix, giving the on-screen
     * diagonal that movePath checks against the minimum size.
     */
    private float[] getUpdateConnerPts() {
        float[] points = new float[4];
        points[0] = maskBitmap.getWidth();
        points[1] = maskBitmap.getHeight();
        points[2] = 0;
        points[3] = 0;
        baseMatrix.mapPoints(points);
        return points;
    }

    public void onViewChanged(boolean stopMove, float curX, float curY) {

    }

    public void setActivityLocation(Activity activity, int[] location) {
        this.activity = activity;
        this.location = location;
    }

    /**
     * Returns the live matrix, so changes made by the caller move the mask on screen.
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * Result order is top-left, bottom-right, bottom-left, top-right, each mapped through
     * baseMatrix; it needs a non-null maskBitmap.
     */
    public float[] getBoundsPoints() {
        boundsPoints = new float[8];
        // the top and left edges are pushed out by handleOffset
        boundsPoints[0] = padding - handleOffset;
        boundsPoints[1] = padding - handleOffset;
        boundsPoints[2] = maskBitmap.getWidth() + padding;
        boundsPoints[3] = maskBitmap.getHeight() + padding;
        boundsPoints[4] = padding - handleOffset;
        boundsPoints[5] = maskBitmap.getHeight() + padding;
        boundsPoints[6] = maskBitmap.getWidth() + padding;
        boundsPoints[7] = padding - handleOffset;
        baseMatrix.mapPoints(boundsPoints);
        return boundsPoints;
    }

    public float getDistance() {
        return distance;
    }

    public Path getPath() {
        return clipPath;
    }

    /**
     * Needs setActivityLocation first; location offsets currentPoint from view to window
     * coordinates before an 80dp square is cut from the decor view cache.
     */
    public Bitmap getThumbnailsBitmap() {
        View decorview = activity.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap bitmap = decorview.getDrawingCache();
        int thumbSize = DensityUtils.dp2px(getContext(), 80);
        int x = (int) (location[0] + currentPoint.x - (thumbSize / 2));
        int y = (int) (location[1] + currentPoint.y - (thumbSize / 2));
        // Clamps the square inside the cache bitmap; e.g. location (0, 200), touch (30, 50), 80px
        // square gives x = -10 -> 0 and y = 210.
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x + thumbSize > bitmap.getWidth()) {
            x = bitmap.getWidth() - thumbSize;
        }
        if (y + thumbSize > bitmap.getHeight()) {
            y = bitmap.getHeight() - thumbSize;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Bitmap magnifier = Bitmap.createBitmap(bitmap, x, y, thumbSize, thumbSize);
        decorview.setDrawingCacheEnabled(false);
        return magnifier;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width cached for updateThumbRect, which runs in touch handling outside the draw pass.
        canvasWidth = canvas.getWidth();
        canvas.getHeight();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Freehand mode draws the erased interior, the stroke, the handle and, while a finger is
        // moving, the magnifier scaled into thumbRect with its outline.
        if (drawMode) {
            drawMask(canvas);
            canvas.drawPath(maskPath, paint);
            drawTouchHandle(canvas);
            if (currentPoint != null && thumbRect != null) {
                Bitmap thumbnailsBitmap = getThumbnailsBitmap();
                Rect src = new Rect(0, 0, thumbnailsBitmap.getWidth(), thumbnailsBitmap.getHeight());
                canvas.drawBitmap(thumbnailsBitmap, src, thumbRect, paint);
                canvas.drawRect(thumbRect, paint);
            }
        } else {
            // The DST_OUT mode stays on paint until initPaint replaces it; the opaque pixels of
            // the mask bitmap clear what was drawn beneath them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            if (baseMatrix != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, baseMatrix, paint);
            }
            drawBoundsFrame(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // The listener is called unconditionally, so it must be set before the first touch.
            case MotionEvent.ACTION_DOWN:
                pointerMoveListener.onTouchDown();
                resetPaths();
                xs.clear();
                ys.clear();
                startPath(event);
                inside = false;
                center = getMaskCenter();
                if (!drawMode) {
                    // Only a touch on the corner handle arms scale and rotate; initialRadius and
                    // lastRotateAngle become the baselines for the following moves.
                    if (!isInCornerHandle((int) event.getX(), (int) event.getY())) {
                        inside = false;
                    } else {
                        tmpPoint.set(event.getX(), event.getY());
                        initialRadius = distance(center, tmpPoint);
                        lastRotateAngle = singleFingerAngle(event);
                        inside = true;
                    }
                } else {
                    touchHandle = getResources().getDrawable(R.drawable.brush);
                    setBackgroundColor(Color.parseColor("#00000000"));
                    pathClosed = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                movePath(event);
                currentPoint = new PointF(event.getX(), event.getY());
                // The magnifier position is chosen from the current finger position on every move.
                updateThumbRect(event);
                break;
            case MotionEvent.ACTION_UP:
                if (drawMode) {
                    upPoint = new PointF(event.getX(), event.getY());
                    try {
                        // Closes the stroke with a curve from the lift point back to the start
                        // point before marking the path closed.
                        maskPath.quadTo(upPoint.x, upPoint.y, downPoint.x, downPoint.y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    maskPath.close();
                    pathClosed = true;
                    touchHandle = getResources().getDrawable(R.drawable.eraser);
                    // The semi-transparent black background dims everything outside the selection,
                    // which drawMask then clears.
                    setBackgroundColor(Color.parseColor("#bb000000"));
                    currentPoint = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baselines for pinch and twist are taken when the second finger lands, and the
                // pivot moves to the midpoint of the two fingers.
                if (event.getPointerCount() > 1) {
                    prevDistance = pointerDistance(event);
                    prevTwoFingerAngle = twoFingerAngle(event);
                    center = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                break;
        }
        invalidate();
        // Every gesture is consumed so this view keeps receiving the rest of the touch sequence.
        return true;
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    /**
     * Clears every stroke, the matrix and the handles. Entering freehand mode recycles the mask
     * bitmap, while shape mode centers the current bitmap in the view.
     */
    public void setDraw(boolean draw) {
        this.drawMode = draw;
        initPaint();
        resetPaths();
        ys.clear();
        xs.clear();
        points.clear();
        baseMatrix.reset();
        downPoint = null;
        upPoint = null;
        midX = 0;
        midY = 0;
        if (drawMode) {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        } else {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                // Integer halves; e.g. view 1080x1400 and mask 400x400 translate by (340, 500).
                baseMatrix.postTranslate(getWidth() / 2 - maskBitmap.getWidth() / 2, getHeight() / 2 - maskBitmap.getHeight() / 2);
            }
        }
        if (drawMode) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }
        invalidate();
    }

    /**
     * The view takes over the bitmap: the previous one is recycled on replacement, and
     * setDraw(true) recycles this one.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    public void setMaskBitmapWithShape(Bitmap b, int shapeIndex) {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = b;
        this.shapeIndex = shapeIndex;
        invalidate();
    }

    public void setOnPointerMoveListener(OnPointerMoveListener pointerMoveListener) {
        this.pointerMoveListener = pointerMoveListener;
    }

    public void setPath(Path path) {
        this.clipPath = path;
    }

    /**
     * True once a shape bitmap is set or a freehand stroke has been closed.
     */
    public boolean hasMask() {
        return maskBitmap != null || pathClosed;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dp2px(getContext(), 5));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#4285f4"));
    }

    private void addTouchPoint(float x, float y) {
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        // Maps through this ImageView's image matrix, so stored points are in the image's drawn
        // coordinates; an identity matrix leaves them unchanged.
        getImageMatrix().mapPoints(pts);
        PointF drawPoint = new PointF();
        drawPoint.set(pts[0], pts[1]);
        points.add(drawPoint);
    }

    public void rotateBaseMatrix(float degrees) {
        baseMatrix.postRotate(degrees, center.x, center.y);
        invalidate();
    }

    /**
     * Allocates a crop canvas, falling back to ARGB_4444 on OutOfMemoryError and returning null if
     * that allocation throws an Exception. The input bitmap is recycled, so callers must not use
     * it afterwards.
     */
    private Bitmap cropBitmapByFreehand(final Bitmap bitmap, Matrix prevMatrix, int cropWidth, int cropHeight) {
        Paint mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setDither(true);
        mMaskPaint.setStyle(Paint.Style.FILL);

        Bitmap maskedIcon;
        try {
            maskedIcon = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                maskedIcon = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_4444);
            } catch (Exception e2) {
                maskedIcon = null;
            }
        }
        if (maskedIcon == null) return null;
        Canvas canvas = new Canvas(maskedIcon);
        // The offscreen layer lets the SRC_IN bitmap draw keep only the pixels covered by the
        // filled path.
        final int sc = canvas.saveLayer(0, 0, cropWidth, cropHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (points.size() > 0) {
            float minX;
            float minY;
            maskPath.reset();
            clipPath.reset();
            // Appends the first point again to close the loop; this mutates points, so each call
            // adds another copy.
            points.add(points.get(0));
            maskPath.moveTo(points.get(0).x, points.get(0).y);
            minX = points.get(0).x;
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).x < minX)
                    minX = points.get(i).x;
            }
            minY = points.get(0).y;
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).y < minY)
                    minY = points.get(i).y;
            }
            // clipPath is built here relative to the smallest point, but setPath later replaces it
            // with the offset maskPath.
            clipPath.moveTo(points.get(0).x - minX, points.get(0).y - minY);
            for (int i = 1; i < points.size(); i++) {
                maskPath.quadTo(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y);
                clipPath.quadTo(points.get(i - 1).x - minX, points.get(i - 1).y - minY, points.get(i).x - minX, points.get(i).y - minY);
            }
            canvas.drawPath(maskPath, mMaskPaint);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            Path rectanglePath = new Path();
            rectanglePath.addRect(0, 0, cropWidth, cropHeight, Path.Direction.CCW);
            Path newPath = new Path();
            newPath.op(rectanglePath, maskPath, Path.Op.INTERSECT); // replace the maskPath
            maskPath = newPath;
        }
        // The bounding box is found by sampling the closed path once per unit of length; e.g.
        // samples spanning x 120.4 to 520.9 give a crop from x 120, 400px wide after truncation.
        PathMeasure measure = new PathMeasure(maskPath, true);
        float minX, maxX, minY, maxY;
        float[] currentPosition = new float[2];
        measure.getPosTan(0, currentPosition, null);
        minX = currentPosition[0];
        maxX = currentPosition[0];
        minY = currentPosition[1];
        maxY = currentPosition[1];
        int currentValue = 0;
        while (currentValue < measure.getLength()) {
            measure.getPosTan(currentValue, currentPosition, null);
            if (currentPosition[0] < minX)
                minX = currentPosition[0];
            if (currentPosition[0] > maxX)
                maxX = currentPosition[0];
            if (currentPosition[1] < minY)
                minY = currentPosition[1];
            if (currentPosition[1] > maxY)
                maxY = currentPosition[1];
            currentValue++;
        }
        // The box is clamped to the view's size, not to cropWidth and cropHeight.
        if (minX < 0)
            minX = 0;
        if (maxX > getWidth())
            maxX = getWidth();
        if (minY < 0)
            minY = 0;
        if (maxY > getHeight())
            maxY = getHeight();

        //adjust clip path
        Matrix clipMatrix = new Matrix();
        // Moving the path so its box starts at (0,0) matches it to the cropped bitmap it is stored
        // with.
        clipMatrix.postTranslate(-minX, -minY);
        maskPath.transform(clipMatrix);
        setPath(maskPath);

        // SRC_IN keeps the source pixels only where the filled path already drew.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, prevMatrix, mMaskPaint);
        canvas.restoreToCount(sc);
        Bitmap resultBitmap = null;
        float iconHeight = maxY - minY;
        float iconWidth = maxX - minX;
        // A zero-width or zero-height box returns the whole uncropped canvas bitmap instead.
        if ((iconWidth > 0) && (iconHeight > 0)) {
            resultBitmap = Bitmap.createBitmap(maskedIcon, (int) minX, (int) minY, (int) iconWidth, (int) iconHeight);
        }
        bitmap.recycle();
        if (resultBitmap != null) {
            // createBitmap can return its source when the crop covers it all, so the canvas bitmap
            // is recycled only if a new one was made.
            if (resultBitmap != maskedIcon)
                maskedIcon.recycle();
        } else resultBitmap = maskedIcon;
        return resultBitmap;
    }

    /**
     * Same flow as the freehand crop, but the path comes from the d attribute of the first path
     * element in the shape's asset XML, transformed by baseMatrix to match the on-screen mask.
     */
    private Bitmap cropBitmapByShape(Bitmap bitmap, Matrix prevMatrix, int cropWidth, int cropHeight) {
        Paint mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setDither(true);
        mMaskPaint.setStyle(Paint.Style.FILL);

        Bitmap maskedIcon;
        try {
            maskedIcon = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            maskedIcon = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(maskedIcon);
        final int sc = canvas.saveLayer(0, 0, cropWidth, cropHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Document doc = null;
        String pathPoint = null;
        try {
            AssetManager am = getContext().getAssets();
            InputStream is = am.open("shape/path/" + shapeIndex + ".xml");
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = builder.parse(is);
            Element rootElem = doc.getDocumentElement();
            Node node = rootElem.getElementsByTagName("path").item(0);
            NamedNodeMap map = node.getAttributes();
            Node pathNode = map.getNamedItem("d");
            // If reading fails, pathPoint stays null, parsing then throws inside the next try, and
            // clipPath keeps its earlier value.
            pathPoint = pathNode.getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SvgPathParser parser = new SvgPathParser();
        try {
            clipPath = parser.parsePath(pathPoint);
            clipPath.transform(baseMatrix);
            // The path is parsed a second time so the fill and the stored clip path are separate
            // objects.
            Path maskPath = parser.parsePath(pathPoint);
            maskPath.transform(baseMatrix);
            Paint maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            mMaskPaint.setColor(-255);
            canvas.drawPath(maskPath, maskPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < 19) {
            Path rectanglePath = new Path();
            rectanglePath.addRect(0, 0, cropWidth, cropHeight, Path.Direction.CCW);
            Path newPath = new Path();
            newPath.op(rectanglePath, clipPath, Path.Op.INTERSECT); // replace the clipPath
            clipPath = newPath;
        }
        PathMeasure measure = new PathMeasure(clipPath, true);
        float minX, maxX, minY, maxY;
        float[] currentPosition = new float[2];
        measure.getPosTan(0, currentPosition, null);
        minX = currentPosition[0];
        maxX = currentPosition[0];
        minY = currentPosition[1];
        maxY = currentPosition[1];
        // the path is sampled every 1px of its length
        int currentValue = 0;
        // Each step samples one unit further along the first contour; a zero-length path keeps the
        // starting point as the whole box.
        while (currentValue < measure.getLength()) {
            measure.getPosTan(currentValue, currentPosition, null);
            if (currentPosition[0] < minX) {
                minX = currentPosition[0];
            }
            if (currentPosition[0] > maxX) {
                maxX = currentPosition[0];
            }
            if (currentPosition[1] < minY) {
                minY = currentPosition[1];
            }
            if (currentPosition[1] > maxY) {
                maxY = currentPosition[1];
            }
            currentValue++;
        }
        if (minX < 0) {
            minX = 0;
        }
        if (maxX > getWidth()) {
            maxX = getWidth();
        }
        if (minY < 0) {
            minY = 0;
        }
        if (maxY > getHeight()) {
            maxY = getHeight();
        }
        //adjust clip path
        Matrix clipMatrix = new Matrix();
        clipMatrix.postTranslate(-minX, -minY);
        clipPath.transform(clipMatrix);
        setPath(clipPath);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, prevMatrix, mMaskPaint);
        canvas.restoreToCount(sc);
        Bitmap resultBitmap = null;
        float iconHeight = maxY - minY;
        float iconWidth = maxX - minX;
        // Crops to the truncated box; otherwise the full canvas bitmap is returned.
        if ((iconWidth > 0) && (iconHeight > 0)) {
            resultBitmap = Bitmap.createBitmap(maskedIcon, (int) minX, (int) minY, (int) iconWidth, (int) iconHeight);
        }
        bitmap.recycle();
        if (resultBitmap != null) {
            maskedIcon.recycle();
        } else resultBitmap = maskedIcon;
        return resultBitmap;
    }

    /**
     * Picks the crop routine by the current mode; both recycle the input bitmap and store the
     * offset path returned by getPath.
     */
    public Bitmap cropBitmap(Bitmap bitmap, Matrix prevMatrix, int cropWidth, int cropHeight) {
        if (drawMode) {
            return cropBitmapByFreehand(bitmap, prevMatrix, cropWidth, cropHeight);
        } else {
            return cropBitmapByShape(bitmap, prevMatrix, cropWidth, cropHeight);
        }
    }

    public void drawBoundsFrame(Canvas canvas) {
        Paint mMaskPaint = new Paint();
        mMaskPaint.setDither(true);
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setColor(Color.parseColor("#4285f4"));
        mMaskPaint.setStrokeWidth(strokeWidth);

        // Draws the four frame edges between the mapped corners and puts the resize handle, sized
        // 2*cornerRadius, on the mapped bottom-right corner.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            float[] boundsPoints = new float[8];
            // the top and left edges are pushed out by handleOffset
            boundsPoints[0] = padding - handleOffset;
            boundsPoints[1] = padding - handleOffset;
            boundsPoints[2] = maskBitmap.getWidth() + padding;
            boundsPoints[3] = maskBitmap.getHeight() + padding;
            boundsPoints[4] = padding - handleOffset;
            boundsPoints[5] = maskBitmap.getHeight() + padding;
            boundsPoints[6] = maskBitmap.getWidth() + padding;
            boundsPoints[7] = padding - handleOffset;
            baseMatrix.mapPoints(boundsPoints);

            canvas.drawLine(boundsPoints[0], boundsPoints[1], boundsPoints[6], boundsPoints[7], mMaskPaint);
            canvas.drawLine(boundsPoints[0], boundsPoints[1], boundsPoints[4], boundsPoints[5], mMaskPaint);
            canvas.drawLine(boundsPoints[4], boundsPoints[5], boundsPoints[2], boundsPoints[3], mMaskPaint);
            canvas.drawLine(boundsPoints[6], boundsPoints[7], boundsPoints[2], boundsPoints[3], mMaskPaint);
            // draw the corner handle
            cornerHandle.setBounds((int) (boundsPoints[2] - cornerRadius), (int) (boundsPoints[3] - cornerRadius),
                    (int) (boundsPoints[2] + cornerRadius), (int) (boundsPoints[3] + cornerRadius));
            cornerHandle.draw(canvas);
        }
    }

    /**
     * Hit-tests against the handle bounds from the last drawBoundsFrame call, widened by 4px on
     * each side.
     */
    private boolean isInCornerHandle(int x, int y) {
        Rect rect = cornerHandle.getBounds();
        rect.inset(-4, -4);
        return rect.contains(x, y);
    }

    /**
     * Scales uniformly about center; center must be set by a prior touch.
     */
    public void scaleBaseMatrix(float scale) {
        baseMatrix.postScale(scale, scale, center.x, center.y);
        invalidate();
    }

    private float distance(PointF a, PointF b) {
        return (float) Math.sqrt((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y));
    }

    // the magnifier moves to the opposite top corner when the finger enters its area
    private void updateThumbRect(MotionEvent event) {
        // Example: with canvas and magnifier widths 1080 and 360, a touch at (100,100) puts the
        // magnifier at (720,0)-(1080,360).
        Rect thumbRect = new Rect(0, 0, magnifierSize, magnifierSize);
        Rect thumbRect2 = new Rect(canvasWidth - magnifierSize, 0, canvasWidth, magnifierSize);
        EdgeSide side = EdgeSide.def;
        if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
            side = EdgeSide.left;
        } else if (thumbRect2.contains((int) event.getX(), (int) event.getY())) {
            side = EdgeSide.right;
        }
        switch (side) {
            case def:
                this.thumbRect = new RectF(0, 0, magnifierSize, magnifierSize);
                break;
            case left:
                this.thumbRect = new RectF(thumbRect2);
                break;
            case right:
                this.thumbRect = new RectF(thumbRect);
                break;
        }
    }

    /**
     * Angle in degrees of the vector from center to the primary pointer, e.g. center (100,100) and
     * touch (100,200) give 90.
     */
    private float singleFingerAngle(MotionEvent event) {
        float x = event.getX() - center.x;
        float y = event.getY() - center.y;
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, in degrees.
     */
    private float twoFingerAngle(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * Notified on each touch down, before the view resets its paths.
     */
    public interface OnPointerMoveListener {
        void onTouchDown();
    }

    /**
     * Which top corner square the finger is in; def means neither.
     */
    private enum EdgeSide {
        left,
        right,
        def,
    }
}
