/*
 * Models a straight dividing line in the form Ax + By + C = 0, with its end points, slope and
 * angle. Crossing points added from outside are reduced to the two furthest-apart extreme points.
 * updateWithPoint moves the line parallel to itself through a touch point. For a public line with
 * both borders set, it first tests a non-public clone and refuses the move if the new axis
 * intercept falls outside [minBorder, maxBorder]. Equality and hashing use only the name.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.PointF;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class CropRegion implements Cloneable {
    public float A;
    public float B;
    public float C;
    /**
     * Slope set once in the constructor. setPoints does not change it, so every later move in
     * updateWithPoint keeps the original direction.
     */
    public float k;
    public float angle;
    private boolean isBorderFromY;
    private CropRegion previousLine;
    private PointF pointStart, pointEnd, sExtremePoint = new PointF(), eExtremePoint = new PointF();
    private List<PointF> crossoverList;
    private boolean isPublic = false;
    private String name;
    /**
     * -1 means unset; the range check in updateWithPoint runs only when both borders differ from
     * -1.
     */
    private float minBorder = -1;
    private float maxBorder = -1;

    public CropRegion(String name, float x1, float y1, float x2, float y2) {
        this.name = name;
        this.crossoverList = new ArrayList<>();
        setPoints(x1, y1, x2, y2);
        // Float division: a vertical line (x1 == x2) gives infinity here rather than an exception.
        k = (y2 - y1) / (x2 - x1);
    }

    /**
     * Stores the end points and the line equation Ax + By + C = 0, plus the angle in degrees.
     */
    public void setPoints(float x1, float y1, float x2, float y2) {
        pointStart = new PointF(x1, y1);
        pointEnd = new PointF(x2, y2);
        // Example: (0,0)-(10,10) gives A=10, B=-10, C=0. The angle is asin(10/14.14), which is 45
        // degrees. Absolute side lengths keep the angle in 0..90, and equal points give NaN, which
        // Math.round turns into 0.
        A = y2 - y1;
        B = x1 - x2;
        C = x2 * y1 - x1 * y2;
        float kateta1 = Math.abs(pointStart.x - pointEnd.x);
        float kateta2 = Math.abs(pointStart.y - pointEnd.y);
        double hipotinuza = Math.sqrt(kateta1 * kateta1 + kateta2 * kateta2);
        angle = Math.round((float) (Math.asin(kateta2 / hipotinuza) / Math.PI * 180));
    }

    public void clearCrossovers() {
        crossoverList.clear();
    }

    public void addCrossover(PointF PointF) {
        this.crossoverList.add(PointF);
    }

    /**
     * Checks every ordered pair and keeps the pair with the greatest squared distance, with the
     * smaller x as the start point. Ties keep the first pair found. With fewer than two distinct
     * points the previous extremes stay. The stored points are the list's own PointF objects, not
     * copies.
     */
    public void computeExtremePoints() {
        double distance = 0;
        double newdistance;
        for (int i = 0; i < this.crossoverList.size(); i++) {
            for (int j = 0; j < this.crossoverList.size(); j++) {
                newdistance = Math.abs((Math.pow(this.crossoverList.get(i).x - this.crossoverList.get(j).x, 2)
                        + Math.pow(this.crossoverList.get(i).y - this.crossoverList.get(j).y, 2)));
                if (distance < newdistance) {
                    if (this.crossoverList.get(i).x < this.crossoverList.get(j).x) {
                        this.sExtremePoint = this.crossoverList.get(i);
                        this.eExtremePoint = this.crossoverList.get(j);
                    } else {
                        this.sExtremePoint = this.crossoverList.get(j);
                        this.eExtremePoint = this.crossoverList.get(i);
                    }
                    distance = newdistance;
                }
            }
        }
    }

    /**
     * x where the line meets y = 0; divides by A, so a horizontal line gives an infinite or NaN
     * result.
     */
    public float getXIntercept() {
        return -(C / A);
    }

    /**
     * y where the line meets x = 0; divides by B, which is zero for a vertical line.
     */
    public float getYIntercept() {
        return -(C / B);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (CropRegion.class != obj.getClass())
            return false;
        CropRegion other = (CropRegion) obj;
        if (name != null) {
            return name.equals(other.name);
        } else return other.name == null;
    }

    public String getName() {
        return name;
    }

    public PointF getPointEnd() {
        return pointEnd;
    }

    public PointF getPointStart() {
        return pointStart;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public CropRegion getPreviousLine() {
        return previousLine;
    }

    public PointF getEExtremePoint() {
        return eExtremePoint;
    }

    public PointF getSExtremePoint() {
        return sExtremePoint;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public String toString() {
        return "LayoutLine{" +
                "name='" + name + '\'' +
                ", previousLine=" + previousLine +
                ", pointStart=" + pointStart +
                ", pointEnd=" + pointEnd +
                ", sExtremePoint=" + sExtremePoint +
                ", eExtremePoint=" + eExtremePoint +
                ", crossoverList=" + crossoverList +
                ", isPublic=" + isPublic +
                ", isBorderFromY=" + isBorderFromY +
                ", minBorder=" + minBorder +
                ", maxBorder=" + maxBorder +
                ", A=" + A +
                ", B=" + B +
                ", C=" + C +
                ", K=" + k +
                ", angle=" + angle +
                '}';
    }

    /**
     * Copies only the name, end points and extreme points. The copy is non-public, has unset
     * borders, and has no crossovers and no previous line.
     */
    @Override
    public CropRegion clone() {
        CropRegion line;
        line = new CropRegion(this.name, this.pointStart.x, this.pointStart.y, this.pointEnd.x, this.pointEnd.y);
        line.sExtremePoint = new PointF(this.sExtremePoint.x, this.sExtremePoint.y);
        line.eExtremePoint = new PointF(this.eExtremePoint.x, this.eExtremePoint.y);
        return line;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;

    }

    public void setMinBorder(float minBorder) {
        this.minBorder = minBorder;
    }

    /**
     * Returns true when the line now passes through point; false when point is null or the border
     * check refuses the move.
     */
    public boolean updateWithPoint(PointF point) {
        if (point != null) {
            PointF start;
            PointF end;
            ScreenScaler screenScaler = ScreenScaler.getSharedInstance();

            // Vertical and horizontal lines are rebuilt across the full scaled height or width at
            // the point's coordinate.
            if (pointStart.x == pointEnd.x) {
                start = new PointF(point.x, 0);
                end = new PointF(point.x, screenScaler.scaleY(1000));
            } else if (pointStart.y == pointEnd.y) {
                start = new PointF(0, point.y);
                end = new PointF(screenScaler.scaleToWidth(1000), point.y);
            } else {
                // Otherwise b is the y-intercept of the line with slope k through point. For
                // example, k=0.5 and point (100,80) give b=30, start (0,30) and end (xf,
                // 0.5*xf+30).
                float b = point.y - k * point.x;
                float xf = screenScaler.scaleToWidth(1000);
                float yf = k * xf + b;
                start = new PointF(0, b);
                end = new PointF(xf, yf);
            }
            // a shared line may only be moved while its intercept stays within [minBorder, maxBorder]
            if (this.isPublic && !(minBorder == -1) && !(maxBorder == -1)) {
                // The clone is set non-public so that its own updateWithPoint skips this check and
                // just applies the move, whose intercept is then tested.
                CropRegion line = this.clone();
                line.setPublic(false);
                line.updateWithPoint(point);

                if (isBorderFromY) {
                    float b = line.getYIntercept();
                    if (minBorder > b || b > maxBorder) {
                        return false;
                    }
                } else {
                    float a = line.getXIntercept();
                    if (minBorder > a || a > maxBorder) {
                        return false;
                    }
                }
            }
            this.setPoints(start.x, start.y, end.x, end.y);
            return true;
        }
        return false;
    }

    public void setPreviousLine(CropRegion previousLine) {
        this.previousLine = previousLine;
    }

    public void setBorderFromY(boolean borderFromY) {
        isBorderFromY = borderFromY;
    }

    public void setMaxBorder(float maxBorder) {
        this.maxBorder = maxBorder;
    }
}
