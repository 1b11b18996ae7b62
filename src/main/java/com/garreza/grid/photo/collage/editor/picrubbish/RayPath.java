/*
 * Holds a Path plus a movable tip point, a radius and a closed flag, and can place the tip where a
 * ray through the coordinate origin at a given angle meets a rectangle. placeTipOnEdge writes the
 * tip and lineToTip extends the path to it, so callers set the tip before drawing to it. getTip
 * hands out the live Point held in the field, so changes through it change the tip.
 */
package com.garreza.grid.photo.collage.editor.picrubbish;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

class RayPath extends Path {
    public ArrayList<Point> points = new ArrayList();
    private boolean closed;
    /**
     * Stays -1 until setRadius stores a value.
     */
    private float radius = -1.0f;
    private Point tip = new Point();

    public RayPath() {
    }

    public void setTip(Point point) {
        // Keeps the caller's Point object itself, so a later setTip(int, int) also changes that
        // caller's object.
        this.tip = point;
    }

    public int getTipX() {
        return this.tip.x;
    }

    public int getTipY() {
        return this.tip.y;
    }

    public float getRadius() {
        return this.radius;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void lineToTip() {
        Point point = this.tip;
        lineTo(point.x, point.y);
    }

    public void setTip(int x, int y) {
        // Mutates the current tip in place rather than replacing it.
        this.tip.set(x, y);
    }

    public Point getTip() {
        return this.tip;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    // Moves the tip to where a ray at the given angle (in degrees) meets the rect;
    // edgeRadisus holds the corner angle of each quadrant.
    public void placeTipOnEdge(int alpha, int[] edgeRadisus, Rect straightEdge) {
        int tipX = 0;
        // The ray is y = x * lineSlope, so on a horizontal edge x = y / lineSlope; the negation
        // makes angles below 180 head toward smaller y, matching the top edge used in those
        // branches. For 45 degrees lineSlope is -1.
        float lineSlope = (float) -Math.tan(Math.toRadians(alpha));
        int tipY = 0;
        // Each quadrant compares the angle, measured from the horizontal axis, with that
        // quadrant's corner angle: larger hits the top or bottom edge, equal hits the corner,
        // smaller hits the side edge.
        if (alpha >= 0 && alpha < 90) {
            // Intersection with top right edge
            if (alpha >= edgeRadisus[0]) {
                if (alpha > edgeRadisus[0]) {
                    // top edge
                    tipY = straightEdge.top;
                    // Example: alpha 45, edgeRadisus[0] 30 and top -100 give lineSlope -1 and tipX
                    // = -100 / -1 = 100, so the tip is (100, -100).
                    tipX = (int) (tipY / lineSlope);
                } else if (alpha == edgeRadisus[0]) {
                    // top right corner
                    tipX = straightEdge.right;
                    tipY = straightEdge.top;
                }
            } else {
                // right edge
                tipX = straightEdge.right;
                // Example: alpha 10 and right 200 give tipY = (int) (200 * -0.176...) = -35.
                tipY = (int) (tipX * lineSlope);
            }
        } else if (alpha > 90 && alpha <= 180) {
            // Intersection with top left edge
            int leftAngle = 180 - alpha;
            if (leftAngle >= edgeRadisus[1]) {
                if (leftAngle > edgeRadisus[1]) {
                    // top edge
                    tipY = straightEdge.top;
                    tipX = (int) (tipY / lineSlope);
                } else if (leftAngle == edgeRadisus[1]) {
                    // top left corner
                    tipX = straightEdge.left;
                    tipY = straightEdge.top;
                }
            } else {
                // left edge
                tipX = straightEdge.left;
                tipY = (int) (tipX * lineSlope);
            }
        } else if (alpha > 180 && alpha < 270) {
            // Intersection with bottom left edge
            int leftAngle = alpha - 180;
            if (leftAngle >= edgeRadisus[2]) {
                if (leftAngle > edgeRadisus[2]) {
                    // bottom edge
                    tipY = straightEdge.bottom;
                    tipX = (int) (tipY / lineSlope);
                } else if (leftAngle == edgeRadisus[2]) {
                    // bottom left corner
                    tipX = straightEdge.left;
                    tipY = straightEdge.bottom;
                }
            } else {
                // left edge
                tipX = straightEdge.left;
                tipY = (int) (tipX * lineSlope);
            }
        } else if (alpha <= 270 || alpha >= 360) {
            // Straight up/down
            if (alpha == 90) {
                // up
                tipY = straightEdge.top;
            } else if (alpha == 270) {
                // down
                tipY = straightEdge.bottom;
            }
        } else {
            // Only angles strictly between 270 and 360 arrive here.
            int leftAngle = 360 - alpha;
            // Intersection with bottom right edge
            if (leftAngle >= edgeRadisus[3]) {
                if (leftAngle > edgeRadisus[3]) {
                    // bottom edge
                    tipY = straightEdge.bottom;
                    tipX = (int) (tipY / lineSlope);
                } else if (leftAngle == edgeRadisus[3]) {
                    // bottom right corner
                    tipX = straightEdge.right;
                    tipY = straightEdge.bottom;
                }
            } else {
                // right edge
                tipX = straightEdge.right;
                tipY = (int) (tipX * lineSlope);
            }
        }
        // Updates the existing tip object in place, so anyone holding it from getTip sees the
        // change.
        this.tip.set(tipX, tipY);
    }
}
