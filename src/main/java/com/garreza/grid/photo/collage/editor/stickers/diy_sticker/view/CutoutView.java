/*
 * Lets the user cut a region out of a picture in one of two modes: tracing a freehand outline, or
 * placing a preset shape mask. In draw mode, touches record on-curve points and control points.
 * Each frame, onDraw rebuilds a quadratic outline from them and closes it once the finger returns
 * within 50 px of the start. The closed outline dims the background and clears the enclosed area.
 * In shape mode, a mask bitmap is dragged, pinched, zoomed and rotated through baseMatrix, with a
 * corner handle for zoom and rotate. cropBitmap then composites the source through the outline or
 * the shape's SVG path and trims the result to the path's bounds.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.cropview.svgpath.SvgPathParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class CutoutView extends AppCompatImageView {
    private Activity activity;
    private Paint clearPaint;

    /**
     * Where the last single-finger lift happened while drawing; it places the end icon and lets
     * getTouchType treat a nearby new touch as continuing the outline.
     */
    private PointF clickPoint;

    /**
     * Latest finger position, refreshed on every down and on draw-mode moves; it places the
     * rotated shape icon and centres the magnifier crop in getThumbnailsBitmap.
     */
    private PointF currentPoint;
    private Path drawPath;
    Canvas drawCanvas;
    private Bitmap rotateBitmap;
    private Bitmap shapeBitmap;
    private Drawable closeIcon;
    private Drawable moveIcon;
    /**
     * Start of the outline; buildPath begins here and closes back to it, and the 50 px closing
     * test is measured from it.
     */
    private PointF anchorPoint;
    /**
     * Selects the asset files for shape mode: an unpadded number for the SVG path XML and a
     * two-digit padded number for the mask PNG.
     */
    private int shapeIndex;
    private Boolean showStartIcon;
    private Boolean showEndIcon;

    private PointF lastPoint;
    private PointF midPoint;
    /**
     * On-curve end points of the quadratic segments, each mapped through getImageMatrix when
     * added; entry i pairs with entry i of controlPoints.
     */
    private List<PointF> points;
    /**
     * Control point of each quadratic segment; handleTouchMove adds one each time it adds a point,
     * so both lists keep the same length.
     */
    private List<PointF> controlPoints;
    /**
     * Path returned by getPath; the crop methods replace it with the path they cut along.
     */
    private Path resultPath;
    /**
     * Degrees used to orient the end and shape icons: the angle of the outline's tangent near its
     * end plus 90.
     */
    private float rotation;
    private float distance;
    private Bitmap maskBitmap;
    /**
     * In shape mode, holds the mask's placement, scale and rotation. In draw mode,
     * handleMultiTouch rebuilds it for each gesture step and applies it to the stored points.
     */
    private Matrix baseMatrix;
    private Paint strokePaint;
    /**
     * True for freehand outline drawing, false for placing a shape mask.
     */
    private boolean drawMode;
    private List<Integer> xValues;
    private List<Integer> yValues;
    /**
     * 10 dp rounded to pixels; the half-size of the start icon and an offset of the mask frame
     * corners.
     */
    private int handleRadius;
    /**
     * Half the side length, 15 dp, of the corner zoom/rotate icon drawn at the mask frame's
     * bottom-right corner.
     */
    private float closeHandleSize;
    private float strokeWidth;
    /**
     * 20 dp; how far the mask frame's top-left corner is pushed out beyond the handle offset.
     */
    private float maskPadding;
    private PointF touchDownPoint;
    private float scaleRatio;
    private PointF pivot;
    private float startDistance;
    private float startAngle;
    private boolean isZooming;
    private PointF lastMovePoint;
    private OnPointerMoveListener pointerMoveListener;
    private PointF downPoint;
    /**
     * Set by buildPath once the outline closes. From then on, the outline is always drawn closed
     * and styled as a finished cut.
     */
    private Boolean isFinished;
    private Boolean showRotateIcon;
    /**
     * Whether a shape-mode drag should move the mask; set on touch down by checkInEraseArea.
     */
    private Boolean inEraseArea;
    private int[] location;
    Path touchPath;
    private float[] boundsPoints;
    private Path borderPath;
    protected float lastPinchDistance;
    /**
     * Time the last extra finger was lifted. Single-finger downs and moves within longPressDelay
     * (60 ms) after it are not treated as drawing, so the finger left from a pinch does not start
     * a stroke.
     */
    private long lastTouchTime;
    private long longPressDelay;
    private int shapeWidth;
    private int shapeHeight;
    /**
     * Result of getTouchType at the last draw-mode touch down. It decides whether moves start,
     * extend or ignore the outline.
     */
    private int touchType;
    PathMeasure pathMeasure;
    private PointF tempPoint;
    PointF lastCenter;
    /**
     * True only while drawPath has just been closed by buildPath; drawEraseLayer clears the
     * enclosed area only then.
     */
    private boolean isPathClosed;
    float[] tempMatrixPoints;

    float[] boundsPoint;
    Matrix imageMatrix;
    /**
     * Only written in getTouchType, while the outline is finished, and never reset there.
     */
    double minDistance;
    /**
     * Flat x, y list of every stored point; handleTouchUp copies it into coordArray.
     */
    private ArrayList<Float> coordList;
    private float[] coordArray;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        this.isFinished = false;
        this.shapeIndex = 1;
        this.lastPoint = new PointF();
        this.midPoint = new PointF();
        this.points = new ArrayList<>();
        this.controlPoints = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        this.baseMatrix = new Matrix();
        this.drawMode = true;
        this.xValues = new ArrayList<>();
        this.yValues = new ArrayList<>();
        // Converts dp to whole pixels by rounding: density 2.0 gives 10 × 2 + 0.5 = 20.5, which
        // truncates to 20.
        double d = getContext().getResources().getDisplayMetrics().density * 10.0f;
        Double.isNaN(d);
        Double.isNaN(d);
        this.handleRadius = (int) (d + 0.5d);
        double d2 = getContext().getResources().getDisplayMetrics().density * 15.0f;
        Double.isNaN(d2);
        Double.isNaN(d2);
        this.closeHandleSize = (float) (d2 + 0.5d);
        double d5 = getContext().getResources().getDisplayMetrics().density * 1.0f;
        Double.isNaN(d5);
        this.strokeWidth = (float) (d5 + 0.5d);
        double d3 = getContext().getResources().getDisplayMetrics().density * 20.0f;
        Double.isNaN(d3);
        this.maskPadding = (float) (d3 + 0.5d);
        showStartIcon = false;
        showEndIcon = false;
        showRotateIcon = false;
        inEraseArea = false;
        touchPath = new Path();
        touchDownPoint = new PointF();
        scaleRatio = 1.0f;
        lastPinchDistance = 0.0f;
        distance = DensityUtils.dp2px(getContext(), 50.0f);
        lastTouchTime = 0;
        longPressDelay = 60;
        rotation = 0;
        shapeWidth = 80;
        shapeHeight = 80;
        new PathMeasure();
        Boolean.valueOf(false);
        touchType = 0;
        tempMatrixPoints = new float[2];
        imageMatrix = new Matrix();
        minDistance = 0.0;
        coordList = new ArrayList<Float>() {
        };
        coordArray = new float[0];
        lastCenter = null;
        boundsPoint = new float[0];
        initPaint();
        ensurePaths();
        int w = DensityUtils.getScreenWidth(getContext()) / 3;
        this.closeIcon = getResources().getDrawable(R.drawable.collage_pic_sti_zoom);
        this.moveIcon = getResources().getDrawable(R.drawable.collage_picround);

        // Both icon bitmaps are scaled by the factor that brings their longer side to 80 px; a 160
        // × 120 source gets factor 0.5.
        this.rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picgrid_clipper);
        if (this.rotateBitmap.getWidth() > this.rotateBitmap.getHeight()) {
            this.rotateBitmap = BitmapUtils2.scaleBitmap(this.rotateBitmap, (float) shapeWidth / this.rotateBitmap.getWidth());
        } else {
            this.rotateBitmap = BitmapUtils2.scaleBitmap(this.rotateBitmap, (float) shapeHeight / this.rotateBitmap.getHeight());
        }
        this.shapeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picgrid_clipper);
        if (this.shapeBitmap.getWidth() > this.shapeBitmap.getHeight()) {
            this.shapeBitmap = BitmapUtils2.scaleBitmap(this.shapeBitmap, (float) shapeWidth / this.shapeBitmap.getWidth());
        } else {
            this.shapeBitmap = BitmapUtils2.scaleBitmap(this.shapeBitmap, (float) shapeHeight / this.shapeBitmap.getHeight());
        }
        // Layer type 1 is software rendering. The view then draws into its own bitmap, where
        // DST_OUT drawing in onDraw can clear the dimmed background.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(1, this.strokePaint);
        }
    }

    // Single-finger touch down while drawing: starts a new outline when the touch type allows it.
    private void handleLongPress(MotionEvent event) {
        // Two-finger downs are left to the pinch handling.
        if (event.getPointerCount() != 2) {
            Boolean.valueOf(true);
            // Type 2 continues from the open end of the outline, so the stored points are kept and
            // only the end icon is hidden.
            this.touchType = getTouchType();
            if (!this.isFinished && this.touchType == 2) {
                this.showEndIcon = false;
            } else if ((!this.isFinished || this.touchType != 3) && this.touchType == 1) {
                this.showStartIcon = false;
                this.showRotateIcon = false;
                this.anchorPoint = new PointF(event.getX(), event.getY());
                this.pointerMoveListener.onPointerMove();
                ensurePaths();
                this.xValues.clear();
                this.yValues.clear();
                this.drawPath.lineTo(0.0f, 0.0f);
                this.drawPath.reset();
                this.points.clear();
                this.controlPoints.clear();
                this.lastPoint.x = event.getX();
                this.lastPoint.y = event.getY();
                this.drawPath.moveTo(this.lastPoint.x, this.lastPoint.y);
                this.isPathClosed = false;
                this.coordArray = new float[0];
                this.coordList.clear();
            }
        }
    }

    private void handleTouchUp(MotionEvent event) {
        // Only strokes that started or continued the outline produce an end handle and a
        // coordinate snapshot.
        if ((!this.isFinished && this.touchType == 2) || this.touchType == 1) {
            boolean finished = this.isFinished;
            int i = 0;
            if (!finished) {
                this.showRotateIcon = false;
                this.showEndIcon = true;
                // With fewer than 5 points, such as after a tap or a very short stroke, no
                // continue handle is shown.
                if (this.points.size() < 5) {
                    this.showEndIcon = false;
                }
                // Stored so that the next touch within 50 px of it returns type 2 and extends the
                // outline.
                this.clickPoint = new PointF(event.getX(), event.getY());
            }
            // Snapshot of the flat coordinate list as a primitive array, rebuilt on each
            // qualifying lift.
            this.coordArray = new float[this.coordList.size()];
            for (; i < this.coordList.size(); i++) {
                this.coordArray[i] = this.coordList.get(i).floatValue();
            }
        } else if ((!this.isFinished || this.touchType != 3) && this.touchType == 4 && !this.isFinished) {
            this.points.size();
        }
    }

    private void handleTouchDown(MotionEvent event) {
        // The mask centre is the pivot for the corner-handle gesture; it is null when there is no
        // mask.
        this.pivot = getMaskCenter();
        // The hit test uses the close icon bounds last set by drawMaskBorder, so it follows the
        // mask's current corner.
        if (isInCloseIcon((int) event.getX(), (int) event.getY())) {
            this.touchDownPoint.set(event.getX(), event.getY());
            // Records the starting radius and angle, so handleDrag can apply changes relative to
            // them.
            this.startDistance = distanceBetween(this.pivot, this.touchDownPoint);
            this.startAngle = getAngle(event);
            this.isZooming = true;
            return;
        }
        this.isZooming = false;
        // Any other touch decides whether the following drag moves the mask.
        checkInEraseArea(event);
    }

    private void handleTouchMove(MotionEvent event) {
        // Pinches and touches on a finished outline do not change the outline here.
        if (event.getPointerCount() == 2 || (this.isFinished && this.touchType == 3)) {
            return;
        }
        if (this.touchType == 1) {
            this.currentPoint = new PointF(event.getX(), event.getY());
            // The start icon appears once the finger has moved more than 50 px from the anchor.
            if (this.anchorPoint != null && pointDistance(this.currentPoint, this.anchorPoint) > 50.0d) {
                this.showStartIcon = true;
                this.showEndIcon = false;
            }
            float x = event.getX();
            float y = event.getY();
            float lastX = this.lastPoint.x;
            float lastY = this.lastPoint.y;
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            // Points are sampled only after at least 20 px of movement on either axis. The segment
            // curves through the midpoint, with the previous finger position as control point. For
            // example, from (100, 100) to (115, 125), dy is 25, so (107.5, 112.5) is added with
            // control (100, 100).
            if (dx >= 20.0f || dy >= 20.0f) {
                this.midPoint.x = (x + lastX) / 2.0f;
                this.midPoint.y = (y + lastY) / 2.0f;
                addPoint(this.midPoint.x, this.midPoint.y);
                this.isPathClosed = false;
                this.drawPath.quadTo(lastX, lastY, this.midPoint.x, this.midPoint.y);
                this.controlPoints.add(new PointF(lastX, lastY));
                // Updates the icon angle from the newly extended path.
                updateRotation(this.drawPath);
                this.lastPoint.x = x;
                this.lastPoint.y = y;
            }
        } else if (!this.isFinished && this.touchType == 2) {
            this.currentPoint = new PointF(event.getX(), event.getY());
            float x = event.getX();
            float y = event.getY();
            float lastX = this.lastPoint.x;
            float lastY = this.lastPoint.y;
            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 20.0f || dy >= 20.0f) {
                this.midPoint.x = (x + lastX) / 2.0f;
                this.midPoint.y = (y + lastY) / 2.0f;
                addPoint(this.midPoint.x, this.midPoint.y);
                this.isPathClosed = false;
                this.drawPath.quadTo(lastX, lastY, this.midPoint.x, this.midPoint.y);
                this.controlPoints.add(new PointF(lastX, lastY));
                updateRotation(this.drawPath);
                this.lastPoint.x = x;
                this.lastPoint.y = y;
            }
        } else if (event.getPointerCount() == 2) {
            float pinchDistance = getPinchDistance(event);
            if (this.lastPinchDistance != 0.0f) {
                scale(pinchDistance / this.lastPinchDistance);
            }
            this.lastPinchDistance = pinchDistance;
            PointF center = getMidPoint(event);
            if (this.lastCenter != null) {
                translate(center.x - this.lastCenter.x, center.y - this.lastCenter.y);
            }
            this.lastCenter = center;
        } else if (this.inEraseArea) {
            if (this.lastMovePoint != null) {
                translate(this.currentPoint.x - this.lastMovePoint.x, this.currentPoint.y - this.lastMovePoint.y);
            }
            this.lastMovePoint = this.currentPoint;
        }
    }

    // Move handling in shape mode: zoom/rotate via the corner icon, pinch, or drag.
    private void handleDrag(MotionEvent event) {
        if (this.isZooming) {
            // The zoom factor is the ratio of the current finger-to-pivot distance to the previous
            // one. startDistance is updated after each step, so each move applies only its own
            // change: from 100 to 110 px scales by 1.1.
            float currentDistance = distanceBetween(this.pivot, new PointF(event.getX(), event.getY()));
            this.scaleRatio = currentDistance / this.startDistance;
            if (this.maskBitmap != null) {
                // Minimum mask size is 50 dp, which is 100 px at density 2.0.
                double d = getContext().getResources().getDisplayMetrics().density * 50.0f;
                int minSize = (int) (d + 0.5d);
                // The mask's diagonal, from its mapped (width, height) corner to its mapped
                // origin, is compared in squared form. A diagonal under the minimum blocks further
                // shrinking but still allows growing.
                float[] cornerPoints = getUpdateConnerPts();
                float dx = cornerPoints[0] - cornerPoints[2];
                float dy = cornerPoints[1] - cornerPoints[3];
                // stop shrinking once the mask diagonal is below the minimum size
                if ((dx * dx) + (dy * dy) < minSize * minSize && this.scaleRatio <= 1.0f) {
                    return;
                }
            }
            scale(this.scaleRatio);
            this.startDistance = currentDistance;
            // Rotation follows the change in the finger's angle around the pivot since the last
            // move.
            float currentAngle = getAngle(event);
            rotate(currentAngle - this.startAngle);
            this.startAngle = currentAngle;
        } else if (event.getPointerCount() >= 2) {
            // A lastPinchDistance of zero marks the first sample of a pinch, so that sample only
            // sets the baselines.
            float pinchDistance = getPinchDistance(event);
            if (this.lastPinchDistance != 0.0f) {
                scale(pinchDistance / this.lastPinchDistance);
            }
            this.lastPinchDistance = pinchDistance;
            PointF center = getMidPoint(event);
            if (this.lastCenter != null) {
                translate(center.x - this.lastCenter.x, center.y - this.lastCenter.y);
            }
            this.lastCenter = center;
        } else if (this.inEraseArea) {
            if (this.lastMovePoint != null) {
                translate(event.getX() - this.lastMovePoint.x, event.getY() - this.lastMovePoint.y);
                this.lastMovePoint.x = event.getX();
                this.lastMovePoint.y = event.getY();
            } else {
                this.lastMovePoint = new PointF(event.getX(), event.getY());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action codes are 0 down, 1 up, 2 move, 5 extra pointer down and 6 extra
        // pointer up.
        switch (event.getAction() & 255) {
            case 0:
                this.downPoint = new PointF(event.getX(), event.getY());
                this.currentPoint = new PointF(event.getX(), event.getY());
                // In draw mode, a single-finger down outside the 60 ms window after a pinch goes
                // to outline handling. Every other down goes to the mask hit tests.
                if (this.drawMode && event.getPointerCount() == 1 && System.currentTimeMillis() > this.lastTouchTime + this.longPressDelay) {
                    handleLongPress(event);
                } else {
                    handleTouchDown(event);
                }
                break;
            case 1:
                // Clears pinch and drag baselines so the next gesture starts without a jump.
                resetTouch();
                // A draw-mode single-finger lift ends the stroke. Other lifts fall through and are
                // handled as a final move.
                if (this.drawMode && event.getPointerCount() == 1) {
                    handleTouchUp(event);
                    break;
                }
                // otherwise handled like a move
            case 2:
                Boolean.valueOf(true);
                if (this.drawMode) {
                    // In draw mode, two fingers pan and zoom the existing outline around their
                    // midpoint instead of drawing.
                    if (event.getPointerCount() == 2) {
                        updatePivot(event);
                        handleMultiTouch(event);
                        break;
                    } else if (event.getPointerCount() == 1) {
                        // Single-finger moves right after a pinch are skipped for the same 60 ms
                        // as downs.
                        if (System.currentTimeMillis() > this.lastTouchTime + this.longPressDelay) {
                            handleTouchMove(event);
                        }
                        break;
                    }
                    updatePivot(event);
                    handleMultiTouch(event);
                    break;
                }
                // In shape mode, every move goes to the mask gestures.
                handleDrag(event);
                break;
            case 5:
                event.getPointerCount();
                break;
            case 6:
                // When an extra finger lifts, the baselines are reset and the time is stamped,
                // which starts the 60 ms drawing pause.
                resetTouch();
                this.lastTouchTime = System.currentTimeMillis();
                updatePivot(event);
                break;
            default:
                break;
        }
        // Every event is consumed and triggers a redraw.
        invalidate();
        return true;
    }

    private void resetTouch() {
        this.lastCenter = null;
        this.lastMovePoint = null;
        this.lastPinchDistance = 0.0f;
    }

    /**
     * baseMatrix is reset at the start, so it holds only this step's pan and zoom. Every stored
     * point is then mapped through it, and the points accumulate the gesture themselves. For
     * example, a midpoint moving from (200, 200) to (210, 205) shifts each point by (10, 5).
     * Scaling uses the pivot that updatePivot set just before.
     */
    private void handleMultiTouch(MotionEvent event) {
        float currentDistance;
        PointF point = getMidPoint(event);
        baseMatrix.reset();
        if (lastCenter != null) {
            translate(point.x - lastCenter.x, point.y - lastCenter.y);
        }
        lastCenter = point;
        currentDistance = getPinchDistance(event);
        if (lastPinchDistance != 0.0f) {
            scale(currentDistance / lastPinchDistance);
        }
        lastPinchDistance = currentDistance;

        // The anchor and the icon positions are mapped too, so the icons stay attached to the
        // transformed outline.
        if (anchorPoint != null) {
            mapPoint(anchorPoint);
        }

        if (clickPoint != null) {
            mapPoint(clickPoint);
        }
        if (currentPoint != null) {
            mapPoint(currentPoint);
        }
        if (this.lastPoint != null) {
            mapPoint(this.lastPoint);
        }
        if (this.midPoint != null) {
            mapPoint(this.midPoint);
        }

        // Indexes controlPoints by the points count, relying on the two lists being filled in
        // step.
        if (points.size() != 0 && controlPoints.size() != 0) {
            for (int i = 0; i < this.points.size(); i++) {
                mapPoint(this.points.get(i));
                mapPoint(this.controlPoints.get(i));
            }

        }
        invalidate();
    }

    /**
     * The location is the view's offset in the window. getThumbnailsBitmap adds it to touch
     * coordinates, so both this and the activity must be set before it is called.
     */
    public void setActivityAndLocation(Activity activity, int[] location) {
        this.activity = activity;
        this.location = location;
    }

    private void checkInEraseArea(MotionEvent event) {
        this.touchPath = new Path();
        // A tiny square around the touch, used as the hit region against the mask frame.
        this.touchPath.moveTo(event.getX() - 1.0f, event.getY() - 1.0f);
        this.touchPath.lineTo(event.getX() - 1.0f, event.getY() - 1.0f);
        this.touchPath.lineTo(event.getX() + 1.0f, event.getY() - 1.0f);
        this.touchPath.lineTo(event.getX() + 1.0f, event.getY() + 1.0f);
        this.touchPath.lineTo(event.getX() - 1.0f, event.getY() + 1.0f);
        // Below API 19, where Path.op is unavailable, every touch counts as inside. Otherwise, any
        // non-empty frame path sets inEraseArea true, and a null frame leaves the previous value.
        if (Build.VERSION.SDK_INT < 19) {
            this.inEraseArea = true;
        } else if (this.borderPath != null) {
            if (this.borderPath.isEmpty()) {
                this.inEraseArea = false;
            } else {
                // op stores the intersection in borderPath itself; drawMaskBorder rebuilds
                // borderPath on the next frame.
                this.borderPath.op(this.touchPath, Path.Op.INTERSECT);
                this.inEraseArea = true;
            }
        }
    }

    private void initPaint() {
        // A fresh paint, so switching modes through setDraw also drops the DST_OUT transfer mode
        // used in shape mode. onDraw overrides the width and colour on every frame.
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 5.0f));
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);

    }

    private void drawRotatedShape(Canvas canvas) {
        if (currentPoint != null) {
            this.imageMatrix.reset();
            this.imageMatrix = new Matrix();
            // Rotates about a point offset by half the icon size from the finger, then shifts by
            // the finger position.
            this.imageMatrix.postRotate(((float) this.rotation), currentPoint.x - (this.shapeWidth / 2), currentPoint.y - (this.shapeHeight / 2));
            this.imageMatrix.postTranslate(currentPoint.x, currentPoint.y);
            canvas.drawBitmap(shapeBitmap, this.imageMatrix, null);
        }
    }

    public void reset() {
        // Clears all outline state so the next touch gets type 1. The mask, baseMatrix and mode
        // are kept.
        this.drawPath = new Path();
        this.resultPath = new Path();
        this.coordArray = new float[0];
        this.isFinished = false;
        this.coordList.clear();
        setBackgroundColor(Color.parseColor("#00000000"));
        this.anchorPoint = null;
        this.clickPoint = null;
        this.currentPoint = null;
        this.xValues.clear();
        this.yValues.clear();
        this.points.clear();
        this.controlPoints.clear();
        this.showStartIcon = false;
        this.showEndIcon = false;
        this.showRotateIcon = false;
        postInvalidate();
    }

    private void drawStartIcon(Canvas canvas) {
        if (anchorPoint != null) {
            // Centres the start icon on the anchor in a square of side 2 × handleRadius, which is
            // 40 px at density 2.0.
            this.moveIcon.setBounds((int) (anchorPoint.x - this.handleRadius), (int) (anchorPoint.y - this.handleRadius), (int) (anchorPoint.x + this.handleRadius), (int) (anchorPoint.y + this.handleRadius));
            this.moveIcon.draw(canvas);
        }
    }

    private void drawEndIcon(Canvas canvas) {
        if (clickPoint != null) {
            this.imageMatrix.reset();
            this.imageMatrix = new Matrix();
            // Centres the 80 px icon on the lift point, then rotates it about that point so it
            // follows the stroke direction.
            this.imageMatrix.postTranslate(clickPoint.x - (this.shapeWidth / 2), clickPoint.y - (this.shapeHeight / 2));
            this.imageMatrix.postRotate(((float) this.rotation), clickPoint.x, clickPoint.y);
            canvas.drawBitmap(rotateBitmap, this.imageMatrix, null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.drawMode) {
            canvas.getWidth();
            canvas.getHeight();
            // Adds the anti-alias and bitmap-filter flags (1 | 2) to everything drawn on this
            // canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            // A finished outline is drawn as a thick white line over a dimmed background. While
            // drawing, the line is a thin dashed green one with the handle icons.
            if (this.isFinished) {
                this.strokePaint.setStrokeWidth(15.0f);
                this.strokePaint.setColor(Color.parseColor("#ffffff"));
                // The zero-length gaps in this dash pattern make the line draw solid.
                this.strokePaint.setPathEffect(new DashPathEffect(new float[]{20.0f, 0.0f, 20.0f, 0.0f}, 0.0f));
                setBackgroundColor(Color.parseColor("#bb000000"));
            } else {
                setBackgroundColor(Color.parseColor("#00000000"));
                this.strokePaint.setStrokeWidth(4.0f);
                this.strokePaint.setColor(Color.parseColor("#00FFB5"));
                this.strokePaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
                if (this.showStartIcon) {
                    drawStartIcon(canvas);
                }
                if (this.showEndIcon) {
                    drawEndIcon(canvas);
                }
                if (this.showRotateIcon) {
                    drawRotatedShape(canvas);
                }
            }
            // buildPath may close the outline and set isFinished during this frame, so the
            // finished styling takes effect on the next frame.
            buildPath();
            // Clearing the enclosed area before stroking keeps the outline line visible on top of
            // the cut-out.
            drawEraseLayer(canvas);
            canvas.drawPath(this.drawPath, this.strokePaint);
            this.strokePaint.setStrokeWidth(19.0f);
        } else {
            // In shape mode, the mask is drawn with DST_OUT, so its opaque pixels cut holes in the
            // dimmed background at the mask's transformed position.
            this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            if (this.baseMatrix != null && this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
                canvas.drawBitmap(this.maskBitmap, this.baseMatrix, this.strokePaint);
            }
            drawMaskBorder(canvas);
            canvas.setMatrix(this.baseMatrix);
            canvas.drawPath(this.touchPath, new Paint());
        }
        canvas.concat(this.baseMatrix);
        canvas.save();
    }

    // Rebuilds the outline from the recorded points and closes it once the end is near the start.
    private void buildPath() {
        // Rebuilt from the point lists on every frame, so points moved by handleMultiTouch redraw
        // correctly.
        this.drawPath.reset();
        if (anchorPoint != null && points.size() > 0 && controlPoints.size() > 0) {
            this.drawPath.moveTo(anchorPoint.x, anchorPoint.y);
            this.drawPath.lineTo(points.get(0).x, points.get(0).y);
            for (int i = 0; i < this.points.size(); i++) {
                this.drawPath.quadTo(this.controlPoints.get(i).x, this.controlPoints.get(i).y, this.points.get(i).x, this.points.get(i).y);
            }
            // The outline closes when it is already finished, or when it has more than 5 points
            // and its last point lies under 50 px from the anchor. Six points ending 30 px away
            // close it; five do not.
            if (isFinished || pointDistance(anchorPoint, points.get(points.size() - 1)) <= 50.0d) {
                if (points.size() > 5 && pointDistance(anchorPoint, points.get(points.size() - 1)) < 50.0d || isFinished) {
                    // The closing curve reuses the last control point to bend back into the
                    // anchor.
                    this.drawPath.quadTo(this.controlPoints.get(this.controlPoints.size() - 1).x, this.controlPoints.get(this.controlPoints.size() - 1).y, anchorPoint.x, anchorPoint.y);
                    this.drawPath.close();
                    setBackgroundColor(Color.parseColor("#bb000000"));
                    this.isFinished = true;
                    this.isPathClosed = true;
                }
            }
        }

    }

    private void drawEraseLayer(Canvas canvas) {
        // A new fill paint is made on every frame, and its transfer mode is cleared after use.
        this.clearPaint = new Paint();
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setDither(true);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setColor(-1);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (this.isPathClosed) {
            canvas.drawPath(this.drawPath, this.clearPaint);
        }
        this.clearPaint.setXfermode(null);
    }

    /**
     * Switches mode and restarts with an empty baseMatrix. Entering draw mode recycles the mask.
     * Entering shape mode centres any existing mask with integer halves: a 400 × 400 mask in a
     * 1080 × 1500 view moves to (340, 550).
     */
    public void setDraw(boolean draw) {
        this.drawMode = draw;
        initPaint();
        ensurePaths();
        this.yValues.clear();
        this.xValues.clear();
        this.baseMatrix.reset();
        this.midPoint.x = 0.0f;
        this.midPoint.y = 0.0f;
        if (this.drawMode) {
            if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
                this.maskBitmap.recycle();
                this.maskBitmap = null;
            }
        } else if (!(this.maskBitmap == null || this.maskBitmap.isRecycled())) {
            this.baseMatrix.postTranslate((float) ((getWidth() / 2) - (this.maskBitmap.getWidth() / 2)), (float) ((getHeight() / 2) - (this.maskBitmap.getHeight() / 2)));
        }
        if (this.drawMode) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }
        invalidate();
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        // The previous mask is recycled before the new one is stored, so callers must not keep
        // drawing the old bitmap.
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    public void setPath(Path path) {
        this.resultPath = path;
    }

    /**
     * Both branches recycle the passed bitmap. boundsPoints supplies a clip rectangle as left,
     * top, right, bottom in its first four values. The result is trimmed to the cut path's bounds
     * clamped to the view size.
     */
    public Bitmap cropBitmap(Bitmap bitmap, Matrix matrix, float[] boundsPoints, int width, int height) {
        if (this.drawMode) {
            Log.e("CutoutView", "drawCutoutCanvas: 1");
            return cropBitmapAlt(bitmap, matrix, boundsPoints, width, height);
        } else {
            Log.e("CutoutView", "drawCutoutCanvas: 2");
            return cropBitmapWithPath(bitmap, matrix, boundsPoints, width, height);
        }
    }

    private Bitmap cropBitmapWithPath(Bitmap bitmap, Matrix matrix, float[] boundsPoints, int width, int height) {
        Bitmap resultBitmap;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        try {
            // On allocation failure, this falls back to ARGB_4444 at full size, then half size,
            // then quarter size.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e2) {
                try {
                    resultBitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e3) {
                    resultBitmap = Bitmap.createBitmap(width / 4, height / 4, Bitmap.Config.ARGB_4444);
                }
            }
        }
        Canvas canvas = new Canvas(resultBitmap);
        // Drawing into a separate layer means the SRC_IN composite below sees only the shape, not
        // other content.
        int saveCount = canvas.saveLayer(0.0f, 0.0f, (float) width, (float) height, null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        String pathData = null;
        try {
            // Reads the d attribute of the first path element in the shape's XML asset. On any
            // failure, the stack trace is printed, pathData stays null, and resultPath keeps its
            // previous contents.
            InputStream open = getContext().getAssets().open("shape/path/" + this.shapeIndex + ".xml");
            pathData = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(open).getDocumentElement().getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (pathData != null) {
            try {
                SvgPathParser svgPathParser = new SvgPathParser();
                Path shapePath = svgPathParser.parsePath(pathData);
                // Transforming by baseMatrix puts the shape path where the mask currently appears
                // on screen.
                shapePath.transform(this.baseMatrix);
                Paint shapePaint = new Paint();
                shapePaint.setStyle(Paint.Style.FILL);
                shapePaint.setColor(-255);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Path mask = new Path();
                // The shape is clipped to the bounds rectangle, which needs Path.op and therefore
                // API 19 or later.
                mask.moveTo(boundsPoints[0], boundsPoints[1]);
                mask.addRect(boundsPoints[0], boundsPoints[1], boundsPoints[2], boundsPoints[3], Path.Direction.CCW);
                if (Build.VERSION.SDK_INT >= 19) {
                    shapePath.op(mask, Path.Op.INTERSECT);
                }
                this.resultPath = shapePath;
                canvas.drawPath(this.resultPath, shapePaint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Bounds are found by sampling the first contour every 1 px along its length. A 100 × 50
        // rectangle at (10, 20) gives 300 samples, min (10, 20) and max (110, 70). The result is
        // then clamped to the view.
        PathMeasure pathMeasure = new PathMeasure(this.resultPath, true);
        float[] position = new float[2];
        pathMeasure.getPosTan(0.0f, position, null);
        float minX = position[0];
        float maxX = position[0];
        float minY = position[1];
        float maxY = position[1];
        for (int i = 0; ((float) i) < pathMeasure.getLength(); i++) {
            pathMeasure.getPosTan((float) i, position, null);
            if (position[0] < minX) {
                minX = position[0];
            }
            if (position[0] > maxX) {
                maxX = position[0];
            }
            if (position[1] < minY) {
                minY = position[1];
            }
            if (position[1] > maxY) {
                maxY = position[1];
            }
        }
        if (minX < 0.0f) {
            minX = 0.0f;
        }
        if (maxX > ((float) getWidth())) {
            maxX = (float) getWidth();
        }
        if (minY < 0.0f) {
            minY = 0.0f;
        }
        if (maxY > ((float) getHeight())) {
            maxY = (float) getHeight();
        }
        Matrix pathMatrix = new Matrix();
        // Shifting the path by the negative minimum makes it line up with the trimmed bitmap's
        // origin.
        pathMatrix.postTranslate(-minX, -minY);
        this.resultPath.transform(pathMatrix);
        setPath(this.resultPath);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the shape was painted; restoring the layer then
        // composites the result.
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restoreToCount(saveCount);
        float outWidth = maxX - minX;
        Bitmap finalBitmap = null;
        if (outWidth > 0.0f) {
            float outHeight = maxY - minY;
            if (outHeight > 0.0f) {
                // If the width or height is not positive, no trim happens and the full-size bitmap
                // is returned.
                finalBitmap = Bitmap.createBitmap(resultBitmap, (int) minX, (int) minY, (int) outWidth, (int) outHeight);
            }
        }
        bitmap.recycle();
        if (finalBitmap != null) {
            // createBitmap can return the same instance when the region covers the whole bitmap,
            // so it is recycled only when a new one was made.
            if (finalBitmap != resultBitmap) {
                resultBitmap.recycle();
            }
            resultBitmap = finalBitmap;
        }
        return resultBitmap;
    }

    private Bitmap cropBitmapAlt(Bitmap bitmap, Matrix matrix, float[] boundsPoints, int width, int height) {
        Bitmap resultBitmap;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        try {
            // Every retry allocates the full size in ARGB_8888.
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                int width2 = (width * 8) / 10;
                int height2 = (height * 8) / 10;
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                int width3 = (width * 6) / 10;
                int height3 = (height * 6) / 10;
                resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        }
        this.drawCanvas = new Canvas(resultBitmap);
        int saveCount = this.drawCanvas.saveLayer(0.0f, 0.0f, (float) width, (float) height, null, Canvas.ALL_SAVE_FLAG);
        this.drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The intersection with the bounds rectangle is stored in drawPath itself, which changes
        // the outline kept by the view.
        if (Build.VERSION.SDK_INT >= 19) {
            Path mask = new Path();
            mask.moveTo(boundsPoints[0], boundsPoints[1]);
            mask.addRect(boundsPoints[0], boundsPoints[1], boundsPoints[2], boundsPoints[3], Path.Direction.CCW);
            this.drawPath.op(mask, Path.Op.INTERSECT);
        }
        // The outline is filled only if points exist; the fill gives SRC_IN something to keep.
        if (this.points.size() > 0) {
            this.drawCanvas.drawPath(this.drawPath, paint);
        }
        // Uses the same 1 px sampled, view-clamped bounds as the shape branch.
        PathMeasure pathMeasure = new PathMeasure(this.drawPath, true);
        float[] position = new float[2];
        Bitmap croppedBitmap = null;
        pathMeasure.getPosTan(0.0f, position, null);
        float minX = position[0];
        float maxX = position[0];
        float minY = position[1];
        float maxY = position[1];

        for (int i = 0; ((float) i) < pathMeasure.getLength(); i++) {
            pathMeasure.getPosTan((float) i, position, null);
            if (position[0] < minX) {
                minX = position[0];
            }
            if (position[0] > maxX) {
                maxX = position[0];
            }
            if (position[1] < minY) {
                minY = position[1];
            }
            if (position[1] > maxY) {
                maxY = position[1];
            }
        }
        if (minX < 0.0f) {
            minX = 0.0f;
        }
        if (maxX > ((float) getWidth())) {
            maxX = (float) getWidth();
        }
        if (minY < 0.0f) {
            minY = 0.0f;
        }
        if (maxY > ((float) getHeight())) {
            maxY = (float) getHeight();
        }
        new Matrix();
        // Unlike the shape branch, the stored path is not shifted to the trimmed origin and still
        // refers to drawPath.
        setPath(this.drawPath);
        this.drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        this.strokePaint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.drawCanvas.drawBitmap(bitmap, matrix, paint);
        this.drawCanvas.restoreToCount(saveCount);
        float outWidth = maxX - minX;
        if (outWidth > 0.0f) {
            float outHeight = maxY - minY;
            // Trimming also requires the result bitmap to be at least as wide as maxX.
            if (outHeight > 0.0f && ((float) resultBitmap.getWidth()) >= maxX) {
                croppedBitmap = Bitmap.createBitmap(resultBitmap, (int) minX, (int) minY, (int) outWidth, (int) outHeight);
            }
        }
        bitmap.recycle();
        if (croppedBitmap != null) {
            if (resultBitmap != croppedBitmap) {
                resultBitmap.recycle();
            }
            resultBitmap = croppedBitmap;
        }
        return resultBitmap;
    }

    // Grabs a square of the window around the current touch point for the magnifier preview.
    public Bitmap getThumbnailsBitmap() {
        // Requires setActivityAndLocation and a current touch point.
        View decorView = this.activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap cutThumbnails = decorView.getDrawingCache();
        // Takes an 80 dp square of the window's drawing cache, centred on the touch in window
        // coordinates and clamped inside the cache. At length 160, a touch at window x 50 gives a
        // left edge of −30, which is clamped to 0.
        int length = DensityUtils.dp2px(getContext(), 80.0f);
        int mx = length / 2;
        float mY = (this.location[0] + currentPoint.x) - (float) mx;
        float sY = (this.location[1] + currentPoint.y) - (float) mx;
        if (mY < 0.0f) {
            mY = 0.0f;
        }
        if (sY < 0.0f) {
            sY = 0.0f;
        }
        if (mY + ((float) length) > ((float) cutThumbnails.getWidth())) {
            mY = (float) (cutThumbnails.getWidth() - length);
        }
        if (sY + ((float) length) > ((float) cutThumbnails.getHeight())) {
            sY = (float) (cutThumbnails.getHeight() - length);
        }
        Rect statusBarHeight = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarHeight);
        Bitmap result = Bitmap.createBitmap(cutThumbnails, (int) mY, (int) sY, length, length);
        decorView.setDrawingCacheEnabled(false);
        return result;
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    /**
     * The mask frame's corners in screen space, in the order top-left, bottom-right, bottom-left,
     * top-right. The top-left corner sits at handleRadius − maskPadding, which is −20 at density
     * 2.0. Requires a mask bitmap.
     */
    public float[] getBoundsPoints() {
        this.boundsPoints = new float[8];
        this.boundsPoints[0] = ((float) this.handleRadius) - this.maskPadding;
        this.boundsPoints[1] = ((float) this.handleRadius) - this.maskPadding;
        this.boundsPoints[2] = ((float) this.maskBitmap.getWidth()) + ((float) this.handleRadius);
        this.boundsPoints[3] = ((float) this.maskBitmap.getHeight()) + ((float) this.handleRadius);
        this.boundsPoints[4] = ((float) this.handleRadius) - this.maskPadding;
        this.boundsPoints[5] = ((float) this.maskBitmap.getHeight()) + ((float) this.handleRadius);
        this.boundsPoints[6] = ((float) this.maskBitmap.getWidth()) + ((float) this.handleRadius);
        this.boundsPoints[7] = ((float) this.handleRadius) - this.maskPadding;
        this.baseMatrix.mapPoints(this.boundsPoints);
        return this.boundsPoints;
    }

    public float getDistance() {
        return this.distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public Path getPath() {
        return this.resultPath;
    }

    // 1: no points yet, 2: touch near the open end of the outline, 3: outline finished, 4: anything else.
    public int getTouchType() {
        if (points.size() == 0) {
            return 1;
        }
        // Type 2 requires an unfinished outline, a recorded lift point, and a touch down under 50
        // px from it.
        if (isFinished || clickPoint == null || points.size() == 0 || pointDistance(downPoint, clickPoint) >= 50.0d) {
            if (!isFinished || points.size() == 0) {
                return 4;
            }
            // For a finished outline, minDistance tracks the smallest value of 50 minus the
            // distance, over points within 50 px of the touch. The method returns 3 whether or not
            // any point is near.
            for (int i = 0; i < points.size(); i++) {
                if (pointDistance(downPoint, points.get(i)) < 50.0d) {
                    if (minDistance == 0.0d) {
                        minDistance = 50.0d - pointDistance(downPoint, points.get(i));
                    } else if (50.0d - pointDistance(downPoint, points.get(i)) < minDistance) {
                        minDistance = 50.0d - pointDistance(downPoint, points.get(i));
                    }
                }
            }
            return 3;
        }
        return 2;
    }

    public void dispatchTouch(MotionEvent event, BaseMatrixImageView baseMatrixImageView) {
        // Forwards the event to this view's own handling; the second argument is not used.
        onTouchEvent(event);
    }

    public void onScroll(boolean enabled, float dx, float dy) {
    }


    public void setOnPointerMoveListener(OnPointerMoveListener onPointerMoveListener) {
        this.pointerMoveListener = onPointerMoveListener;
    }

    private boolean isInCloseIcon(int x, int y) {
        // Drawable.getBounds returns the drawable's own rectangle, so the inset also grows the
        // icon bounds by 4 px per call until drawMaskBorder next sets them.
        Rect rect = this.closeIcon.getBounds();
        rect.inset(-4, -4);
        return rect.contains(x, y);
    }

    private PointF getMaskCenter() {
        if (this.maskBitmap == null) {
            return null;
        }
        float[] point = new float[2];
        // The centre of the mask frame uses integer halves. With density 2.0 and a 400 × 300 mask,
        // this gives (−20 + 210, −20 + 160) = (190, 140) before mapping through baseMatrix.
        point[0] = (((float) this.handleRadius) - this.maskPadding) + ((float) ((this.maskBitmap.getWidth() + this.handleRadius) / 2));
        point[1] = (((float) this.handleRadius) - this.maskPadding) + ((float) ((this.maskBitmap.getHeight() + this.handleRadius) / 2));
        this.baseMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    private float distanceBetween(PointF a, PointF b) {
        return (float) Math.sqrt((double) (((b.x - a.x) * (b.x - a.x)) + ((b.y - a.y) * (b.y - a.y))));
    }

    public void updatePivot(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            // A null pivot makes scale and rotate change nothing until two fingers are down again.
            this.pivot = new PointF((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
        } else {
            this.pivot = null;
        }
    }

    private float getAngle(MotionEvent event) {
        // The angle of the primary pointer around the pivot, in degrees from −180 to 180.
        return (float) Math.toDegrees(Math.atan2((double) (event.getY() - this.pivot.y), (double) (event.getX() - this.pivot.x)));
    }

    private PointF getMidPoint(MotionEvent event) {
        float f = (event.getX(0) + event.getX(1)) / 2.0f;
        return new PointF(f, (event.getY(0) + event.getY(1)) / 2.0f);
    }

    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public void scale(float amount) {
        if (this.pivot != null) {
            // Scales about the pivot, and is skipped when there is none; the view redraws either
            // way.
            this.baseMatrix.postScale(amount, amount, this.pivot.x, this.pivot.y);
        }
        invalidate();
    }

    public void rotate(float angle) {
        if (this.pivot != null) {
            this.baseMatrix.postRotate(angle, this.pivot.x, this.pivot.y);
        }
        invalidate();
    }

    public void translate(float dx, float dy) {
        // Zero moves are skipped, which avoids needless redraws.
        if (!(dx == 0.0f && dy == 0.0f)) {
            this.baseMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    public void drawMaskBorder(Canvas canvas) {
        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#fb5065"));
        p.setStrokeWidth(this.strokeWidth);
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            // Rebuilds the mask frame's corners each frame, and with them borderPath for hit
            // testing. It also places the corner icon centred on the bottom-right corner, with
            // half-size closeHandleSize.
            this.boundsPoint = new float[8];
            this.boundsPoint[0] = ((float) this.handleRadius) - this.maskPadding;
            this.boundsPoint[1] = ((float) this.handleRadius) - this.maskPadding;
            this.boundsPoint[2] = ((float) this.maskBitmap.getWidth()) + ((float) this.handleRadius);
            this.boundsPoint[3] = ((float) this.maskBitmap.getHeight()) + ((float) this.handleRadius);
            this.boundsPoint[4] = ((float) this.handleRadius) - this.maskPadding;
            this.boundsPoint[5] = ((float) this.maskBitmap.getHeight()) + ((float) this.handleRadius);
            this.boundsPoint[6] = ((float) this.maskBitmap.getWidth()) + ((float) this.handleRadius);
            this.boundsPoint[7] = ((float) this.handleRadius) - this.maskPadding;
            this.baseMatrix.mapPoints(this.boundsPoint);
            this.borderPath = new Path();
            this.borderPath.moveTo(this.boundsPoint[0], this.boundsPoint[1]);
            this.borderPath.lineTo(this.boundsPoint[6], this.boundsPoint[7]);
            this.borderPath.lineTo(this.boundsPoint[2], this.boundsPoint[3]);
            this.borderPath.lineTo(this.boundsPoint[4], this.boundsPoint[5]);
            this.borderPath.lineTo(this.boundsPoint[0], this.boundsPoint[1]);
            canvas.drawLine(this.boundsPoint[0], this.boundsPoint[1], this.boundsPoint[6], this.boundsPoint[7], p);
            canvas.drawLine(this.boundsPoint[6], this.boundsPoint[7], this.boundsPoint[2], this.boundsPoint[3], p);
            canvas.drawLine(this.boundsPoint[2], this.boundsPoint[3], this.boundsPoint[4], this.boundsPoint[5], p);
            canvas.drawLine(this.boundsPoint[4], this.boundsPoint[5], this.boundsPoint[0], this.boundsPoint[1], p);
            this.closeIcon.setBounds((int) (this.boundsPoint[2] - this.closeHandleSize), (int) (this.boundsPoint[3] - this.closeHandleSize), (int) (this.boundsPoint[2] + this.closeHandleSize), (int) (this.boundsPoint[3] + this.closeHandleSize));
            this.closeIcon.draw(canvas);
        }

    }

    private void mapPoint(PointF point) {
        // Maps the point in place through baseMatrix, reusing one scratch array for every call.
        tempMatrixPoints[0] = point.x;
        tempMatrixPoints[1] = point.y;
        baseMatrix.mapPoints(tempMatrixPoints);
        point.x = tempMatrixPoints[0];
        point.y = tempMatrixPoints[1];
    }

    private float[] getUpdateConnerPts() {
        float x = (float) maskBitmap.getWidth();
        float f2 = 0;
        // Maps the mask's (width, height) corner and its origin. The distance between the two
        // results is the on-screen diagonal used for the minimum-size check.
        float[] result = new float[]{x, (float) maskBitmap.getHeight(), f2, f2};
        baseMatrix.mapPoints(result);
        return result;
    }

    public double pointDistance(PointF p1, PointF p2) {
        return Math.sqrt(Math.abs((p1.x - p2.x) * (p1.x - p2.x)) + Math.abs((p1.y - p2.y) * (p1.y - p2.y)));
    }

    private Point getMaxPoint() {

        if (this.yValues.size() <= 0 || this.xValues.size() <= 0) {
            return null;
        }
        // Sorts the lists in place and returns the largest x and largest y independently; it
        // returns null when either list is empty.
        Collections.sort(this.xValues);
        Collections.sort(this.yValues);

        return new Point(this.xValues.get(this.xValues.size() - 1), this.yValues.get(this.yValues.size() - 1));
    }

    private Point getMinPoint() {
        if (yValues.size() <= 0 || xValues.size() <= 0) {
            return null;
        }
        Collections.sort(this.xValues);
        Collections.sort(this.yValues);

        return new Point(this.xValues.get(0), this.yValues.get(0));
    }

    private void addPoint(float x, float y) {
        float[] points = new float[]{x, y};
        // Maps through the image view's own image matrix, not baseMatrix, before storing the
        // point. The point is also appended to the flat coordinate list.
        getImageMatrix().mapPoints(points);
        this.tempPoint = new PointF();
        this.tempPoint.set(points[0], points[1]);
        this.points.add(this.tempPoint);
        coordList.add(points[0]);
        coordList.add(points[1]);

    }

    private void updateRotation(Path path) {
        this.pathMeasure = new PathMeasure(path, false);
        float[] tan = new float[4];
        // Reads the tangent 1 px before the path's end; PathMeasure pins distances to the path's
        // length range. A tangent of (1, 0) gives 0° + 90° = 90°.
        this.pathMeasure.getPosTan(this.pathMeasure.getLength() - 1, new float[4], tan);
        this.rotation = (float) ((Math.atan2((double) tan[1], (double) tan[0]) * 180.0d) / Math.PI) + 90.0f;
    }

    private void ensurePaths() {
        // Creates the two paths only if they are missing, so repeated calls keep existing
        // outlines.
        if (this.drawPath == null) {
            this.drawPath = new Path();
        }
        if (this.resultPath == null) {
            this.resultPath = new Path();
        }
    }

    public Boolean isPointsEmpty() {
        if (points.size() == 0) {
            return true;
        }
        return false;
    }

    public void setShape(int shape, Boolean update) {
        if (update) {
            this.shapeIndex = shape;
        }
        // With update false, this reloads the current shape. Index 3 loads "shape/res/03.png".
        this.maskBitmap = BitmapUtils2.decodeAssetBitmap(getResources(), "shape/res/" + String.format("%02d", this.shapeIndex) + ".png", 1);
        invalidate();
    }

    /**
     * Called when a fresh outline starts at a touch down.
     */
    public interface OnPointerMoveListener {
        void onPointerMove();
    }
}
