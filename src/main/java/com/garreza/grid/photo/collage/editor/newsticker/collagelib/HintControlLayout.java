/*
 * Draws the drag-hint bars of a collage grid as an overlay view: while showHints is set, onDraw
 * either marks every divider of the LayoutState (ALL) or only the edges the current ImageLayout
 * shares with neighbours (SINGLE). Each bar is the middle part of an edge, trimmed at both ends by
 * ratio of its length, and is painted twice, with outerPaint first and innerPaint on top. In
 * SINGLE mode getShowOrientation decides which of the four edges get a bar by looking the image
 * layout up in the model's shape groups and composites. setLocationRect sizes and places the view
 * inside a RelativeLayout parent, and setVisibility fades it in or out with the hint animations.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CompositeImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LayoutItem;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapeGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;

import java.util.List;

public class HintControlLayout extends View implements LayoutItem {
    /**
     * All three paints use round caps and anti-aliasing; outerPaint is handleStroke wide and
     * innerPaint thickStroke wide, and since the bars draw outerPaint first, the narrower stroke
     * lies over the centre of the wider one.
     */
    private final Paint accentPaint;
    private final Paint innerPaint;
    private final Paint outerPaint;
    /**
     * Holds the view's own bounds after setLocationRect, but SINGLE-mode drawing overwrites it
     * with the selected image layout's rect, so it is scratch state shared by both paths.
     */
    private RectF locationRect;
    private float handleStroke;
    private float thickStroke;
    /**
     * Gates all drawing: while false, onDraw draws nothing, not even through the super call.
     */
    public boolean showHints;
    private Bitmap bitmap;
    private ImageLayout imageLayout;
    /**
     * Cumulative multipliers applied only to the end points of rect-layout lines in ALL mode; both
     * start at 1 and change only through scaleXBy and scaleYBy.
     */
    private float scaleX;
    private float scaleY;
    private LayoutState puzzleModel;
    private HintMode hintMode;
    /**
     * The location rect grown by paddingLayout on every side; its origin and size become the
     * view's margins and size.
     */
    private RectF paddedRect;
    private float paddingLayout;
    private float edgeInset;
    private float thinStroke;
    /**
     * Fraction of a side's length cut from each end of a bar: 0.4 leaves the middle 20%, so a
     * divider 500 px tall gets a bar from 200 to 300 px below its top.
     */
    private float ratio;

    public HintControlLayout(Context context, LayoutState puzzleModel) {
        super(context);
        this.showHints = false;
        this.thickStroke = 4.0f;
        this.thinStroke = 2.5f;
        this.edgeInset = 5.0f;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.ratio = 0.4f;
        this.handleStroke = 6.0f;
        this.hintMode = HintMode.ALL;
        this.puzzleModel = puzzleModel;
        // The dp defaults set above are converted to pixels here, so every later length is in
        // screen pixels; ratio and the scale factors stay unitless.
        this.edgeInset = DensityUtils.dpToPx(context, this.edgeInset);
        this.thinStroke = DensityUtils.dpToPx(context, this.thinStroke);
        this.handleStroke = DensityUtils.dpToPx(context, this.handleStroke);
        this.thickStroke = DensityUtils.dpToPx(context, this.thickStroke);
        (this.accentPaint = new Paint()).setColor(Color.parseColor("#FF866B"));
        this.accentPaint.setStrokeWidth(this.thinStroke);
        this.accentPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.outerPaint = new Paint()).setColor(Color.parseColor("#ffffff"));
        this.outerPaint.setStrokeWidth(this.handleStroke);
        this.outerPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.innerPaint = new Paint()).setColor(Color.parseColor("#ffffff"));
        this.innerPaint.setStrokeWidth(this.thickStroke);
        this.innerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.locationRect = new RectF();
        this.accentPaint.setAntiAlias(true);
        this.innerPaint.setAntiAlias(true);
        this.outerPaint.setAntiAlias(true);
    }

    // Orders the two end points; nothing is drawn here.
    private void drawHandle(Canvas canvas, PointF pointF, PointF pointF2) {
        PointF pointF3 = new PointF();
        PointF pointF4 = new PointF();
        if (Math.round(pointF.x) < Math.round(pointF2.x)) {
            pointF3.set(pointF);
            pointF4.set(pointF2);
        } else if (Math.round(pointF.x) != Math.round(pointF2.x)) {
            pointF3.set(pointF2);
            pointF4.set(pointF);
        } else if (pointF.y < pointF2.y) {
            pointF3.set(pointF);
            pointF4.set(pointF2);
        } else {
            pointF3.set(pointF2);
            pointF4.set(pointF);
        }
    }

    /**
     * Multiplies rather than sets, so calls with 2 and then 0.5 leave scaleX back at 1.
     */
    public void scaleXBy(float n) {
        this.scaleX *= n;
    }

    public void scaleYBy(float n) {
        this.scaleY *= n;
    }

    /**
     * Uses a Rect only as four flags: a side is 1 when imageLayout sits in a list that borders a
     * divider on that side and 0 otherwise, with lower and upper shape-group children mapping to
     * bottom and top, and composite lists to right and left.
     */
    public Rect getShowOrientation() {
        final LayoutState puzzleModel = this.puzzleModel;
        final Rect rect = new Rect();
        // A layout found in several groups just sets the same flag again, so duplicates change
        // nothing.
        for (final ShapeGroup shapeGroup : puzzleModel.getShapeLayouts()) {
            if (shapeGroup.getLowerChildren().indexOf(this.imageLayout) != -1) {
                rect.bottom = 1;
            }
            if (shapeGroup.getUpperChildren().indexOf(this.imageLayout) != -1) {
                rect.top = 1;
            }
        }
        for (final CompositeImageLayout compositeImageLayout : puzzleModel.getControlLayouts()) {
            // A composite's right list holds the layouts left of its divider (the builder's left
            // rects), so for them the divider lies along their right edge.
            if (compositeImageLayout.getRightLayouts().indexOf(this.imageLayout) != -1) {
                rect.right = 1;
            }
            if (compositeImageLayout.getLeftLayouts().indexOf(this.imageLayout) != -1) {
                rect.left = 1;
            }
        }
        return rect;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.showHints) {
            super.onDraw(canvas);
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                this.bitmap = BitmapUtils2.decodeResource(this.getResources(), R.mipmap.hint_control_icon);
            }
            // ALL mode: a centred vertical bar for each composite, a centred horizontal bar for
            // each shape group, then an inset bar on each rect layout's line.
            if (this.hintMode == HintMode.ALL) {
                // One RectF is reused for every item, since fillLocationRect overwrites it each
                // time.
                final RectF rectF = new RectF();
                for (final LayoutItem layoutItem : this.puzzleModel.getControlLayouts()) {
                    layoutItem.fillLocationRect(rectF);
                    final PointF pointF = new PointF(rectF.left + rectF.width() / 2.0f, rectF.top + this.edgeInset);
                    final PointF pointF2 = new PointF(rectF.left + rectF.width() / 2.0f, rectF.bottom - this.edgeInset);
                    this.drawHandle(canvas, pointF, pointF2);
                    // Only y is trimmed, so the bar stays on the item's vertical centre line; top
                    // 0 and height 500 give y from 200 to 300.
                    pointF.y = rectF.top + rectF.height() * this.ratio;
                    pointF2.y = rectF.bottom - rectF.height() * this.ratio;
                    canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, this.outerPaint);
                    canvas.drawLine(pointF.x, pointF.y, pointF2.x, pointF2.y, this.innerPaint);
                }
                for (final LayoutItem layoutItem2 : this.puzzleModel.getShapeLayouts()) {
                    layoutItem2.fillLocationRect(rectF);
                    final PointF pointF3 = new PointF(rectF.left + this.edgeInset, rectF.top + rectF.height() / 2.0f);
                    final PointF pointF4 = new PointF(rectF.right - this.edgeInset, rectF.top + rectF.height() / 2.0f);
                    this.drawHandle(canvas, pointF3, pointF4);
                    // Same trimming along x, for a horizontal bar through the item's vertical
                    // midpoint.
                    pointF3.x = rectF.left + rectF.width() * this.ratio;
                    pointF4.x = rectF.right - rectF.width() * this.ratio;
                    canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, this.outerPaint);
                    canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, this.innerPaint);
                }
                for (final LineImageLayout lineImageLayout : this.puzzleModel.getRectLayouts()) {
                    final CropRegion line = lineImageLayout.getLine();
                    final PointF pointF5 = new PointF();
                    // PointF.set copies the values, so scaling in place leaves the line's own
                    // extreme points untouched; pointF6 and pointF7 are the same object as
                    // pointF5, as pointF9 and pointF10 are pointF8.
                    pointF5.set(line.getSExtremePoint());
                    final PointF pointF6 = pointF5;
                    pointF6.x *= this.scaleX;
                    final PointF pointF7 = pointF5;
                    pointF7.y *= this.scaleY;
                    final PointF pointF8 = new PointF();
                    pointF8.set(line.getEExtremePoint());
                    final PointF pointF9 = pointF8;
                    pointF9.x *= this.scaleX;
                    final PointF pointF10 = pointF8;
                    pointF10.y *= this.scaleY;
                    // line.k is the slope that picks the bar's direction inside drawInsetLine.
                    this.drawInsetLine(canvas, line.k, pointF5, pointF8);
                }
            } else if (this.hintMode == HintMode.SINGLE && this.imageLayout != null) {
                final Rect showOrientation = this.getShowOrientation();
                // From here on locationRect holds the image layout's rect rather than this view's
                // bounds.
                this.imageLayout.fillLocationRect(this.locationRect);
                final PointF pointF11 = new PointF();
                final PointF pointF12 = new PointF();
                // Left flag: vertical bar on the left edge, trimmed to the middle of the height;
                // top 100 and bottom 300 give y from 180 to 220.
                if (showOrientation.left == 1) {
                    final PointF pointF13 = pointF11;
                    final float n = this.locationRect.left;
                    pointF13.x = n;
                    final float n2 = this.locationRect.top;
                    final float edgeInset = this.edgeInset;
                    pointF11.y = n2 + edgeInset;
                    pointF12.x = n;
                    final PointF pointF15 = pointF12;
                    final float n3 = this.locationRect.bottom;
                    final float n4 = n3;
                    pointF15.y = n4 - edgeInset;
                    this.drawHandle(canvas, pointF11, pointF12);
                    final PointF pointF16 = pointF11;
                    final float n5 = this.locationRect.top;
                    final float ratio = this.ratio;
                    final float height = this.locationRect.height();
                    final float n6 = ratio * height;
                    pointF16.y = n5 + n6;
                    final PointF pointF17 = pointF12;
                    final float n7 = n3;
                    final float ratio2 = this.ratio;
                    final float height2 = this.locationRect.height();
                    final float n8 = ratio2 * height2;
                    pointF17.y = n7 - n8;
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.outerPaint);
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.innerPaint);
                }
                // Right flag: the same vertical bar on the right edge; the two points are reused,
                // but every branch sets all their coordinates before drawing, so nothing carries
                // over from an earlier branch.
                if (showOrientation.right == 1) {
                    final PointF pointF18 = pointF11;
                    final float n9 = this.locationRect.right;
                    pointF18.x = n9;
                    final float n10 = this.locationRect.top;
                    final float edgeInset2 = this.edgeInset;
                    pointF11.y = n10 + edgeInset2;
                    pointF12.x = n9;
                    final PointF pointF20 = pointF12;
                    final float n11 = this.locationRect.bottom;
                    final float n12 = n11;
                    pointF20.y = n12 - edgeInset2;
                    this.drawHandle(canvas, pointF11, pointF12);
                    final PointF pointF21 = pointF11;
                    final float n13 = this.locationRect.top;
                    final float ratio3 = this.ratio;
                    final float height3 = this.locationRect.height();
                    final float n14 = ratio3 * height3;
                    pointF21.y = n13 + n14;
                    final PointF pointF22 = pointF12;
                    final float n15 = n11;
                    final float ratio4 = this.ratio;
                    final float height4 = this.locationRect.height();
                    final float n16 = ratio4 * height4;
                    pointF22.y = n15 - n16;
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.outerPaint);
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.innerPaint);
                }
                // Top flag: horizontal bar along the top edge, trimmed along x by ratio of the
                // width.
                if (showOrientation.top == 1) {
                    final PointF pointF23 = pointF11;
                    final float n17 = this.locationRect.left;
                    final float edgeInset3 = this.edgeInset;
                    pointF23.x = n17 + edgeInset3;
                    final PointF pointF24 = pointF11;
                    final float n18 = this.locationRect.top;
                    pointF24.y = n18;
                    final PointF pointF25 = pointF12;
                    final float n19 = this.locationRect.right;
                    final float n20 = n19;
                    pointF25.x = n20 - edgeInset3;
                    pointF12.y = n18;
                    this.drawHandle(canvas, pointF11, pointF12);
                    final PointF pointF26 = pointF11;
                    final float n21 = this.locationRect.left;
                    final float ratio5 = this.ratio;
                    final float width = this.locationRect.width();
                    final float n22 = ratio5 * width;
                    pointF26.x = n21 + n22;
                    final PointF pointF27 = pointF12;
                    final float n23 = n20;
                    final float ratio6 = this.ratio;
                    final float width2 = this.locationRect.width();
                    final float n24 = ratio6 * width2;
                    pointF27.x = n23 - n24;
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.outerPaint);
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.innerPaint);
                }
                // Bottom flag: the same horizontal bar along the bottom edge; several flags can be
                // set together, giving up to four bars.
                if (showOrientation.bottom == 1) {
                    final PointF pointF28 = pointF11;
                    final float n25 = this.locationRect.left;
                    final float edgeInset4 = this.edgeInset;
                    pointF28.x = n25 + edgeInset4;
                    final PointF pointF29 = pointF11;
                    final float n26 = this.locationRect.bottom;
                    pointF29.y = n26;
                    final PointF pointF30 = pointF12;
                    final float n27 = this.locationRect.right;
                    final float n28 = n27;
                    pointF30.x = n28 - edgeInset4;
                    pointF12.y = n26;
                    this.drawHandle(canvas, pointF11, pointF12);
                    final PointF pointF31 = pointF11;
                    final float n29 = this.locationRect.left;
                    final float ratio7 = this.ratio;
                    final float width3 = this.locationRect.width();
                    final float n30 = ratio7 * width3;
                    pointF31.x = n29 + n30;
                    final PointF pointF32 = pointF12;
                    final float n31 = n28;
                    final float ratio8 = this.ratio;
                    final float width4 = this.locationRect.width();
                    final float n32 = ratio8 * width4;
                    pointF32.x = n31 - n32;
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.outerPaint);
                    canvas.drawLine(pointF11.x, pointF11.y, pointF12.x, pointF12.y, this.innerPaint);
                }
                // Polygon layouts also get a slanted bar on each public edge.
                if (this.imageLayout instanceof LinePathImageLayout) {
                    if (this.bitmap == null || this.bitmap.isRecycled()) {
                        this.bitmap = BitmapUtils2.decodeResource(this.getResources(), R.mipmap.hint_control_icon);
                    }
                    this.accentPaint.setStyle(Paint.Style.FILL);
                    final LinePathImageLayout linePathImageLayout = (LinePathImageLayout) this.imageLayout;
                    final List<PointF> oriVertexPointList = linePathImageLayout.getOriVertexPointList();
                    final List<CropRegion> lineList = linePathImageLayout.getLineList();
                    // Edge i runs from vertex i - 1 to vertex i, wrapping to the last vertex when
                    // i is 0; lineList must hold at least as many entries as there are vertices.
                    for (int i = 0; i < oriVertexPointList.size(); ++i) {
                        final CropRegion layoutLine = lineList.get(i);
                        if (layoutLine.isPublic()) {
                            final PointF pointF33 = oriVertexPointList.get(i);
                            PointF pointF34;
                            if (i == 0) {
                                pointF34 = oriVertexPointList.get(oriVertexPointList.size() - 1);
                            } else {
                                pointF34 = oriVertexPointList.get(i - 1);
                            }
                            this.drawInsetLine(canvas, layoutLine.k, pointF34, pointF33);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only stores the mode; it shows at the next draw, as no invalidate is issued here.
     */
    public void setHintControlState(final HintMode hintMode) {
        this.hintMode = hintMode;
    }

    public void setImageLayout(final ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    @Override
    public void setLocationRect(final RectF locationRect) {
        // Copied, so later changes to the caller's rect do not move this view; padding is read
        // from paddingLayout now, so setPaddingLayout must come first to count, and rect (10, 20,
        // 110, 220) with padding 5 gives (5, 15, 115, 225).
        this.locationRect = new RectF(locationRect);
        this.paddedRect = new RectF();
        this.paddedRect.left = this.locationRect.left - this.paddingLayout;
        this.paddedRect.right = this.locationRect.right + this.paddingLayout;
        this.paddedRect.top = this.locationRect.top - this.paddingLayout;
        this.paddedRect.bottom = this.locationRect.bottom + this.paddingLayout;
        this.applyLayoutParams();
    }

    /**
     * Only stored; it applies at the next setLocationRect.
     */
    public void setPaddingLayout(final float paddingLayout) {
        this.paddingLayout = paddingLayout;
    }

    @Override
    public void setVisibility(final int n) {
        // The animation is replaced only when visibility actually changes, so repeated calls with
        // the same value do not restart it; 0 (VISIBLE) plays hint_show and any other value
        // hint_hide.
        if (n != this.getVisibility()) {
            this.clearAnimation();
            this.setAnimation((n == 0) ? AnimationUtils.loadAnimation(this.getContext(), R.anim.hint_show) : AnimationUtils.loadAnimation(this.getContext(), R.anim.hint_hide));
        }
        super.setVisibility(n);
    }

    /**
     * Empty, as are the other child methods: this overlay keeps no children, and its bounds change
     * only through setLocationRect.
     */
    @Override
    public void addLowerChild(LayoutItem item) {

    }

    @Override
    public void addUpperChild(LayoutItem item) {

    }
    @Override
    public void removeLowerChild(LayoutItem item) {

    }

    @Override
    public void removeUpperChild(LayoutItem item) {

    }

    // Draws the short hint bar centred on the segment between the two points, oriented by the line's slope.
    private void drawInsetLine(final Canvas canvas, final float n, final PointF pointF, final PointF pointF2) {
        final PointF pointF3 = new PointF();
        final PointF pointF4 = new PointF();
        // Orders the points left to right by rounded x, and top to bottom when the rounded x
        // values tie, so pointF3 is always the first end; the branches below rely on this order.
        if (Math.round(pointF.x) < Math.round(pointF2.x)) {
            pointF3.set(pointF);
            pointF4.set(pointF2);
        } else if (Math.round(pointF.x) != Math.round(pointF2.x)) {
            pointF3.set(pointF2);
            pointF4.set(pointF);
        } else if (pointF.y < pointF2.y) {
            pointF3.set(pointF);
            pointF4.set(pointF2);
        } else {
            pointF3.set(pointF2);
            pointF4.set(pointF);
        }
        // Segment length; n2 is the share of it left after removing edgeInset, scaling the x and y
        // spans for the handle points passed to drawHandle.
        final double sqrt = Math.sqrt(Math.pow(pointF3.x - pointF4.x, 2.0) + Math.pow(pointF3.y - pointF4.y, 2.0));
        final float edgeInset = this.edgeInset;
        Double.isNaN(edgeInset);
        final float n2 = (float)((sqrt - edgeInset) / sqrt);
        final float n3 = Math.abs(pointF4.x - pointF3.x) * n2;
        final float n4 = Math.abs(pointF4.y - pointF3.y) * n2;
        final PointF pointF5 = new PointF();
        final PointF pointF6 = new PointF();
        // For k <= 0 the y offset takes the opposite sign, stepping up from pointF3 and down from
        // pointF4 while x steps inward.
        if (n <= 0.0f) {
            final PointF pointF7 = pointF5;
            final float n5 = pointF3.x + n3;
            final float n6 = pointF3.y - n4;
            pointF7.x = n5;
            pointF7.y = n6;
            final PointF pointF8 = pointF6;
            final float n7 = pointF4.x - n3;
            final float n8 = pointF4.y + n4;
            pointF8.x = n7;
            pointF8.y = n8;
        } else if (Math.round(pointF3.x) == Math.round(pointF4.x)) {
            final PointF pointF9 = pointF5;
            final float n9 = pointF3.x;
            final float n10 = pointF3.y + this.edgeInset;
            pointF9.x = n9;
            pointF9.y = n10;
            final PointF pointF10 = pointF6;
            final float n11 = pointF4.x;
            final float n12 = pointF4.y - this.edgeInset;
            pointF10.x = n11;
            pointF10.y = n12;
        } else {
            final PointF pointF11 = pointF5;
            final float n13 = pointF3.x + n3;
            final float n14 = pointF3.y + n4;
            pointF11.x = n13;
            pointF11.y = n14;
            final PointF pointF12 = pointF6;
            final float n15 = pointF4.x - n3;
            final float n16 = pointF4.y - n4;
            pointF12.x = n15;
            pointF12.y = n16;
        }
        this.drawHandle(canvas, pointF5, pointF6);
        // The drawn bar keeps the middle of the segment: each end moves inward by ratio of the x
        // and y spans.
        final float n17 = Math.abs(pointF4.x - pointF3.x) * this.ratio;
        final float n18 = Math.abs(pointF4.y - pointF3.y) * this.ratio;
        final PointF pointF13 = new PointF();
        final PointF pointF14 = new PointF();
        // With ratio 0.4, pointF3 (0, 100), pointF4 (100, 0) and k <= 0 give n17 = n18 = 40 and a
        // bar from (40, 60) to (60, 40); pointF3 (0, 0), pointF4 (100, 100) and k > 0 reach the
        // last branch and give (40, 40) to (60, 60).
        if (n <= 0.0f) {
            final PointF pointF15 = pointF13;
            final float n19 = pointF3.x + n17;
            final float n20 = pointF3.y - n18;
            pointF15.x = n19;
            pointF15.y = n20;
            final PointF pointF16 = pointF14;
            final float n21 = pointF4.x - n17;
            final float n22 = pointF4.y + n18;
            pointF16.x = n21;
            pointF16.y = n22;
        } else if (Math.round(pointF3.x) == Math.round(pointF4.x)) {
            final PointF pointF17 = pointF13;
            final float n23 = pointF3.x;
            final float n24 = pointF3.y + n18;
            pointF17.x = n23;
            pointF17.y = n24;
            final PointF pointF18 = pointF14;
            final float n25 = pointF4.x;
            final float n26 = pointF4.y - n18;
            pointF18.x = n25;
            pointF18.y = n26;
        } else {
            final PointF pointF19 = pointF13;
            final float n27 = pointF3.x + n17;
            final float n28 = pointF3.y + n18;
            pointF19.x = n27;
            pointF19.y = n28;
            final PointF pointF20 = pointF14;
            final float n29 = pointF4.x - n17;
            final float n30 = pointF4.y - n18;
            pointF20.x = n29;
            pointF20.y = n30;
        }
        canvas.drawLine(pointF13.x, pointF13.y, pointF14.x, pointF14.y, this.outerPaint);
        canvas.drawLine(pointF13.x, pointF13.y, pointF14.x, pointF14.y, this.innerPaint);
    }

    private void applyLayoutParams() {
        // Requires a RelativeLayout parent; adding 0.5 before the int cast rounds non-negative
        // values to the nearest pixel, so a left of 4.6 becomes 5, and the truncated constructor
        // sizes are replaced by rounded ones.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)this.paddedRect.width(), (int)this.paddedRect.height());
        layoutParams.leftMargin = (int)(this.paddedRect.left + 0.5f);
        layoutParams.topMargin = (int)(this.paddedRect.top + 0.5f);
        layoutParams.width = (int)(this.paddedRect.width() + 0.5f);
        layoutParams.height = (int)(this.paddedRect.height() + 0.5f);
        this.setLayoutParams(layoutParams);
    }

    @Override
    public String getName() {
        // Always null; setName below keeps nothing.
        return null;
    }

    public void setName(final String s) {
    }

    /**
     * Changes visibility with no show or hide animation: it clears any running one and bypasses
     * the animating override above.
     */
    public void applyVisibility(final int visibility) {
        this.clearAnimation();
        super.setVisibility(visibility);
    }

    /**
     * Leaves the given rect untouched, so callers get back whatever it already held.
     */
    @Override
    public void fillLocationRect(RectF rectF) {

    }

    /**
     * Empty, as are the extend methods: dragging dividers never resizes this overlay through them.
     */
    @Override
    public void moveUp(float dy) {

    }

    @Override
    public void moveDown(float dy) {

    }

    @Override
    public void extendRight(float dx) {

    }

    @Override
    public void extendLeft(float dx) {

    }

    /**
     * SINGLE hints only the shared edges of the set image layout; ALL hints every divider of the
     * model.
     */
    public enum HintMode
    {
        SINGLE,
        ALL;

    }
}
