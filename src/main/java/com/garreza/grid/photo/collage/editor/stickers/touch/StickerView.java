/*
 * Draws a selection frame with corner icons and edge handles around one TransformSticker, and
 * turns touch events into changes of that sticker's pending matrices. handleTouchEvent picks a
 * mode on ACTION_DOWN by hit-testing icon bounds that the last onDraw laid out. It then routes the
 * gesture to handleRotateScaleTouch, handleResizeTouch, the doodle stroke path, or the move, scale
 * and rotate detectors. While a gesture runs, results go into the sticker's translation, flip and
 * scale matrices. On ACTION_UP those matrices are appended to the sticker and replaced by
 * identity, and the scale, rotation and offset fields are reset.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.view2.DoodleSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class StickerView extends BaseSticker {

    /**
     * Static, so all instances share it. Read only when reporting locked DIY stickers on
     * ACTION_UP; a canvasWidth of 0 makes the reported point (0, 0).
     */
    public static int canvasHeight;
    public static int canvasWidth;
    /**
     * The constructor calls initView, which replaces this with the theme color resource.
     */
    private int borderColor = Color.rgb(74, 144, 226);
    private Drawable editIcon;
    private Drawable moveIcon;
    private Drawable deleteIcon;
    private TransformSticker sticker;
    /** True while a finger that went down on a sticker has not lifted. */
    public boolean touchActive;
    /**
     * Cleared when a second finger lands during text editing and set again on the next
     * ACTION_DOWN, so strokes stop for the rest of a multi-finger gesture.
     */
    private boolean singleTouchEnabled = true;
    private boolean showCopyIcon = false;
    private boolean showFlipIcon = false;
    private boolean textEditing = false;
    private Drawable flipIcon, leftHandle, topHandle, rightHandle, bottomHandle;
    private Drawable copyIcon;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private MoveGestureDetector moveDetector;
    private Context context;

    private StickerActionListener touchCallback;

    /**
     * When true, the edit icon and four edge handles are drawn and hit-tested, and two-finger
     * scale and rotate are ignored. The handle drawables are loaded only by
     * setHandlesEnabled(true), so they stay null until then.
     */
    private boolean handlesEnabled;
    private boolean showDeleteIcon = true;
    /**
     * Half the side of each corner icon, before division by viewScale; initView sets it from
     * DensityUtils.dpToPx(15f).
     */
    public int iconSize = 0;
    /**
     * Set on ACTION_DOWN in handleResizeTouch to measure along one axis; both are cleared on
     * ACTION_UP.
     */
    private boolean horizontalDrag = false, verticalDrag = false;

    /**
     * Offset of the down point from the sticker center, used once per resize to choose the drag
     * axis and the slope.
     */
    private float deltaX, deltaY;
    /**
     * Distance from the anchor handle center to the down point, measured along the chosen axis; it
     * is the denominator of scale during a resize.
     */
    float startDistance;
    /**
     * Holds the sticker center during rotate-scale. During a resize it is replaced by the anchor
     * handle's center right after the axis is chosen.
     */
    private PointF center;
    /**
     * Together with slope, defines the line through the down point along the center-to-down
     * direction; sloped resizes project each touch onto this line.
     */
    private float yIntercept = 0;
    /**
     * Eight floats: the bottom-right, top-left, bottom-left and top-right corners of the padded
     * box in view coordinates, refreshed on each onDraw.
     */
    protected float[] cornerPoints;


    //rotation degree
    private float rotation = 0;

    //scale factor
    private float scale = 1;

    /**
     * Pending move offset. MoveListener accumulates it, it is reset on ACTION_DOWN and ACTION_UP,
     * and it is written into the translation matrix.
     */
    private float translateX = 0;

    private float translateY = 0;

    private PointF downPoint = new PointF();

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    /**
     * Chosen on ACTION_DOWN and kept until ACTION_UP or the next ACTION_DOWN; it decides which
     * handler receives every event of the gesture.
     */
    private TouchMode touchMode = TouchMode.Normal;
    /**
     * Gap, in sticker units, between the sticker edge and the drawn frame.
     */
    private float borderPadding = 5f;


    /**
     * Set after a pointer leaves a two-finger gesture so that MoveListener discards the next focus
     * delta instead of adding it to the offset.
     */
    private boolean skipNextMove = false;
    /**
     * Eight floats: the middles of the left, top, right and bottom edges, each pushed outward by
     * borderPadding.
     */
    protected float[] handlePoints;

    public boolean isHandlesEnabled() {
        return handlesEnabled;
    }

    private TransformListener transformListener;

    /**
     * True when the image's type string equals "fordiy". Such stickers get a dashed frame and can
     * trigger the transform report on ACTION_UP.
     */
    private boolean isDiySticker() {
        return sticker != null && sticker.getImage().type.equals("fordiy");
    }

    /**
     * Casts without an instanceof check, so text editing must only be turned on for stickers whose
     * image is a DoodleSticker.
     */
    private void startTextEdit() {
        if (sticker != null) {
            DoodleSticker doodle = (DoodleSticker) sticker.getImage();
            doodle.updateInverseMatrix();
        }
    }

    /**
     * Reads the image's highlighted flag; together with isDiySticker it gates the report on
     * ACTION_UP.
     */
    private boolean isTransformLocked() {
        return sticker != null && sticker.getImage().highlighted;
    }

    private void stopTextEdit() {
        if (sticker != null) {
            DoodleSticker doodle = (DoodleSticker) sticker.getImage();
            doodle.reset();
        }
    }

    /**
     * Padding is divided by viewScale here, while updateHandlePoints and drawBorder use it raw.
     * Example: borderPadding 5 at viewScale 2 gives 2.5 sticker units. The corner order matches
     * the icon placement in onDraw.
     */
    private void updateCornerPoints() {
        float[] dst = new float[8],
                src = new float[8];

        float viewBorderPadding = borderPadding / viewScale;

        src[0] = sticker.width + viewBorderPadding;
        src[1] = sticker.height + viewBorderPadding;

        src[2] = (0 - viewBorderPadding);
        src[3] = (0 - viewBorderPadding);

        src[4] = (0 - viewBorderPadding);
        src[5] = sticker.height + viewBorderPadding;

        src[6] = sticker.width + viewBorderPadding;
        src[7] = (0 - viewBorderPadding);

        // Maps the four local corners through the sticker's full transform into view coordinates.
        this.sticker.getTransformMatrix().mapPoints(dst, src);
        cornerPoints = dst;
    }

    /**
     * onDraw draws rightHandle at the first point (left edge) and leftHandle at the third (right
     * edge); topHandle and bottomHandle are placed the same crosswise way.
     */
    private void updateHandlePoints() {
        float[] dst = new float[8],
                src = new float[8];

        src[0] = 0 - borderPadding;
        src[1] = sticker.height / 2f;

        src[2] = sticker.width / 2f;
        src[3] = 0 - borderPadding;

        src[4] = sticker.width + borderPadding;
        src[5] = sticker.height / 2f;

        src[6] = sticker.width / 2f;
        src[7] = sticker.height + borderPadding;

        this.sticker.getTransformMatrix().mapPoints(dst, src);
        handlePoints = dst;
    }


    public void setViewScale(float scale) {
        this.viewScale = scale;
    }

    private float viewScale = 1f;

    public StickerView(Context context) {
        initView(context);
    }

    /**
     * True loads the lock drawable into flipIcon and shows it; false loads the flip drawable and
     * hides it.
     */
    public void setFlipIconVisible(boolean visible) {
        if (visible) {
            showFlipIcon = true;
            flipIcon = getContext().getResources().getDrawable(R.drawable.ic_transform_locked_lock);
        } else {
            showFlipIcon = false;
            flipIcon = getContext().getResources().getDrawable(R.drawable.ic_transform_locked_flip);
        }
    }


    public void setShowFlipIcon(boolean showFlipIcon) {
        this.showFlipIcon = showFlipIcon;
    }


    public boolean isInLeftHandle(int x, int y) {
        return (!handlesEnabled) ? false : leftHandle.getBounds().contains(x, y);
    }

    /**
     * Picks the resize anchor from touchMode. A hit on rightHandle (drawn on the left edge) sets
     * lefttouch, and lefttouch reads leftHandle (drawn on the right edge). So the anchor is always
     * the handle on the opposite edge to the one touched. Both bottomtouch and any other mode fall
     * to the last branch.
     */
    private PointF getTouchHandleCenter() {
        Rect bounds = null;

        if (touchMode == TouchMode.lefttouch) {
            bounds = leftHandle.copyBounds();
        } else if (touchMode == TouchMode.righttouch) {
            bounds = rightHandle.copyBounds();
        } else if (touchMode == TouchMode.toptouch) {
            bounds = topHandle.copyBounds();
        } else {
            bounds = bottomHandle.copyBounds();
        }

        return new PointF(bounds.centerX(), bounds.centerY());
    }

    public boolean isTextEditing() {
        return textEditing;
    }

    public boolean isInRightHandle(int x, int y) {
        return (!handlesEnabled) ? false : rightHandle.getBounds().contains(x, y);
    }

    public boolean isInBottomHandle(int x, int y) {
        return (!handlesEnabled) ? false : bottomHandle.getBounds().contains(x, y);
    }

    /**
     * Maps the padded bottom-right and top-left corners in place, so the two pairs span the box
     * diagonal.
     */
    private float[] getMappedBounds() {

        float[] dst = new float[4];
        dst[0] = sticker.width + borderPadding;
        dst[1] = sticker.height + borderPadding;

        dst[2] = 0 - borderPadding;
        dst[3] = 0 - borderPadding;

        this.sticker.getTransformMatrix().mapPoints(dst);

        return dst;
    }

    public TransformSticker getSticker() {
        return this.sticker;
    }

    /**
     * Turning editing on calls the doodle's updateInverseMatrix and turning it off calls reset;
     * onDraw draws nothing while editing is on.
     */
    public void setTextEditing(boolean textEditing) {
        this.textEditing = textEditing;
        if (textEditing) {
            startTextEdit();

        } else {
            stopTextEdit();
        }
    }

    /**
     * Drawables load only when enabling. Disabling keeps them, but the handlesEnabled guards in
     * the hit tests and in onDraw stop using them.
     */
    public void setHandlesEnabled(boolean handlesEnabled) {
        this.handlesEnabled = handlesEnabled;
        if (handlesEnabled) {
            editIcon = context.getResources().getDrawable(R.drawable.ic_transform_locked_lock);
            bottomHandle = context.getResources().getDrawable(R.drawable.stickertouch);
            rightHandle = context.getResources().getDrawable(R.drawable.stickertouch);
            topHandle = context.getResources().getDrawable(R.drawable.stickertouch);
            leftHandle = context.getResources().getDrawable(R.drawable.stickertouch);
        }
    }

    /** Shows or hides the border and icons. */
    public void setShowing(boolean showing) {
        this.visible = showing;
    }

    public void setShowDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Has no visibility guard. Bounds are set by onDraw; before the first draw a Drawable's bounds
     * are empty, so contains returns false.
     */
    public boolean isInMoveIcon(int x, int y) {
        return moveIcon.getBounds().contains(x, y);
    }


    public void setTransformListener(TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    public interface TransformListener {
        void onTransform(float angle, float midx, float midy);
    }


    /**
     * Multiplies scale by each frame's factor and clamps it to [0.5, 2]. Example: 1.8 × 1.2 = 2.16
     * becomes 2.0. handleTouchEvent then builds the pending flip matrix from scale.
     */
    private class ScaleListener extends ScaleGestureDetector.ScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            scale = Math.max(0.5f, Math.min(scale, 2.0f));
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }


    /**
     * Subtracts each delta from rotation, which handleTouchEvent turns into the pending scale
     * matrix.
     */
    private class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return super.onRotateBegin(detector);
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            super.onRotateEnd(detector);
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotation -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector, MotionEvent event) {

            if (skipNextMove) {
                skipNextMove = false;
                return true;
            }

            // Adds the focus point's movement to the pending offset, which handleTouchEvent writes
            // into the translation matrix when the detector reports the event.
            PointF point = detector.getFocusDelta();
            translateX += point.x;
            translateY += point.y;
            return true;

        }
    }


    public boolean isInTopHandle(int x, int y) {
        return (!handlesEnabled) ? false : topHandle.getBounds().contains(x, y);
    }

    public boolean isInDeleteIcon(int x, int y) {
        return deleteIcon.getBounds().contains(x, y);
    }

    public boolean isInEditIcon(int x, int y) {
        return (!handlesEnabled) ? false : editIcon.getBounds().contains(x, y);
    }

    /**
     * Returns null without a sticker. The touch handlers reach it only after handleTouchEvent has
     * checked sticker.
     */
    private PointF getStickerCenter() {

        if (sticker == null)
            return null;

        RectF rect = new RectF(
                0, 0, sticker.width, sticker.height
        );

        Matrix matrix = sticker.getTransformMatrix();
        float[] points = new float[2];

        points[0] = rect.centerX();
        points[1] = rect.centerY();

        matrix.mapPoints(points);


        return new PointF(points[0], points[1]);

    }

    public boolean isInFlipIcon(int x, int y) {
        return !showFlipIcon ? false : flipIcon.getBounds().contains(x, y);
    }

    /**
     * Resizes along one axis by dragging an edge handle, keeping the opposite handle as anchor. On
     * DOWN, the direction from the sticker center to the finger picks vertical, horizontal or
     * sloped measurement. On MOVE, the finger's distance from the anchor over startDistance gives
     * the one-axis scale, with half the change in distance set as a translation. On UP, both
     * pending matrices are appended.
     */
    public void handleResizeTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set(event.getX(), event.getY());

            center = getStickerCenter();

            deltaX = downPoint.x - center.x;
            deltaY = downPoint.y - center.y;

            center = getTouchHandleCenter();

            // A |deltaX| under 9 means nearly vertical; otherwise a |deltaY| under 9 means
            // horizontal. In the sloped branch both offsets are at least 9 in size, so slope is
            // finite and nonzero, and -1/slope below is finite too.
            if (-9f < deltaX && deltaX < 9f) {
                verticalDrag = true;
                startDistance = center.y - downPoint.y;
            } else if (-9f < deltaY && deltaY < 9f) {
                horizontalDrag = true;
                startDistance = center.x - downPoint.x;
            } else {
                // Example: center (100,100) and down (120,110) give slope 0.5 and yIntercept 110 −
                // 0.5×120 = 50.
                slope = deltaY / deltaX;
                yIntercept = downPoint.y - slope * downPoint.x;
                startDistance = distanceBetween(center, downPoint);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scaleDistance;
            float deltaDistance;
            float deltaX = 0, deltaY = 0;

            Matrix flipMatrix = new Matrix();
            Matrix translateMatrix = new Matrix();

            if (horizontalDrag) {
                scaleDistance = (center.x - event.getX());
                // Half the change in distance from the anchor becomes the translation along the
                // axis.
                deltaDistance = (scaleDistance - startDistance) / 2f;
                deltaX = deltaDistance;
            } else if (verticalDrag) {
                scaleDistance = (center.y - event.getY());
                deltaDistance = (scaleDistance - startDistance) / 2f;
                deltaY = deltaDistance;
            } else {
                // Projects the finger onto the slope line where the perpendicular through the
                // touch meets it. Example: slope 0.5, yIntercept 50 and a touch at (130,110) give
                // pSlope −2 and batYIntercept 370. Then closeX = (370 − 50) / 2.5 = 128 and
                // closetY = 114.
                float pSlope = -1f / slope,
                        batYIntercept = event.getY() - pSlope * event.getX(),
                        closeX = (batYIntercept - yIntercept) / (slope - pSlope),
                        closetY = slope * closeX + yIntercept;

                scaleDistance = distanceBetween(center, new PointF(closeX, closetY));
                deltaDistance = (scaleDistance - startDistance) / 2f;

                // Splits deltaDistance into x and y parts along the slope. Example: deltaDistance
                // 5 and slope 0.5 give deltaX = √(25/1.25) ≈ 4.47 and deltaY ≈ 2.24. deltaX is
                // negated when the projection lies right of the down point.
                double slopeRadicand = (slope * slope) + 1;
                deltaX = (float) Math.sqrt((deltaDistance * deltaDistance) / slopeRadicand);

                if (closeX > downPoint.x)
                    deltaX *= -1f;

                deltaY = slope * deltaX;

            }

            // Ratio of the current to the starting anchor distance; e.g. 150 over 100 stretches
            // the chosen axis by 1.5.
            scale = scaleDistance / startDistance;

            // Only one axis scales: left and right modes scale x, top and bottom modes scale y.
            if (touchMode == TouchMode.lefttouch || touchMode == TouchMode.righttouch) {
                flipMatrix.postScale(scale, 1);
            } else if (touchMode == TouchMode.toptouch || touchMode == TouchMode.bottomtouch) {
                flipMatrix.postScale(1, scale);
            }

            sticker.setFlipMatrix(flipMatrix);

            translateMatrix.setTranslate(-deltaX, -deltaY);
            sticker.setTranslationMatrix(translateMatrix);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Folds pending scale and translation into the sticker, then sets new identity
            // matrices so the next gesture starts clean.
            sticker.appendRotation(sticker.getFlipMatrix());
            sticker.setFlipMatrix(new Matrix());

            sticker.appendTransform(sticker.getTranslationMatrix());
            sticker.setTranslationMatrix(new Matrix());

            scale = 1;
            touchMode = TouchMode.Normal;
            horizontalDrag = false;verticalDrag = false;

        }


    }


    public void setShowCopyIcon(boolean visible) {
        this.showCopyIcon = visible;
    }

    /**
     * Drag from the move icon. It scales by the finger's distance from the sticker center now over
     * that distance at DOWN, and rotates by the angle between the two center-to-finger vectors.
     * Scale goes into the flip matrix and rotation into the scale matrix until UP appends them.
     */
    public void handleRotateScaleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set(event.getX(), event.getY());

            center = getStickerCenter();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only listeners that are ActionCallback instances hear each move of this gesture.
            if (touchCallback != null)
                if (touchCallback instanceof ActionCallback) {
                    ((ActionCallback) touchCallback).onTransforming();
                }

            Matrix scaleMatrix = new Matrix();

            // Example: down 100 px from the center and the finger now 150 px away gives scale 1.5.
            scale = distanceBetween(center, new PointF(event.getX(), event.getY())) / distanceBetween(center, downPoint);


            if (sticker != null) {

                // Stops shrinking once the padded box diagonal falls below the threshold,
                // comparing squared lengths to skip a square root. The early return leaves the
                // previous pending matrices in place, while scale above 1 still goes through.
                int threshold = DensityUtils.dpToPx(context, 60f);
                float[] mappedBounds = getMappedBounds();
                float distX = mappedBounds[0] - mappedBounds[2], distY = mappedBounds[1] - mappedBounds[3];
                float size = distX * distX + distY * distY;
                if (size < (threshold * threshold) && scale <= 1) {
                    return;
                }
            }

            // Scales about (0, 0) of the matrix's space, not about the sticker center.
            scaleMatrix.setScale(scale, scale, 0f, 0f);
            sticker.setFlipMatrix(scaleMatrix);

            Vector2 centerVector = new Vector2(center.x, center.y),
                    downVector = new Vector2(downPoint.x, downPoint.y),
                    touchVector = new Vector2(event.getX(), event.getY());


            // Both vectors become relative to the center, so the angle is the finger's turn around
            // it.
            downVector.sub(centerVector);
            touchVector.sub(centerVector);

            float angle = (float) Math.toDegrees(
                    touchVector.angle(downVector)
            );


            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(angle);

            sticker.setScaleMatrix(rotateMatrix);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Appends pending scale and rotation; the translation matrix is left untouched in this
            // mode.
            sticker.appendRotation(sticker.getFlipMatrix());
            sticker.setFlipMatrix(new Matrix());

            sticker.appendSkew(sticker.getScaleMatrix());
            sticker.setScaleMatrix(new Matrix());

            scale = 1;
            touchMode = TouchMode.Normal;
        }

    }

    private float slope = 0;

    /**
     * Euclidean distance; e.g. (0,0) to (3,4) gives 5.
     */
    private float distanceBetween(PointF a, PointF b) {
        return (float) Math.sqrt(
                (b.x - a.x) * (b.x - a.x) +
                        (b.y - a.y) * (b.y - a.y)
        );
    }


    public void setTouchCallback(StickerActionListener callback) {
        this.touchCallback = callback;
    }


    /**
     * Returns false only when there is no sticker; every other path returns true. Text editing
     * takes every event first. Then ACTION_DOWN picks the mode, and icon and handle modes take the
     * whole gesture. Only Normal gestures reach the detectors below.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (sticker == null) {
            return false;
        }

        if (textEditing) {

            if (sticker.getImage() instanceof DoodleSticker) {
                DoodleSticker doodle = (DoodleSticker) sticker.getImage();

                // A second finger commits the current stroke and blocks drawing until the next
                // first-finger down.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                    singleTouchEnabled = false;

                    if (doodle != null) {
                        doodle.setDrawCursor(false);
                        doodle.commitStroke();
                    }
                }

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    singleTouchEnabled = true;
                }

                // Only single-pointer events draw: a stroke begins on DOWN, extends on MOVE, and
                // is committed on UP or CANCEL.
                if (event.getPointerCount() <= 1 && singleTouchEnabled) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        doodle.beginStroke(event.getX(), event.getY());
                        doodle.setDrawCursor(true);

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        doodle.extendStroke(event.getX(), event.getY());
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == (MotionEvent.ACTION_CANCEL)) {
                        doodle.setDrawCursor(false);
                        doodle.commitStroke();
                    }
                }

            }

            return true;
        }

        // Hit tests use the bounds from the last onDraw. Each handle maps to the mode named for
        // the other side: right gives lefttouch, left gives righttouch, bottom gives toptouch, top
        // gives bottomtouch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchMode = TouchMode.Normal;

            if (isInMoveIcon((int) event.getX(), (int) event.getY())) {
                touchMode = TouchMode.SingleFingleTrans;
            } else if (handlesEnabled) {
                if (isInRightHandle((int) event.getX(), (int) event.getY())) {
                    touchMode = TouchMode.lefttouch;
                } else if (isInLeftHandle((int) event.getX(), (int) event.getY())) {
                    touchMode = TouchMode.righttouch;
                } else if (isInBottomHandle((int) event.getX(), (int) event.getY())) {
                    touchMode = TouchMode.toptouch;
                } else if (isInTopHandle((int) event.getX(), (int) event.getY())) {
                    touchMode = TouchMode.bottomtouch;
                }
            }

            // Cleared on each new gesture; the move branch below reseeds the offset from the
            // current translation matrix.
            translateX = 0;
            translateY = 0;
        }

        if (touchMode == TouchMode.SingleFingleTrans) {
            handleRotateScaleTouch(event);
            return true;
        }

        if (touchMode == TouchMode.lefttouch) {
            handleResizeTouch(event);
            return true;
        }
        if (touchMode == TouchMode.righttouch) {
            handleResizeTouch(event);
            return true;
        }
        if (touchMode == TouchMode.toptouch) {
            handleResizeTouch(event);
            return true;
        }
        if (touchMode == TouchMode.bottomtouch) {
            handleResizeTouch(event);
            return true;
        }


        // The detectors update scale and rotation through ScaleListener and RotateListener.
        if (event.getPointerCount() >= 2 && !handlesEnabled) {
            scaleDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);

            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // Mapping the origin through the translation matrix recovers its current offset,
                // so moving with the remaining fingers continues from there.
                float[] dst = {0, 0}, src = {0, 0};

                sticker.getTranslationMatrix().mapPoints(dst, src);
                translateX = dst[0];
                translateY = dst[1];

                moveDetector.updatePreviousEvent(event);
                skipNextMove = true;
            }

        }

        // On DOWN, translateX and translateY are 0, so mapping them yields the translation
        // matrix's current offset. Every reported move then sets the translation matrix to the
        // accumulated offset.
        if (moveDetector.onTouchEvent(event)) {

            Matrix translate = new Matrix();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float[] dst = {translateX, translateY},
                        src = {translateX, translateY};

                sticker.getTranslationMatrix().mapPoints(dst, src);

                translateX = dst[0];
                translateY = dst[1];
            }

            translate.postTranslate(translateX, translateY);
            sticker.setTranslationMatrix(translate);
        }

        // Rebuilds the pending scale and rotation matrices from the fields on each two-finger
        // event.
        if (event.getPointerCount() >= 2 && !handlesEnabled) {
            Matrix flip = new Matrix();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                scale = sticker.getFlipMatrix().mapRadius(scale); // Initialize values to appropriate values
            }

            flip.postScale(scale, scale);
            sticker.setFlipMatrix(flip);

            Matrix rotate = new Matrix();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float[] values = new float[9];
                sticker.getScaleMatrix().getValues(values); // Copy the current set of rotations

                // Initialize rotation from current sticker rotation data
                rotation += -(float) (Math.atan2(values[1], values[0]) * (180 / Math.PI));
            }

            rotate.postRotate(rotation);
            sticker.setScaleMatrix(rotate);
        }

        // Resetting the fields after committing makes the next gesture start from identity.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sticker.appendTransform(sticker.getTranslationMatrix()); // Save new translation
            sticker.setTranslationMatrix(new Matrix()); // Reset translation

            sticker.appendRotation(sticker.getFlipMatrix()); // Save new scaling
            sticker.setFlipMatrix(new Matrix()); // Reset scaling

            sticker.appendSkew(sticker.getScaleMatrix()); // Save new rotation
            sticker.setScaleMatrix(new Matrix()); // Reset rotation

            scale = 1;
            rotation = 0;
            translateX = 0;
            translateY = 0;

            // Report rotation and offset of the center from the canvas point for locked diy stickers
            if (isDiySticker() && isTransformLocked()) {
                float rotation = 0;

                // rotateMatrix is the same object as displayMatrix; the code here only reads it.
                Matrix transform = sticker.getImage().displayMatrix;

                float[] values = new float[9];
                Matrix rotateMatrix = transform;
                rotateMatrix.getValues(values);

                // For rotation θ with positive scale, values[0] is proportional to cos θ and
                // values[1] to −sin θ, so this yields −θ in degrees.
                rotation = (float) (Math.atan2(values[1], values[0]) * (180 / Math.PI));

                // Only small angles are reported; e.g. 2.5 is kept and 10 becomes 0.
                if (rotation < -3 || rotation > 3)
                    rotation = 0;

                // The sticker center, mapped through displayMatrix.
                float[] touchPoint = {sticker.width / 2f, sticker.height / 2f};
                RectF rectF = new RectF();

                rotateMatrix.mapPoints(touchPoint);


                if (StickerView.canvasWidth == 0) {
                    touchPoint[0] = 0;
                    touchPoint[1] = 0;

                } else {
                    // A square of side 2 × iconSize centered at (canvasWidth, canvasHeight); a
                    // center outside it is reported as (0, 0).
                    rectF.set((StickerView.canvasWidth - iconSize), StickerView.canvasHeight - iconSize, (StickerView.canvasWidth + iconSize), (StickerView.canvasHeight + iconSize));

                    if (!rectF.contains(touchPoint[0], touchPoint[1])) {
                        touchPoint[0] = 0;
                        touchPoint[1] = 0;
                    }
                }

                if (transformListener != null) {

                    // A nonzero x becomes the distance from the canvas size. Example: canvasWidth
                    // 1000, iconSize 30 and a center x of 985 give 15.
                    if(touchPoint[0]!=0){
                        touchPoint[0] = canvasWidth - touchPoint[0];
                        touchPoint[1] = canvasHeight - touchPoint[1];
                    }

                    transformListener.onTransform(rotation, touchPoint[0], touchPoint[1]);
                }

            }

        }


        return true;
    }

    /**
     * Loads the color, icons and gesture detectors, and the constructor calls it, so each instance
     * has them. The edit icon and handles are not loaded here.
     */
    public void initView(Context context) {
        setContext(context);

        borderColor = context.getResources().getColor(R.color.theme_blue);

        copyIcon = context.getResources().getDrawable(R.drawable.ic_copy_transform);

        moveIcon = context.getResources().getDrawable(R.drawable.ic_move_rotate);
        deleteIcon = context.getResources().getDrawable(R.drawable.ic_delete_icon);
        flipIcon = context.getResources().getDrawable(R.drawable.ic_transform_locked_flip);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotateDetector = new RotateGestureDetector(context, new RotateListener());
        moveDetector = new MoveGestureDetector(context, new MoveListener());

        // Reads this.context, which setContext assigned at the start.
        iconSize = DensityUtils.dpToPx(this.context, 15f);
    }

    public void setReserved(boolean bool) {

    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Strokes four segments between the padded corners mapped through the transform, and draws
     * nothing when the image is locked. Stroke width is 2 dp over viewScale. DIY stickers use
     * dashes 10 on, 5 off, phase 1, at alpha 200.
     */
    private void drawBorder(Canvas canvas) {
        Paint drawPaint = new Paint();

        drawPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2f) / viewScale);
        drawPaint.setColor(borderColor);
        drawPaint.setAntiAlias(true);

        if (isDiySticker()) {
            PathEffect pathEffect = new DashPathEffect(new float[]{10, 5}, 1);
            drawPaint.setPathEffect(pathEffect);
            drawPaint.setAlpha(200);
        }

        float[] mappedBounds = new float[8];

        mappedBounds[0] = 0 - borderPadding;
        mappedBounds[1] = 0 - borderPadding;

        mappedBounds[2] = sticker.width + borderPadding;
        mappedBounds[3] = 0 - borderPadding;

        mappedBounds[4] = sticker.width + borderPadding;
        mappedBounds[5] = sticker.height + borderPadding;

        mappedBounds[6] = 0 - borderPadding;
        mappedBounds[7] = sticker.height + borderPadding;

        this.sticker.getTransformMatrix().mapPoints(mappedBounds);

        if (!sticker.getImage().isLocked()) {

            Path path = new Path();
            drawPaint.setStyle(Paint.Style.STROKE);

            path.moveTo(mappedBounds[0], mappedBounds[1]);
            path.lineTo(mappedBounds[2], mappedBounds[3]);
            canvas.drawPath(path, drawPaint);
            path.reset();

            path.moveTo(mappedBounds[2], mappedBounds[3]);
            path.lineTo(mappedBounds[4], mappedBounds[5]);
            canvas.drawPath(path, drawPaint);
            path.reset();

            path.moveTo(mappedBounds[4], mappedBounds[5]);
            path.lineTo(mappedBounds[6], mappedBounds[7]);
            canvas.drawPath(path, drawPaint);
            path.reset();

            path.moveTo(mappedBounds[6], mappedBounds[7]);
            path.lineTo(mappedBounds[0], mappedBounds[1]);
            canvas.drawPath(path, drawPaint);
        }
    }


    /**
     * Draws nothing without a sticker, when hidden, when the image is highlighted, or during text
     * editing. Each icon is a square 2 × iconSize / viewScale wide, centered on a corner: move at
     * bottom-right, delete at top-left, flip at bottom-left, edit and copy at top-right. These
     * bounds are what the isIn hit tests check.
     */
    public void onDraw(Canvas canvas) {
        if (sticker == null || !visible)
            return;

        if (sticker.getImage().isHighlighted())
            return;

        if (textEditing)
            return;

        updateCornerPoints();

        float width = iconSize / viewScale;
        float height = iconSize / viewScale;

        drawBorder(canvas);

        moveIcon.setBounds((int) (cornerPoints[0] - width), (int) (cornerPoints[1] - height), (int) (cornerPoints[0] + width), (int) (cornerPoints[1] + height));
        moveIcon.draw(canvas);


        if (showDeleteIcon) {
            deleteIcon.setBounds((int) (cornerPoints[2] - width), (int) (cornerPoints[3] - height), (int) (cornerPoints[2] + width), (int) (cornerPoints[3] + height));
            deleteIcon.draw(canvas);
        }

        if (handlesEnabled) {
            editIcon.setBounds((int) (cornerPoints[6] - width), (int) (cornerPoints[7] - height), (int) (cornerPoints[6] + width), (int) (cornerPoints[7] + height));
            editIcon.draw(canvas);

            updateHandlePoints();

            // Handles use half-size squares; the size is doubled back afterwards so the flip and
            // copy icons are full size.
            width /= 2f;
            height /= 2f;

            rightHandle.setBounds((int) (handlePoints[0] - width), (int) (handlePoints[1] - height), (int) (handlePoints[0] + width), (int) (handlePoints[1] + height));
            rightHandle.draw(canvas);

            bottomHandle.setBounds((int) (handlePoints[2] - width), (int) (handlePoints[3] - height), (int) (handlePoints[2] + width), (int) (handlePoints[3] + height));
            bottomHandle.draw(canvas);

            leftHandle.setBounds((int) (handlePoints[4] - width), (int) (handlePoints[5] - height), (int) (handlePoints[4] + width), (int) (handlePoints[5] + height));
            leftHandle.draw(canvas);

            topHandle.setBounds((int) (handlePoints[6] - width), (int) (handlePoints[7] - height), (int) (handlePoints[6] + width), (int) (handlePoints[7] + height));
            topHandle.draw(canvas);

            width *= 2f;
            height *= 2f;
        }

        if (showFlipIcon) {
            flipIcon.setBounds((int) (cornerPoints[4] - width), (int) (cornerPoints[5] - height), (int) (cornerPoints[4] + width), (int) (cornerPoints[5] + height));
            flipIcon.draw(canvas);
        }

        if (showCopyIcon) {
            copyIcon.setBounds((int) (cornerPoints[6] - width), (int) (cornerPoints[7] - height), (int) (cornerPoints[6] + width), (int) (cornerPoints[7] + height));
            copyIcon.draw(canvas);
        }

    }

    /**
     * A different sticker sets SpriteChange. No branch of handleTouchEvent acts on it, and the
     * next ACTION_DOWN replaces it.
     */
    public void setSticker(TransformSticker sticker) {
        if (this.sticker != sticker) {
            this.sticker = sticker;
            touchMode = TouchMode.SpriteChange;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInCopyIcon(int x, int y) {
        return !showCopyIcon ? false : copyIcon.getBounds().contains(x, y);
    }

    /**
     * Normal leaves the gesture to the detectors, SingleFingleTrans routes it to
     * handleRotateScaleTouch, and the four edge modes route it to handleResizeTouch.
     */
    public enum TouchMode {
        Normal,
        SpriteChange,
        SingleFingleTrans,
        lefttouch,
        righttouch,
        toptouch,
        bottomtouch
    }
}
