/*
 * Records touch points and builds a smoothed Path from them, which each subclass renders in draw.
 * startStroke must come before continueStroke, because continueStroke reads the lastPoint that
 * startStroke sets.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Brush {
    protected Path path = new Path();
    protected List<PointF> points = new ArrayList<>();
    protected PointF lastPoint;
    /**
     * Stroke width as a fraction of canvas width; 0.02 on a 1000 px canvas gives 20 px.
     */
    protected float widthRatio = .02f;
    protected BrushRes brushRes;

    public Brush(BrushRes res) {
        brushRes = res;
    }

    public void startStroke(float x, float y) {
        PointF firstPoint = new PointF(x, y);
        points.add(firstPoint);
        path.moveTo(firstPoint.x, firstPoint.y);
        this.lastPoint = firstPoint;
    }


    public void continueStroke(float x, float y) {
        PointF point = new PointF(x, y);
        points.add(point);
        // The previous point is the control point and the midpoint to the new point is the end
        // point, so corners are rounded; after (0,0) and then (10,0), this segment ends at (5,0).
        path.quadTo(lastPoint.x, lastPoint.y,
                (point.x + lastPoint.x) / 2, (point.y + lastPoint.y) / 2);
        this.lastPoint = point;
    }


    public abstract void draw(Canvas canvas);

    public abstract Brush copyScaled(float scale, float offsetX, float offsetY);

    public List<PointF> getPoints() {
        return points;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * By default every point is accepted.
     */
    public boolean acceptsPoint(float evX, float evY, float brushSpacing) {
        return true;
    }
}
