/*
 * Holds the decoration layers drawn around a TextSticker's text, each a Drawable placed in a
 * rectangle that its subclass computes from the sticker's text metrics. addLayers adds them in a
 * fixed order: rect, left, center, right, bottom. drawLayers draws them in that order, so later
 * layers paint over earlier ones. updateBounds has each layer recompute its rectangle, then merges
 * the results into the group's bounds, and drawLayers shifts every rectangle by the given offset.
 * setAlpha hands one alpha to every layer's drawable, and clearLayers recycles their bitmaps
 * before emptying the list.
 */
package com.garreza.grid.photo.collage.editor.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import java.util.ArrayList;

public class TextLayerGroup {

    private Rect bounds;

    private ArrayList<TextLayer> layers;

    /**
     * Only keeps the value given to setAlpha so getAlpha can report it; no drawing in this class
     * uses this paint.
     */
    private Paint paint;

    public TextLayerGroup(TextSticker text) {
        this.bounds = new Rect();
        this.layers = new ArrayList<>();
        this.paint = new Paint();
    }

    public void drawLayers(Canvas canvas, int offsetX, int offsetY) {
        if (layers == null) return;
        // An exception from one layer stops the layers after it from drawing on this call; it is
        // printed, not rethrown.
        try {
            for(TextLayer layer:layers){
                layer.draw(canvas,offsetX,offsetY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void updateBounds() {
        if (layers == null) return;
        // Zero marks each edge as unset: while an edge is still 0 it takes the next layer's value
        // as is, and after that it only moves outward. For example, left edges 8 then -4 give 8,
        // then -4.
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        try {
            for(TextLayer layer:layers){
                try {
                    // Each layer recomputes its own rectangle first, so the union reflects current
                    // text metrics.
                    layer.updateBounds();
                    if(left==0)
                        left=layer.getBounds().left;

                    if(right==0)
                        right=layer.getBounds().right;

                    if(top==0)
                        top=layer.getBounds().top;

                    if(bottom==0)
                        bottom=layer.getBounds().bottom;

                    if(left>layer.getBounds().left){
                        left=layer.getBounds().left;
                    }

                    if(right<layer.getBounds().right){
                        right=layer.getBounds().right;
                    }

                    if(top>layer.getBounds().top){
                        top=layer.getBounds().top;
                    }

                    if(bottom<layer.getBounds().bottom){
                        bottom=layer.getBounds().bottom;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // When one layer fails, the edges gathered so far are written to bounds, and
                    // the loop carries on with the next layer.
                    bounds.set((int) left,(int) top,(int) right,(int) bottom);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // A failure outside the per-layer catch resets the union to an empty rectangle at the
            // origin.
            left=right=top=bottom=0;
        }
        // Float edges are truncated to int, so a right edge of 120.7 becomes 120; with no layers,
        // bounds becomes 0,0,0,0.
        bounds.set((int) left,(int) top,(int) right,(int) bottom);
    }

    /**
     * Because of the fixed order, RectLayer paints first and BottomLayer last; a null argument
     * simply leaves that layer out.
     */
    public void addLayers(RectLayer rectLayer, LeftLayer leftLayer, CenterLayer centerLayer, RightLayer rightLayer, BottomLayer bottomLayer) {
        if (rectLayer != null)
            this.layers.add(rectLayer);

        if (leftLayer != null)
            this.layers.add(leftLayer);

        if (centerLayer != null)
            this.layers.add(centerLayer);

        if (rightLayer != null)
            this.layers.add(rightLayer);

        if (bottomLayer != null)
            this.layers.add(bottomLayer);
    }

    /**
     * recycle2 nulls each drawable, and the list is emptied right after, so no layer gets recycled
     * twice. The updateBounds call then leaves bounds at 0,0,0,0.
     */
    public void clearLayers() {
        if (layers != null) {
            for (TextLayer layer : layers) {
                layer.recycle2();
            }
        }
        this.layers.clear();
        updateBounds();
    }


    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        for(TextLayer layer:layers){
            layer.setAlpha(alpha);
        }
    }

    /**
     * Base for one decoration. baseBounds holds constructor parameters whose meaning each subclass
     * defines. bounds holds the rectangle from the last updateBounds, relative to the text origin,
     * and draw shifts it by the offset.
     */
    public static abstract class TextLayer {
        protected TextSticker text;
        protected Drawable drawable;
        protected RectF baseBounds;
        protected RectF bounds;

        public void draw(Canvas canvas, int offsetX, int offsetY) {
            if (canvas != null && drawable != null && bounds != null) {
                // No decoration is drawn around empty text.
                if(text.getRawText().length()==0) return;
                // Drawable bounds are integer pixels, so each float edge is truncated before the
                // offset is added.
                drawable.setBounds((int)bounds.left + offsetX, (int)bounds.top + offsetY, (int)bounds.right + offsetX, (int)bounds.bottom + offsetY);
                drawable.draw(canvas);
            }
        }

        public RectF getBounds(){return this.bounds;}

        public abstract void updateBounds();

        /**
         * Detaches the callback and recycles the bitmap of a BitmapDrawable, so any other drawable
         * using that Bitmap can no longer draw it. drawable must be non-null here.
         */
        public void recycle2() {
            drawable.setCallback(null);
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
            this.drawable = null;
        }

        public void setAlpha(int alpha) {
            if(drawable!=null){
                this.drawable.setAlpha(alpha);
            }
        }
    }


    /**
     * Background rectangle behind the whole text; the four edges of rect are dp values, converted
     * to pixels once and used as padding.
     */
    public static class RectLayer extends TextLayer {

    public RectLayer(TextSticker text ,Drawable drawable, Rect rect) {
            this.text = text;
            this.drawable = drawable;
        this.baseBounds = new RectF(
                DensityUtils.dpToPx(text.getContext(), rect.left),
                DensityUtils.dpToPx(text.getContext(), rect.top),
                DensityUtils.dpToPx(text.getContext(), rect.right),
                DensityUtils.dpToPx(text.getContext(), rect.bottom));
        this.bounds = new RectF();
    }

    @Override
    public void updateBounds() {
        // Empty text gets a fixed placeholder of 15 dp by 30 dp. For example, at density 2 that is
        // 60 px, giving bounds 0,0,30,60.
        if(text.getRawText().length()==0) {
            int samll = DensityUtils.dpToPx(text.getContext(), 30f);
            bounds.set(0, 0, samll / 2, samll);
            return;
        }
        // The right edge works out to text width plus right padding, and the bottom to text height
        // plus bottom padding. For example, width 200 with paddings 10 and 10 spans x 10 to 210.
        bounds.set(
            baseBounds.left,
            baseBounds.top,
            baseBounds.left + (text.getTextBounds2().width() - baseBounds.left + baseBounds.right),
            baseBounds.top + (text.getTextBounds2().height() - baseBounds.top + baseBounds.bottom));

    }
}

    /**
     * Decoration to the left of the text. rect.left is a dp value converted to the pixel x of the
     * layer's right edge. rect.top, rect.right and rect.bottom stay as ratios: vertical offset and
     * height relative to text size, and width relative to height.
     */
    public static class LeftLayer extends TextLayer {
        public LeftLayer(TextSticker text ,Drawable drawable, RectF rect) {
            this.text = text;
            this.drawable = drawable;
            this.baseBounds = new RectF(
                DensityUtils.dpToPx(text.getContext(), rect.left),
                rect.top,
                rect.right,
                rect.bottom
            );
            this.bounds =new RectF();
        }

        @Override
        public void updateBounds() {
            Rect firstStringBounds = new Rect();
            String firstString = text.getRawText();
            text.getPaint().getTextBounds(firstString, 0, firstString.length(), firstStringBounds);
            // getTextBounds reports top relative to the baseline, negative above it, so
            // offsetHeight is the ink height above the baseline; it is added to both vertical
            // edges.
            int offsetHeight = -firstStringBounds.top;

            // Example at text size 40 with ratios 1.5 height, 0.5 width and -0.2 top, and an x of
            // 4: height 60, width 30, top -8. The layer spans x -26 to 4 and y -8 to 52, each plus
            // offsetHeight.
            float layerHeight = this.baseBounds.right*text.getPaint().getTextSize();
            float left = this.baseBounds.bottom * layerHeight;
            float top = this.baseBounds.top * text.getPaint().getTextSize();
            this.bounds.set(
                (int)(this.baseBounds.left - left),
                (int)top + offsetHeight,
                (int)this.baseBounds.left,
                offsetHeight + (int)(top + layerHeight)
            );
        }
    }

    /**
     * Mirror of LeftLayer placed after the text: only rect.left is converted from dp, and the
     * other three edges keep the same ratio meanings.
     */
    public static class RightLayer extends TextLayer {
        public RightLayer(TextSticker text , Drawable drawable, RectF rect) {
            this.text = text;
            this.drawable = drawable;
            this.baseBounds = new RectF(
                    DensityUtils.dpToPx(text.getContext(), rect.left),
                    rect.top,
                    rect.right,
                    rect.bottom
            );
            this.bounds = new RectF();
        }

    @Override
    public void updateBounds() {
        Rect firstStringBounds = new Rect();
        String firstString = text.getRawText();
        text.getPaint().getTextBounds(firstString, 0, firstString.length(), firstStringBounds);
        int offsetHeight = -firstStringBounds.top;

        float layerHeight = this.baseBounds.right * text.getPaint().getTextSize();
        float right = this.baseBounds.bottom * layerHeight;
        float top = this.baseBounds.top * text.getPaint().getTextSize();
        // The left edge is text width plus the converted offset, and the layer extends right by
        // the width ratio times its height. For example, width 200, offset 4, height 60 and ratio
        // 0.5 give x 204 to 234.
        float left = text.getTextBounds2().width();
        this.bounds.set(
                (int)(left + this.baseBounds.left),
                (int)top + offsetHeight,
                (int)(left + this.baseBounds.left + right),
                offsetHeight + (int)(top + layerHeight)
        );

    }
}

    /**
     * updateBounds changes nothing. With only the default constructor, drawable and bounds start
     * null, and draw skips the layer while either is null.
     */
    public static class CenterLayer extends TextLayer {

        @Override
        public void updateBounds() {
        }
    }

    /**
     * Like CenterLayer, updateBounds leaves the rectangle unchanged, so draw skips it until
     * drawable and bounds are set.
     */
    public static class BottomLayer extends TextLayer {

        @Override
        public void updateBounds() {
        }
    }
}
