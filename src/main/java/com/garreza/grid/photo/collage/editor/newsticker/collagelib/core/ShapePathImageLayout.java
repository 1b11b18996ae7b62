/*
 * Builds the clip outline for one collage cell from a list of CropMoveHandler shapes and rebuilds
 * it after every change to the cell's geometry, padding or corner rounding. Each handler's outer
 * path is copied, then scaled and moved according to the int from its getPaddingLeft, read as a
 * Gravity value (TOP, BOTTOM, LEFT, RIGHT, CENTER or 0), and appended to drawPath. Shapes docked
 * to an edge shrink a leftover rectangle, which may be added as filler. drawPath is handed to the
 * LayoutClipDrawer set up in the constructors and is also used for hit testing; layoutMode picks
 * which of the two rebuild methods runs.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutClipDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Clips its image to a path assembled from CropMoveHandler items, kept in coordinates local to
 * paddedRect, whose top-left corner is the origin.
 */
public class ShapePathImageLayout extends ImageLayout {
    /**
     * Created with drawPath in both constructors; the rebuilds reset and refill that same Path
     * object instead of assigning a new one to the field, so the object given here stays the
     * current outline.
     */
    private LayoutClipDrawer layoutDraw2;

    /**
     * Shapes merged into the clip, in insertion order; the first one also decides whether the
     * filler rectangle is added and, in applyLayoutParams, which corners get rounded.
     */
    protected List<CropMoveHandler> items;


    /**
     * Clip outline in coordinates whose origin is paddedRect's top-left corner; it is never
     * reassigned, only reset and refilled by a rebuild.
     */
    protected Path drawPath = new Path();

    /**
     * Radius as a fraction of width, not pixels: 0.1 on a cell 300 wide gives a radius of 30. Zero
     * turns every rounding step off.
     */
    protected float cornerRadius;

    /**
     * 0 selects applyLayoutParams and any other value selects updateLayoutMargins; the
     * AttributeSet constructor leaves it at 0.
     */
    private int layoutMode = 0;

    /**
     * Items start empty, so addItem must be called before anything triggers a rebuild, since both
     * rebuilds read items.get(0) after their loop.
     */
    public ShapePathImageLayout(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        this.items = new ArrayList<>();
        layoutDraw2 = new LayoutClipDrawer(this, drawPath);
        this.setLayoutDraw(layoutDraw2);
    }

    /**
     * Inflation path; layoutMode keeps its default of 0, so applyLayoutParams does the rebuilding.
     */
    public ShapePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.items = new ArrayList<>();
        layoutDraw2 = new LayoutClipDrawer(this, drawPath);
        this.setLayoutDraw(layoutDraw2);
    }

    /**
     * Shared rebuild dispatcher, run after every geometry, padding or rounding change so that
     * drawPath keeps following paddedRect.
     */
    private void initListeners() {
        if (layoutMode == 0) applyLayoutParams();
        else updateLayoutMargins();
    }

    @Override
    public void moveUp(float d) {
        // The superclass moves the edge first, so the rebuild that follows reads the updated
        // rectangles; reversing the two calls would build the path for the old geometry.
        super.moveUp(d);
        initListeners();
    }

    @Override
    public void extendRight(float d) {
        // Same order as moveUp: geometry first, then the rebuild.
        super.extendRight(d);
        initListeners();
    }

    @Override
    public void extendLeft(float d) {
        // Same order as moveUp: geometry first, then the rebuild.
        super.extendLeft(d);
        initListeners();
    }

    @Override
    public void moveDown(float d) {
        // Same order as moveUp: geometry first, then the rebuild.
        super.moveDown(d);
        initListeners();
    }

    @Override
    public boolean containsPoint(float x, float y){
        Region region = new Region();
        if (drawPath != null) {
            RectF rectF = new RectF();
            // The point arrives in locationRect's coordinate space and is shifted into path-local
            // space; with locationRect left 100 and top 50, a touch at (130, 80) is tested as (30,
            // 30). Points outside locationRect return false without building a region.
            if (locationRect.contains(x, y)) {
                float px = x - locationRect.left;
                float py = y - locationRect.top;
                drawPath.computeBounds(rectF, true);
                // Rasterises the path into a pixel region clipped to its own bounds; the int casts
                // truncate, so fractional edges and the test point are rounded toward zero.
                region.setPath(drawPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                return region.contains((int) px, (int) py);
            }
        }
        return false;

    }

    public Path getDrawPath() {
        return drawPath;
    }

    /**
     * Rebuild used when layoutMode is nonzero: edge shapes are fitted to the cell's width or
     * height, free-form and centred shapes are clipped against the cell, and the leftover
     * rectangle may be added as filler.
     */
    public void updateLayoutMargins() {
        RectF newRect = new RectF();
        newRect.set(paddedRect);
        // ay holds the left edge and ax the top edge; subtracting them moves the rectangle to the
        // origin, so paddedRect (20, 40, 320, 440) becomes newRect (0, 0, 300, 400).
        float ay = paddedRect.left;
        float ax = paddedRect.top;
        newRect.top = paddedRect.top - ax;
        newRect.bottom = paddedRect.bottom - ax;
        newRect.left = paddedRect.left - ay;
        newRect.right = paddedRect.right - ay;
        // Starts as the whole local cell and shrinks by each strip an edge shape takes; whatever
        // remains is the filler rectangle.
        RectF oldRect = new RectF(newRect);
        // Without this reset, each rebuild would stack new shapes on top of the previous outline.
        drawPath.reset();
        for (CropMoveHandler item : items) {
            Path path = item.getOuterPath();
            item.getText().equals("test");
            // Works on a copy so the transforms below leave the handler's own path untouched
            // between rebuilds.
            Path newPath = new Path(path);
            RectF measure = new RectF();
            newPath.computeBounds(measure, false);
            int gravity = item.getPaddingLeft();
            // Uniform scale to the cell width, then a downward shift by the height left over. For
            // a 100x20 shape starting at the origin in a 300x400 cell: scale 3 gives 300x60, the
            // shift is 340, and oldRect.bottom moves from 400 to 340.
            if (gravity == Gravity.BOTTOM) {
                float scaleW = newRect.width() / measure.width();

                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                float deltaY = newRect.height() - measure.height();
                oldRect.bottom = oldRect.bottom - measure.height();
                matrix = new Matrix();
                matrix.setTranslate(0, deltaY);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.TOP) {
                float scaleW = newRect.width() / measure.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                oldRect.top = oldRect.top + measure.height();

                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.RIGHT) {
                float scaleW = newRect.height() / measure.height();
                Matrix matrix = new Matrix();
                matrix.setScale(1, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                float deltaY = newRect.width() - measure.width();
                oldRect.right = oldRect.right - measure.width();

                matrix = new Matrix();
                matrix.setTranslate(deltaY, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.LEFT) {
                float scaleW = newRect.height() / measure.height();
                Matrix matrix = new Matrix();
                matrix.setScale(1, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                oldRect.left = oldRect.left + measure.width();

                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == 0) {
                float scaleRatio = ScreenScaler.getSharedInstance().scaleX(1000f);
                getPaddingLayout();
                Matrix matrix = new Matrix();
                matrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                Path rectPath = new Path();
                if (cornerRadius != 0) {
                    float cornerRadiusWidth = paddedRect.width() * cornerRadius;

                    float cornerRadiusHeight = cornerRadiusWidth;
                    rectPath.addRoundRect(paddedRect, cornerRadiusWidth, cornerRadiusHeight, Path.Direction.CCW);
                } else {
                    rectPath.addRect(paddedRect, Path.Direction.CCW);
                }

                int widthRegion = (int) scaleRatio;
                int heightRegion = widthRegion;
                Rect rect = new Rect(0, 0, widthRegion, heightRegion);
                Region rgn = new Region(rect);
                Region rgD = new Region(rect);
                rgD.setPath(newPath, new Region(rect));
                rgn.setPath(rectPath, new Region(rect));
                // Keeps only the pixels that are inside both the shape and the cell rectangle.
                rgn.op(rgD, Region.Op.INTERSECT);
                final RegionIterator iterator = new RegionIterator(rgn);

                final Rect r = new Rect();
                final Path p = new Path();
                // The iterator returns the region as non-overlapping rectangles; adding each one
                // rebuilds the intersection as a stair-stepped path at pixel resolution.
                while (iterator.next(r)) {
                    p.addRect(new RectF(r), Path.Direction.CCW);
                }
                matrix = new Matrix();
                // The intersection was taken in paddedRect's own coordinates, so it is moved back
                // by its left and top edges into path-local space.
                matrix.setTranslate(-ay, -ax);
                p.transform(matrix);

                drawPath.addPath(p);


            } else if (gravity == Gravity.CENTER) {
                Matrix matrix = new Matrix();
                float scaleRatioX = paddedRect.width() / measure.width();
                float scaleRatioY = paddedRect.height() / measure.height();
                float scaleRatio;
                if (scaleRatioX > scaleRatioY) {
                    scaleRatio = scaleRatioY;
                } else {
                    scaleRatio = scaleRatioX;
                }
                matrix.setScale(scaleRatio, scaleRatio);
                matrix.postTranslate((paddedRect.width() - measure.width() * scaleRatio) / 2, (paddedRect.height() - measure.height() * scaleRatio) / 2);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                Path rectPath = new Path();
                // With rounding, the rounded cell, moved to the origin, is intersected with the
                // shape through a region whose square side is the cell's longer side. Without
                // rounding, the scaled shape is added as it is.
                if (cornerRadius != 0) {
                    float cornerRadiusWidth = paddedRect.width() * cornerRadius;

                    float cornerRadiusHeight = cornerRadiusWidth;
                    RectF orec = new RectF(paddedRect);
                    orec.left -= ay;
                    orec.top -= ax;
                    orec.right -= ay;
                    orec.bottom -= ax;
                    rectPath.addRoundRect(orec, cornerRadiusWidth, cornerRadiusHeight, Path.Direction.CCW);
                    int widthRegion = (int) Math.max(paddedRect.width(), paddedRect.height());
                    int heightRegion = widthRegion;
                    Rect rect = new Rect(0, 0, widthRegion, heightRegion);
                    Region rgn = new Region(rect);
                    Region rgD = new Region(rect);
                    rgD.setPath(newPath, new Region(rect));
                    rgn.setPath(rectPath, new Region(rect));
                    rgn.op(rgD, Region.Op.INTERSECT);
                    final RegionIterator iterator = new RegionIterator(rgn);

                    final Rect r = new Rect();
                    final Path p = new Path();
                    while (iterator.next(r)) {
                        p.addRect(new RectF(r), Path.Direction.CCW);
                    }
                    drawPath.addPath(p);
                } else {
                    drawPath.addPath(newPath);
                }


            }
        }
        // The filler is added only when the first item is unselected; other items' selection is
        // not checked, and an empty list throws here.
        if (!items.get(0).getSelected()) {
            drawPath.addRect(oldRect, Path.Direction.CCW);
        }
        // For a single shape, the bounds of the whole outline are rounded evenly and intersected
        // with it. Path.op exists only from API 19 (KITKAT), so older devices skip this rounding.
        if (cornerRadius != 0 && items.size() == 1) {
            drawPath.computeBounds(oldRect, true);
            float cornerRadiusWidth = oldRect.width() * cornerRadius;

            float cornerRadiusHeight = cornerRadiusWidth;
            Path rectPath = new Path();
            rectPath.addRoundRect(oldRect, new float[]{cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight}, Path.Direction.CCW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                drawPath.op(rectPath, Path.Op.INTERSECT);
            }
        }

        // Closes the last contour before LayoutClipDrawer or containsPoint uses the path.
        drawPath.close();
    }


    /**
     * Default rebuild (layoutMode 0). It runs the same pipeline as updateLayoutMargins, except
     * that LEFT and RIGHT shapes scale uniformly, CENTER fitting follows the cell's shorter side,
     * and a single shape gets a filler rounded only on the corners away from it.
     */
    public void applyLayoutParams() {

        RectF newRect = new RectF();
        newRect.set(paddedRect);
        float ay = paddedRect.left;
        float ax = paddedRect.top;
        newRect.top = paddedRect.top - ax;
        newRect.bottom = paddedRect.bottom - ax;
        newRect.left = paddedRect.left - ay;
        newRect.right = paddedRect.right - ay;
        RectF oldRect = new RectF(newRect);
        drawPath.reset();
        for (CropMoveHandler item : items) {
            Path path = item.getOuterPath();
            item.getText().equals("test");
            Path newPath = new Path(path);
            RectF measure = new RectF();
            newPath.computeBounds(measure, false);
            int gravity = item.getPaddingLeft();
            if (gravity == Gravity.BOTTOM) {
                float scaleW = newRect.width() / measure.width();

                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                float deltaY = newRect.height() - measure.height();
                oldRect.bottom = oldRect.bottom - measure.height();
                matrix = new Matrix();
                matrix.setTranslate(0, deltaY);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.TOP) {
                float scaleW = newRect.width() / measure.width();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                oldRect.top = oldRect.top + measure.height();

                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.RIGHT) {
                // Uniform scale by the height ratio, so the width grows too: a 50x100 shape in a
                // 300x400 cell becomes 200x400, is shifted right by 100, and oldRect.right drops
                // from 300 to 100.
                float scaleW = newRect.height() / measure.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                float deltaY = newRect.width() - measure.width();
                oldRect.right = oldRect.right - measure.width();

                matrix = new Matrix();
                matrix.setTranslate(deltaY, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == Gravity.LEFT) {
                // Uniform scale as for RIGHT, kept at the left; oldRect.left grows by the scaled
                // width, 200 in that example.
                float scaleW = newRect.height() / measure.height();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleW, scaleW);
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);

                oldRect.left = oldRect.left + measure.width();

                matrix = new Matrix();
                matrix.setTranslate(0, 0);
                newPath.transform(matrix);
                drawPath.addPath(newPath);
            } else if (gravity == 0) {
                float scaleRatio = ScreenScaler.getSharedInstance().scaleX(1000f);
                getPaddingLayout();
                Matrix matrix = new Matrix();
                matrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                Path rectPath = new Path();
                if (cornerRadius != 0) {
                    float cornerRadiusWidth = paddedRect.width() * cornerRadius;

                    float cornerRadiusHeight = cornerRadiusWidth;
                    rectPath.addRoundRect(paddedRect, cornerRadiusWidth, cornerRadiusHeight, Path.Direction.CCW);
                } else {
                    rectPath.addRect(paddedRect, Path.Direction.CCW);
                }

                int widthRegion = (int) scaleRatio;
                int heightRegion = widthRegion;
                Rect rect = new Rect(0, 0, widthRegion, heightRegion);
                Region rgn = new Region(rect);
                Region rgD = new Region(rect);
                rgD.setPath(newPath, new Region(rect));
                rgn.setPath(rectPath, new Region(rect));
                rgn.op(rgD, Region.Op.INTERSECT);
                final RegionIterator iterator = new RegionIterator(rgn);

                final Rect r = new Rect();
                final Path p = new Path();
                while (iterator.next(r)) {
                    p.addRect(new RectF(r), Path.Direction.CCW);
                }
                matrix = new Matrix();
                matrix.setTranslate(-ay, -ax);
                p.transform(matrix);

                drawPath.addPath(p);


            } else if (gravity == Gravity.CENTER) {
                Matrix matrix = new Matrix();
                // The fit follows the cell's shape, not the shape's ratios. A portrait cell fits
                // the width and centres vertically: a 100x100 shape in 300x400 scales by 3 and
                // moves down (400 - 300) / 2 = 50. Otherwise the height is fitted and the shape is
                // centred horizontally.
                if (paddedRect.width() < paddedRect.height()) {
                    float scaleRatio = paddedRect.width() / measure.width();
                    matrix.setScale(scaleRatio, scaleRatio);
                    matrix.postTranslate(0, (paddedRect.height() - measure.height() * scaleRatio) / 2);
                } else {
                    float scaleRatio = paddedRect.height() / measure.height();
                    matrix.setScale(scaleRatio, scaleRatio);
                    matrix.postTranslate((paddedRect.width() - measure.width() * scaleRatio) / 2, 0);
                }
                newPath.transform(matrix);
                newPath.computeBounds(measure, false);
                Path rectPath = new Path();

                if (cornerRadius != 0) {
                    float cornerRadiusWidth = paddedRect.width() * cornerRadius;

                    float cornerRadiusHeight = cornerRadiusWidth;
                    RectF orec = new RectF(paddedRect);
                    orec.left -= ay;
                    orec.top -= ax;
                    orec.right -= ay;
                    orec.bottom -= ax;
                    rectPath.addRoundRect(orec, cornerRadiusWidth, cornerRadiusHeight, Path.Direction.CCW);
                    int widthRegion = (int) Math.max(paddedRect.width(), paddedRect.height());
                    int heightRegion = widthRegion;
                    Rect rect = new Rect(0, 0, widthRegion, heightRegion);
                    Region rgn = new Region(rect);
                    Region rgD = new Region(rect);
                    rgD.setPath(newPath, new Region(rect));
                    rgn.setPath(rectPath, new Region(rect));
                    rgn.op(rgD, Region.Op.INTERSECT);
                    final RegionIterator iterator = new RegionIterator(rgn);

                    final Rect r = new Rect();
                    final Path p = new Path();
                    while (iterator.next(r)) {
                        p.addRect(new RectF(r), Path.Direction.CCW);
                    }
                    drawPath.addPath(p);
                } else drawPath.addPath(newPath);


            }
        }
        // The radius comes from the filler after it has shrunk. The eight radii run top-left,
        // top-right, bottom-right, bottom-left, so only the filler corners away from the docked
        // shape are rounded: BOTTOM rounds the top pair and LEFT the right pair. This filler is
        // added whatever the selection, and a single CENTER or 0 shape matches no case here and
        // gets no filler.
        if (cornerRadius != 0 && items.size() == 1) {
            int gravity = items.get(0).getPaddingLeft();
            float cornerRadiusWidth = oldRect.width() * cornerRadius;
            float cornerRadiusHeight = cornerRadiusWidth;
            if (gravity == Gravity.BOTTOM) {
                drawPath.addRoundRect(oldRect, new float[]{cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight, 0, 0, 0, 0}, Path.Direction.CCW);
            } else if (gravity == Gravity.TOP) {
                drawPath.addRoundRect(oldRect, new float[]{0, 0, 0, 0, cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight}, Path.Direction.CCW);
            } else if (gravity == Gravity.RIGHT) {
                drawPath.addRoundRect(oldRect, new float[]{cornerRadiusWidth, cornerRadiusHeight, 0, 0, 0, 0, cornerRadiusWidth, cornerRadiusHeight}, Path.Direction.CCW);
            } else if (gravity == Gravity.LEFT) {
                drawPath.addRoundRect(oldRect, new float[]{0, 0, cornerRadiusWidth, cornerRadiusHeight, cornerRadiusWidth, cornerRadiusHeight, 0, 0}, Path.Direction.CCW);
            }
        } else if (items.size() == 1 && (items.get(0).getPaddingLeft() == Gravity.CENTER || items.get(0).getPaddingLeft() == 0)) {
            // a single centred or free-form shape gets no filler rectangle
        } else if (!items.get(0).getSelected()) {
            // In every other case, including several items, the plain filler is added only while
            // the first item is unselected; an empty list throws on this check.
            drawPath.addRect(oldRect, Path.Direction.CCW);
        }

        drawPath.close();
    }

    /**
     * Stores the fraction, rebuilds the outline, then invalidates so the view redraws with the new
     * clip.
     */
    public void setLayoutRound(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        initListeners();
        invalidate();

    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // The superclass updates the rectangles first; rebuilding afterwards keeps the path in
        // step with the new location.
        super.setLocationRect(locationRect);
        initListeners();
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        // Padding changes paddedRect and the free-form shift, so the path is rebuilt, and
        // requestLayout lets the view be measured and laid out again.
        super.setPaddingLayout(paddingLayout);
        initListeners();
        requestLayout();
    }


    /**
     * Only appends; the new shape appears in drawPath at the next rebuild, for example after
     * setLocationRect or setLayoutRound.
     */
    public void addItem(CropMoveHandler item) {
        this.items.add(item);
    }
}
