package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a CropRegion as a draggable divider. Move calls shift a centre point and ask the line to
 * pass through it; if the line refuses, the centre is moved back. After every move, and after
 * setLine, the border path is redrawn between the line's extreme points. isNearLine does the hit
 * test. setLocationRect must set the centre and setLine must set the line before any move method
 * is called, since both are used without null checks.
 */
public class LineImageLayout implements LayoutItem {
    private RectF locationRect = new RectF();
    private Path borderPath = new Path();
    private float offset;
    private PointF center;
    private CropRegion line;
    /**
     * Replaced in the constructor by 20 dp converted to pixels; this is the largest distance from
     * the line that still counts as a touch.
     */
    private int touchDistance = 60;
    /**
     * Filled only by removeUpperChild, which accepts LinePathImageLayout items and ignores others,
     * including null.
     */
    private List<LinePathImageLayout> linePathLayouts = new ArrayList<>();

    public LineImageLayout(Context ctx) {
        touchDistance = DensityUtils.dpToPx(ctx, 20f);
    }

    @Override
    public void fillLocationRect(RectF rectF) {
        rectF.set(this.locationRect);
    }

    public void setName(String name) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void addUpperChild(LayoutItem layouts) {

    }

    @Override
    public void addLowerChild(LayoutItem layouts) {

    }

    @Override
    public void extendRight(float extendValue) {
        center.x += Math.abs(extendValue);
        // If the line refuses the move (its border range), the centre is moved back so that it
        // stays on the line. The path is rebuilt in either case.
        if (!line.updateWithPoint(center)) {
            center.x -= Math.abs(extendValue);
        }
        updateBorderPath();

    }

    @Override
    public void extendLeft(float extendValue) {
        center.x -= Math.abs(extendValue);
        if (!line.updateWithPoint(center)) {
            center.x += Math.abs(extendValue);
        }
        updateBorderPath();
    }

    @Override
    public void moveUp(float sloveValue) {
        // Like the other moves, the sign is dropped: moveUp always lowers y by the absolute value.
        center.y -= Math.abs(sloveValue);
        if (!line.updateWithPoint(center)) {
            center.y += Math.abs(sloveValue);
        }
        updateBorderPath();
    }

    @Override
    public void moveDown(float sloveValue) {
        center.y += Math.abs(sloveValue);
        if (!line.updateWithPoint(center)) {
            center.y -= Math.abs(sloveValue);
        }
        updateBorderPath();
    }

    @Override
    public void removeUpperChild(LayoutItem adapter) {
        if (adapter instanceof LinePathImageLayout) {
            linePathLayouts.add((LinePathImageLayout) adapter);
        }
    }

    @Override
    public void removeLowerChild(LayoutItem adapter) {

    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    @Override
    public void setLocationRect(RectF r) {
        this.locationRect.set(r);
        float kateta1 = Math.abs(r.left - r.right);
        float kateta2 = Math.abs(r.top - r.bottom);
        double hipotinuza = Math.sqrt((double) (kateta1 * kateta1 + kateta2 * kateta2));
        float angle = Math.round((float) (Math.asin(kateta2 / hipotinuza) / Math.PI * 180));

        // The centre of the rectangle is the point later moves push the line through.
        center = new PointF(r.left + (r.width() / 2), r.top + (r.height() / 2));
    }

    /**
     * Checks whether the point lies within the line's extent and closer than the touch distance to it.
     */
    public boolean isNearLine(float x, float y) {
        // Adds offset to turn view coordinates into line coordinates; updateBorderPath subtracts
        // the same offset when drawing.
        x += offset;
        y += offset;
        float startX, finshX, startY, finshY;
        startX = 0;
        finshX = ScreenScaler.getSharedInstance().scaleToWidth(1000f);
        startY = 0;
        finshY = ScreenScaler.getSharedInstance().scaleY(1000f);
        // If the extreme x values round to the same number (a near-vertical line), the x range
        // stays the full scaled width. The y range works the same way.
        if (Math.round(this.line.getSExtremePoint().x) != Math.round(this.line.getEExtremePoint().x)) {
            startX = Math.min(this.line.getSExtremePoint().x, this.line.getEExtremePoint().x);
            finshX = Math.max(this.line.getSExtremePoint().x, this.line.getEExtremePoint().x);
        }
        if (Math.round(this.line.getSExtremePoint().y) != Math.round(this.line.getEExtremePoint().y)) {
            startY = Math.min(this.line.getSExtremePoint().y, this.line.getEExtremePoint().y);
            finshY = Math.max(this.line.getSExtremePoint().y, this.line.getEExtremePoint().y);
        }
        if (startX > x || x > finshX || startY > y || y > finshY) {
            return false;
        }
        // Perpendicular distance |Ax+By+C| / sqrt(A²+B²). For example, A=10, B=-10, C=0 and point
        // (50,30) give 200/14.14, about 14.1 px.
        double d = Math.abs((this.line.A * x) + (this.line.B * y) + this.line.C);
        double r = Math.sqrt((double) ((this.line.A * this.line.A) + (this.line.B * this.line.B)));
        if (d / r < (double) this.touchDistance) {
            return true;
        }
        return false;
    }

    private void updateBorderPath() {
        // Reset on every call, so the path holds only the current segment. With no line set it is
        // left empty.
        borderPath.reset();
        if (this.line != null) {
            borderPath.moveTo(this.line.getSExtremePoint().x - offset, this.line.getSExtremePoint().y - offset);
            borderPath.lineTo(this.line.getEExtremePoint().x - offset, this.line.getEExtremePoint().y - offset);
        }
        borderPath.close();
    }


    public CropRegion getLine() {
        return line;
    }

    public void setLine(CropRegion line) {
        this.line = line;
        updateBorderPath();
    }
}
