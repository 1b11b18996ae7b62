/*
 * Draws a soft drop shadow behind every image cell of a collage layout, either on screen in onDraw
 * or into a caller's canvas sized for an exported bitmap in drawPuzzleShadow. For each cell it
 * reads the cell's padded rectangle and mask drawer type, then setShape switches the shared
 * renderer field to one of four pre-built shadow shapes. It may then square the bounds or attach a
 * path before the renderer draws. Both drawing paths need setPuzzle to have been called first, and
 * they share the renderer, rectRenderer corner radius and specialRenderer state, so the last
 * cell's settings persist until the next cell overwrites them.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CircleMaskRenderer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutClipDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.SpecialShapeMaskDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;
import com.garreza.grid.photo.collage.editor.shadow.OvalShadowShape;
import com.garreza.grid.photo.collage.editor.shadow.PathShadowShape;
import com.garreza.grid.photo.collage.editor.shadow.RectShadowShape;
import com.garreza.grid.photo.collage.editor.shadow.ShadowDepth;
import com.garreza.grid.photo.collage.editor.shadow.ShadowParams;
import com.garreza.grid.photo.collage.editor.shadow.ShadowShape;
import com.garreza.grid.photo.collage.editor.shadow.SpecialShadowShape;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import java.util.List;

public class ShadowBackgroundView extends View {

    /**
     * Created once with depth 3 and reused for every on-screen shadow; drawPuzzleShadow builds its
     * own rescaled copy per cell and leaves this one untouched.
     */
    private ShadowParams params;

    public enum ShapeType{
        RECT,
        OVAL,
        PATH,
        SPECIAL_PATH
    }

    /**
     * Points at one of the four renderer instances below and is only reassigned through setShape,
     * so it always holds the shape picked for the most recent cell.
     */
    private ShadowShape renderer = null;
    private OvalShadowShape circleRenderer;
    private RectShadowShape rectRenderer;
    private PathShadowShape pathRenderer;
    private SpecialShadowShape specialRenderer;

    /**
     * Scratch rectangle reused by onDraw for each cell so no allocation happens per frame; its
     * contents are overwritten on every iteration.
     */
    private RectF bounds;

    private LayoutState puzzle;

    /**
     * The corner radius before screen scaling is layoutScale * layoutRound; layoutScale keeps the
     * design width until setPuzzle replaces it with the puzzle's own scale.
     */
    private float layoutRound = 0.0f;
    private float layoutScale = ScreenScaler.designWidth;

    /**
     * Only forwarded to the special-shape renderer, and only in onDraw.
     */
    private float strokeWidth;

    public ShadowBackgroundView(Context context) {
        super(context);
        init();
    }

    public ShadowBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shadow params must exist before any renderer receives them, and the rectangle renderer is
     * the default until a cell selects another shape.
     */
    private void init(){
        // Init shadow params
        params = new ShadowParams();
        params.init(getContext(), ShadowDepth.Depth3);
        // Create a renderer
        circleRenderer = new OvalShadowShape();
        rectRenderer = new RectShadowShape();
        pathRenderer = new PathShadowShape();

        specialRenderer = new SpecialShadowShape(getContext());

        renderer = rectRenderer;
        // Create a layout bound as initiation
        bounds = new RectF();
    }



    /**
     * Stored only; it takes effect on the next onDraw pass for cells drawn with the special-shape
     * renderer.
     */
    public void setPathStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Nothing is drawn while no puzzle is set; otherwise each cell is processed in list order,
     * with its bounds computed, its shape chosen, then its params and path set before drawShadow.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Render the shadow of every image layout
        if (puzzle != null) {
            List<ImageLayout> imageLayouts = puzzle.getImageLayouts();
            for (ImageLayout imageLayout : imageLayouts) {
                imageLayout.copyPaddedRect(bounds);
                // The padded rectangle is in layout coordinates, so the view's left and top
                // padding is added to line the shadow up with content drawn inside the padding.
                bounds.left += getPaddingLeft();
                bounds.right += getPaddingLeft();
                bounds.top += getPaddingTop();
                bounds.bottom += getPaddingTop();
                // The rectangle renderer gets this radius for every cell, even when another shape
                // is chosen, so it is always current if a later cell falls back to RECT.
                rectRenderer.setCornerRadius(ScreenScaler.getSharedInstance().scaleX(layoutScale * layoutRound));
                // The first matching drawer type wins; a null or unrecognised drawer fails every
                // instanceof test and falls back to RECT.
                if (imageLayout.getLayoutDraw() instanceof SpecialShapeMaskDrawer){
                    setShape(ShapeType.SPECIAL_PATH);
                }
                else if (imageLayout.getLayoutDraw() instanceof CircleMaskRenderer)
                    setShape(ShapeType.OVAL);
                else if (imageLayout.getLayoutDraw() instanceof LayoutClipDrawer)
                    setShape(ShapeType.PATH);
                else
                    setShape(ShapeType.RECT);
                // Make the oval shape square
                makeSquare(bounds);
                // Check render type
                if (renderer instanceof SpecialShadowShape){
                    SpecialShadowShape renderer = (SpecialShadowShape) this.renderer;
                    renderer.setStrokeWidth(strokeWidth);
                }

                // Bounds are truncated to int, e.g. a left edge of 10.7 becomes 10.
                renderer.setParams(params, (int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                // The path comes from getPath for line-based cells and from getDrawPath for
                // shape-based cells, and it replaces whatever path the shared renderer held from
                // an earlier cell.
                if (renderer instanceof PathShadowShape && imageLayout instanceof LinePathImageLayout){
                    ((PathShadowShape) renderer).setPath(((LinePathImageLayout) imageLayout).getPath());
                }
                if (renderer instanceof PathShadowShape && imageLayout instanceof ShapePathImageLayout){
                    ((PathShadowShape) renderer).setPath(((ShapePathImageLayout) imageLayout).getDrawPath());
                }
                if (renderer instanceof SpecialShadowShape && imageLayout instanceof SpecialShapePathImageLayout){
                    ((SpecialShadowShape) renderer).setPath(((SpecialShapePathImageLayout) imageLayout).getDrawPath());

                }
                renderer.drawShadow(canvas);
            }
        }
    }

    /**
     * getScale is read at once, so the argument must not be null; no redraw is requested here.
     */
    public void setPuzzle(LayoutState puzzle) {
        this.puzzle = puzzle;
        layoutScale = puzzle.getScale();
    }

    public void setLayoutRound(float round) {
        this.layoutRound = round;
    }

    /**
     * Acts on the view passed in, which need not be this one, and leaves it unchanged below API
     * 11.
     */
    public void useSoftwareLayer(View v) {
        if (Build.VERSION.SDK_INT >= 11) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Output mapping per cell: shift by half the margin, scale by scaleX/scaleY, then rescale each
     * edge with scaleRatio, using the bitmap and max widths for x and the bitmap and max heights
     * for y. The puzzle must already be set, because its cell list is read without a null check.
     */
    public void drawPuzzleShadow(Canvas canvas, float scaleX,float scaleY, float marginRound, int bitmapWidth, int bitmapHeight, int maxWidth, int maxHeight) {
        ScreenScaler screenInfo = ScreenScaler.getSharedInstance();
        Matrix matrix = new Matrix();
        float halfMargin = marginRound / 2.0f;
        // Because both steps are post-concatenated, the translation applies before the scale: with
        // marginRound 20, scaleX 2 and x 100, the mapped x is (100 + 10) * 2 = 220.
        matrix.postTranslate(halfMargin, halfMargin);
        matrix.postScale(scaleX, scaleY);
        RectF rect = new RectF();
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            RectF targetRect = new RectF();
            imageLayout.copyPaddedRect(rect);
            // Transform the layout bound
            matrix.mapRect(rect);
            targetRect.left = ScreenScaler.scaleRatio(rect.left, bitmapWidth, maxWidth);
            targetRect.right = ScreenScaler.scaleRatio(rect.right, bitmapWidth, maxWidth);
            targetRect.top = ScreenScaler.scaleRatio(rect.top, bitmapHeight, maxHeight);
            targetRect.bottom = ScreenScaler.scaleRatio(rect.bottom, bitmapHeight, maxHeight);

            // Check image shape
            rectRenderer.setCornerRadius(screenInfo.scaleByDesign(layoutScale * layoutRound, Math.max(canvas.getWidth(), canvas.getHeight())));

            if (imageLayout.getLayoutDraw() instanceof SpecialShapeMaskDrawer){
                setShape(ShapeType.SPECIAL_PATH);
            }
            else if (imageLayout.getLayoutDraw() instanceof CircleMaskRenderer)
                setShape(ShapeType.OVAL);
            else if (imageLayout.getLayoutDraw() instanceof LayoutClipDrawer)
                setShape(ShapeType.PATH);
            else {
                setShape(ShapeType.RECT);
            }
            // Make the oval shape square
            makeSquare(targetRect);

            // Set for every cell, whichever renderer is active, so the special renderer always
            // knows the output size.
            specialRenderer.setBitmapSize(bitmapWidth, bitmapHeight);

            // A fresh instance per cell, because its offsets and blurs are rescaled in place and
            // reusing one would compound the scaling on every iteration.
            ShadowParams params = new ShadowParams();
            params.init(getContext(), ShadowDepth.Depth3);

            // Scale the shadow params from the view height to the bitmap height
            params.bottomOffset = ScreenScaler.scaleRatio(params.bottomOffset, bitmapHeight, getHeight());
            params.topOffset = ScreenScaler.scaleRatio(params.topOffset, bitmapHeight, getHeight());
            params.bottomBlur = ScreenScaler.scaleRatio(params.bottomBlur, bitmapHeight, getHeight());
            params.topBlur = ScreenScaler.scaleRatio(params.topBlur, bitmapHeight, getHeight());


            renderer.setParams(params, (int) targetRect.left, (int) targetRect.top, (int) targetRect.right, (int) targetRect.bottom);
            if (renderer instanceof PathShadowShape && imageLayout instanceof LinePathImageLayout){

                // Path shapes get bounds starting at the origin because the path built below
                // already carries absolute output coordinates, which includes the doubled
                // half-margin offset.
                renderer.setParams(params, 0, 0, (int) targetRect.right, (int) targetRect.bottom);

                Path drawPath = new Path();
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;

                // Rounded cells use the Bezier list in triples (start, control, end), so its size
                // must be a multiple of three or get(i + 1) or get(i + 2) throws.
                if (linePathImageLayout.getLayoutRound() != 0.0f){
                    List<PointF> bpoints = linePathImageLayout.getBezierPointList();
                    Boolean isFirst = true;
                    for (int i = 0; i < bpoints.size(); i += 3){
                        float px1 = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i).x, bitmapWidth, maxWidth) * scaleX;
                        float py1 = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i).y, bitmapWidth, maxWidth) * scaleX;
                        // Only the first point starts the path; the lineTo that follows it adds a
                        // zero-length segment, and each later triple links on from the previous
                        // end point.
                        if (isFirst){
                            isFirst = false;
                            drawPath.moveTo(px1, py1);
                        }
                        drawPath.lineTo(px1, py1);
                        float controlPx = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i + 1).x, bitmapWidth, maxWidth) * scaleX;
                        float controlPy = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i + 1).y, bitmapWidth, maxWidth) * scaleX;
                        float px2 = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i + 2).x, bitmapWidth, maxWidth) * scaleX;
                        float py2 = halfMargin * 2 + ScreenScaler.scaleRatio(bpoints.get(i + 2).y, bitmapWidth, maxWidth) * scaleX;
                        drawPath.quadTo(controlPx, controlPy, px2, py2);
                    }
                }
                else {
                    Boolean isFirst = true;
                    for (PointF point : linePathImageLayout.getVertexPointList()){
                        float px = halfMargin * 2 + ScreenScaler.scaleRatio(point.x, bitmapWidth, maxWidth) * scaleX;
                        float py = halfMargin * 2 + ScreenScaler.scaleRatio(point.y, bitmapWidth, maxWidth) * scaleX;
                        if (isFirst){
                            isFirst = false;
                            drawPath.moveTo(px, py);
                        }
                        Log.i("MyData", "name " + linePathImageLayout.getName() + " x " + px + " y " + py);
                        drawPath.lineTo(px, py);
                    }
                }

                // Closing joins the last point back to the first so the shadow fills a closed
                // outline.
                drawPath.close();
                ((PathShadowShape) renderer).setPath(drawPath);
            }
            else if (renderer instanceof PathShadowShape && imageLayout instanceof ShapePathImageLayout){
                renderer.setParams(params, 0, 0, (int) targetRect.right, (int) targetRect.bottom);

                ShapePathImageLayout shapePathImageLayout = (ShapePathImageLayout) imageLayout;
                Path drawPath = new Path(shapePathImageLayout.getDrawPath());
                RectF drawRect = new RectF();
                shapePathImageLayout.copyPaddedRect(drawRect);

                // Uniform scale from layout units to output pixels; for example, bitmapWidth 2000,
                // scaleX 1 and maxWidth 1000 give 2.
                float ratio = bitmapWidth * scaleX / maxWidth;

                // Scale the path, then move it to the layout position
                Matrix pathScaleMat = new Matrix();
                // The path is scaled about the origin first and then moved to the cell's mapped
                // left and top, so the translation itself is not scaled.
                pathScaleMat.setScale(ratio, ratio);
                pathScaleMat.postTranslate(halfMargin * 2 + ScreenScaler.scaleRatio(drawRect.left, bitmapWidth, maxWidth) * scaleX,
                        halfMargin * 2 + ScreenScaler.scaleRatio(drawRect.top, bitmapHeight, maxHeight) * scaleY);

                drawPath.transform(pathScaleMat);

                drawPath.close();

                ((PathShadowShape) renderer).setPath(drawPath);
            }
            else if (renderer instanceof SpecialShadowShape && imageLayout instanceof SpecialShapePathImageLayout){
                renderer.setParams(params, 0, 0, (int) targetRect.right, (int) targetRect.bottom);

                SpecialShapePathImageLayout specialShapePathImageLayout = (SpecialShapePathImageLayout) imageLayout;
                Path drawPath = new Path(specialShapePathImageLayout.getDrawPath());
                RectF drawRect = new RectF();
                specialShapePathImageLayout.copyPaddedRect(drawRect);

                float ratio = bitmapWidth * scaleX / maxWidth;

                // Scale the path, then move it to the layout position
                Matrix pathScaleMat = new Matrix();
                pathScaleMat.setScale(ratio, ratio);
                pathScaleMat.postTranslate(halfMargin * 2 + ScreenScaler.scaleRatio(drawRect.left, bitmapWidth, maxWidth) * scaleX,
                        halfMargin * 2 + ScreenScaler.scaleRatio(drawRect.top, bitmapHeight, maxHeight) * scaleY);

                drawPath.transform(pathScaleMat);

                drawPath.close();

                ((SpecialShadowShape) renderer).setPath(drawPath);
            }
            // Special shapes are drawn as a bitmap: the shape bitmap's alpha is extracted through
            // a paint with a blur of radius 15, then drawn at alpha 80 of 255. The canvas is
            // shifted by the offset that extractAlpha reports, converted from dp to px, and
            // shifted back afterwards so later cells are not displaced.
            if (renderer instanceof SpecialShadowShape){

                // Draw a blurred alpha copy of the shape, shifted by the extracted offset
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setAlpha(80);
                mPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
                int[] offsetXY = new int[2];
                Bitmap shadowBitmap = ((SpecialShadowShape) renderer).createShadowBitmap(2.0f).extractAlpha(mPaint, offsetXY);
                canvas.translate(-DensityUtils.dpToPx(getContext(), offsetXY[0]), -DensityUtils.dpToPx(getContext(), offsetXY[1]));

                canvas.drawBitmap(shadowBitmap, 0, 0, mPaint);

                canvas.translate(DensityUtils.dpToPx(getContext(), offsetXY[0]), DensityUtils.dpToPx(getContext(), offsetXY[1]));

            }
            else renderer.drawShadow(canvas);
        }
    }

    /**
     * Only reaches the rectangle or oval renderer; path shapes need the ShapeType overload.
     */
    @Deprecated
    public void setShape(boolean isRect) {
        if (isRect) {
            if (!(renderer instanceof RectShadowShape)) {
                renderer = rectRenderer;
            }
        } else {
            if (!(renderer instanceof OvalShadowShape)) {
                renderer = circleRenderer;
            }

        }
    }

    /**
     * Reassigns the field only when the current renderer is not already of the requested class, so
     * repeated calls for the same shape leave it unchanged.
     */
    public void setShape(ShapeType shapeType) {
        if (shapeType == ShapeType.RECT) {
            if (!(renderer instanceof RectShadowShape)) {
                renderer = rectRenderer;
            }
        } else if (shapeType == ShapeType.OVAL) {
            if (!(renderer instanceof OvalShadowShape)) {
                renderer = circleRenderer;
            }
        } else if (shapeType == ShapeType.PATH){
            if (!(renderer instanceof PathShadowShape)) {
                renderer = pathRenderer;
            }
        } else if (shapeType == ShapeType.SPECIAL_PATH){
            if (!(renderer instanceof SpecialShadowShape)) {
                renderer = specialRenderer;
            }
        }
    }

    /**
     * Only the oval renderer is affected. The longer side shrinks equally at both ends, keeping
     * the centre: a 100×60 box has its left and right moved in by 20 to become 60×60, and equal
     * sides give a space of 0 and no change.
     */
    private void makeSquare(RectF bounds) {
        // Skip if not circle shape
        if (renderer != circleRenderer) return;
        // Make the bound square
        if (bounds.width() < bounds.height()) {
            float space = (bounds.height() - bounds.width()) / 2;
            bounds.top += space;
            bounds.bottom -= space;
        } else {
            float space = (bounds.width() - bounds.height()) / 2;
            bounds.left += space;
            bounds.right -= space;
        }
    }
}
