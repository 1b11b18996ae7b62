/*
 * Turns one DiyItem's touch stream into drags and one-axis scaling. On ACTION_DOWN it maps the
 * touch point through the item's matrix and picks a mode from the eighth-grid zone the point falls
 * in. For modes 1 to 4 it also records the item's centre and a base distance from it. On
 * ACTION_MOVE, mode 8 shifts the item by the finger's offset with layout(). Modes 1 to 4 set
 * scaleX or scaleY to the current distance divided by that base. ACTION_UP returns the mode to 8.
 * The down and move branches share the fields set at down, so a move is only meaningful after a
 * down.
 */
package com.garreza.grid.photo.collage.editor.widget.diyview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.debug.log.DebugLog;

public class DiyItemTouchHandler {

    /**
     * Distance from the centre to the down point. It is the divisor of every scale worked out
     * during the drag.
     */
    float baseLength;
    float downX;
    float downY;
    private PointF center;
    private PointF downPoint;
    private float intercept;
    private boolean horizontalDrag;
    private DiyItem item;
    /**
     * 1 to 4 stretch along one axis, 5 to 7 are the corner zones, and 8 drags.
     */
    private int mode;
    private float deltaX, deltaY;
    /**
     * Slope and intercept of the line from the centre through the down point. They are set only in
     * the diagonal case of a down.
     */
    private float slope;
    private boolean verticalDrag;
    private float scale;

    public DiyItemTouchHandler(DiyItem diyItem, Context context) {
        this.item = diyItem;
        this.slope = 0.0f;
        this.horizontalDrag = false;
        this.verticalDrag = false;
        this.mode = 0;
        this.intercept = 0.0f;
        this.scale = 1.0f;
    }

    public boolean onTouch(MotionEvent event) {
        event.getPointerCount();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.downPoint = new PointF(this.downX, this.downY);
            updateCenter();
            // Mapped copy of the raw coordinates, used only for zone detection; updateCenter
            // separately maps downPoint for the distance maths.
            float[] data = new float[]{this.downX, this.downY};
            this.item.getMatrix().mapPoints(data);
            detectMode(data[0], data[1]);
            if (this.mode >= 1 && this.mode <= 4) {
                this.deltaX = this.downPoint.x - this.center.x;
                this.deltaY = this.downPoint.y - this.center.y;
                this.horizontalDrag = false;
                this.verticalDrag = false;
                // A down within 1 px of the centre horizontally counts as a vertical drag. Its
                // base length is signed, so a down above the centre gives a positive value.
                if (-1.0f < this.deltaX && this.deltaX < 1.0f) {
                    this.verticalDrag = true;
                    this.baseLength = this.center.y - this.downPoint.y;
                    DebugLog.trace();
                } else if (-1.0f >= this.deltaY || this.deltaY >= 1.0f) {
                    // Line through the center and the touch point: y = slope * x + intercept
                    this.slope = this.deltaY / this.deltaX;
                    this.intercept = this.downPoint.y - (this.downPoint.x * this.slope);
                    this.baseLength = distance(this.center, this.downPoint);
                    DebugLog.trace();
                } else {
                    this.horizontalDrag = true;
                    this.baseLength = this.center.x - this.downPoint.x;
                    DebugLog.trace();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.mode == 8) {
                // Event coordinates are local to the view. After each layout() the finger sits
                // near downX/downY again, so the offset from the down point is the step since the
                // previous move.
                float dx = event.getX() - this.downX;
                float dy = event.getY() - this.downY;
                // Move events along exactly one axis, where the other offset is 0, are skipped.
                if (dx != 0.0f && dy != 0.0f) {
                    int left = (int) (((float) this.item.getLeft()) + dx);
                    int top = (int) (dy + ((float) this.item.getTop()));
                    // The right edge comes from the layout params width and the bottom is shifted
                    // by dy, so the size is kept while the view moves.
                    this.item.layout(left, top, left + this.item.getLayoutParams().width, (int) (dy + ((float) this.item.getBottom())));
                }
            } else if (this.mode >= 1 && this.mode <= 4) {
                float[] movePoint = new float[]{event.getX(), event.getY()};
                this.item.getMatrix().mapPoints(movePoint);
                float length = 0.0f;
                if (this.horizontalDrag) {
                    // Signed like baseLength: continuing the earlier example, a mapped x of -20
                    // gives length 120 and scale 1.5, while crossing the centre gives a negative
                    // scale.
                    length = this.center.x - movePoint[0];
                } else if (this.verticalDrag) {
                    length = this.center.y - movePoint[1];
                } else {
                    // Project the current touch point onto the line through the center
                    float slope2 = (-1.0f) / this.slope;
                    float intercept2 = movePoint[1] - (slope2 * movePoint[0]);
                    // Example: centre (0,0) and down (3,4) give slope 4/3, intercept 0 and base 5.
                    // A move to (6,8) gives slope2 -0.75, intercept2 12.5 and newX 6, so length is
                    // 10 and the scale is 2.
                    float newX = (intercept2 - this.intercept) / (this.slope - slope2);
                    length = distance(this.center, new PointF(newX, (this.slope * newX) + this.intercept));
                }
                this.scale = length / this.baseLength;
                // Modes 1 and 2 only change scaleX, and modes 3 and 4 only change scaleY, so each
                // handle stretches along a single axis.
                if (this.mode == 1) {
                    this.item.setScaleX(this.scale);
                } else if (this.mode == 2) {
                    this.item.setScaleX(this.scale);
                } else if (this.mode == 4) {
                    this.item.setScaleY(this.scale);
                } else if (this.mode == 3) {
                    this.item.setScaleY(this.scale);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The next down runs detectMode again anyway; this reset only affects moves that
            // arrive with no new down.
            this.mode = 8;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.downX = 0.0f;
            this.downY = 0.0f;
        }
        return true;
    }

    private float distance(PointF p1, PointF p2) {
        // Plain Euclidean distance; the result is never negative.
        return (float) Math.sqrt((double) (((p2.x - p1.x) * (p2.x - p1.x)) + ((p2.y - p1.y) * (p2.y - p1.y))));
    }

    public void updateCenter() {
        // The item's bounds and the down point are mapped through the same view matrix, so the
        // centre and downPoint share one coordinate space. downPoint must already be set, which
        // onTouch does before calling this.
        RectF dst = new RectF(0.0f, 0.0f, (float) this.item.getWidth(), (float) this.item.getHeight());
        this.item.getMatrix().mapRect(dst);
        float[] data = new float[]{this.downPoint.x, this.downPoint.y};
        this.item.getMatrix().mapPoints(data);
        this.downPoint = new PointF(data[0], data[1]);
        this.center = new PointF(dst.centerX(), dst.centerY());
    }

    // Chooses the touch mode from the position inside the item; 8 means moving the item.
    private void detectMode(float x, float y) {
        DebugLog.log(x + "  " + y + "  " + this.item.getWidth() + "  " + this.item.getHeight());
        // Zone edges use integer eighths of the size. Example: for 200x100, x < 25 and y < 12 is
        // mode 6, and x < 25 with y > 84 is mode 7.
        if (x < ((float) (this.item.getWidth() / 8)) && y < ((float) (this.item.getHeight() / 8))) {
            this.mode = 6;
        } else if (x < ((float) (this.item.getWidth() / 8)) && y > ((float) ((this.item.getHeight() / 8) * 7))) {
            this.mode = 7;
        } else if (x > ((float) ((this.item.getWidth() / 8) * 7)) && y > ((float) ((this.item.getHeight() / 8) * 7))) {
            this.mode = 5;
        } else if (x < ((float) ((this.item.getWidth() / 8) * 6)) && y > ((float) ((this.item.getHeight() / 8) * 4)) && y < ((float) ((this.item.getHeight() / 8) * 6))) {
            this.mode = 1;
        } else if (x > ((float) ((this.item.getWidth() / 8) * 6)) && y > ((float) ((this.item.getHeight() / 8) * 4)) && y < ((float) ((this.item.getHeight() / 8) * 6))) {
            this.mode = 2;
        } else if (y < ((float) ((this.item.getHeight() / 8) * 6)) && x > ((float) ((this.item.getWidth() / 8) * 4)) && x < ((float) ((this.item.getWidth() / 8) * 6))) {
            this.mode = 3;
        } else if (!(y <= ((float) ((this.item.getHeight() / 8) * 6))) && !(x <= ((float) ((this.item.getWidth() / 8) * 4))) && !(x >= ((float) ((this.item.getWidth() / 8) * 6)))) {
            this.mode = 4;
        } else {
            this.mode = 8;
        }
        DebugLog.log(this.mode);
    }
}
