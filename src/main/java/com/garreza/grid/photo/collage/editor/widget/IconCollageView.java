/*
 * Draws a collage template's thumbnail as three stacked children: a centre-cropped background
 * image, a cell area that receives the template's cell views, and a number label in the
 * bottom-right corner. The one-argument addView and removeAllViews are redirected to the cell
 * area, so callers fill that area as if it were this view. When shadows are on and a LayoutState
 * is set, the cell area paints an offset, blurred rectangle under each cell before drawing its
 * children. setSelected swaps the whole tile's background colour.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;

/**
 * Thumbnail of one collage template in the layout strip: the template's cells (added as children)
 * over an optional background, with its number and a highlight when selected.
 */
public class IconCollageView extends RelativeLayout {

    private final ImageView bgImage;
    private final RelativeLayout content;
    private final TextView title;
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LayoutState puzzle;
    private boolean shadowVisible;

    /** Side of a thumbnail's cell area in pixels; the templates are laid out on it. */
    public static int getIconSize(Context context) {
        // Four fifths of the value_75dp dimension, with integer division rounding down; if the
        // dimension resolves to 150 px, the result is 150 * 4 / 5 = 120 px.
        return context.getResources().getDimensionPixelOffset(R.dimen.value_75dp) * 4 / 5;
    }

    public IconCollageView(Context context) {
        super(context);
        int size = getIconSize(context);
        shadowPaint.setColor(Color.argb(120, 0, 0, 0));
        shadowPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
        bgImage = new ImageView(context);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams bgParams = new LayoutParams(size, size);
        bgParams.addRule(CENTER_IN_PARENT);
        addView(bgImage, bgParams);
        content = new RelativeLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // The shadows are drawn before super.dispatchDraw, so they lie beneath the cell
                // views.
                if (shadowVisible && puzzle != null) {
                    RectF rect = new RectF();
                    for (ImageLayout layout : puzzle.getImageLayouts()) {
                        // Each cell's padded rectangle, shifted 2 px right and 2 px down, gives
                        // the drop-shadow offset.
                        layout.copyPaddedRect(rect);
                        rect.offset(2, 2);
                        canvas.drawRect(rect, shadowPaint);
                    }
                }
                super.dispatchDraw(canvas);
            }
        };
        content.setWillNotDraw(false);
        LayoutParams contentParams = new LayoutParams(size, size);
        contentParams.addRule(CENTER_IN_PARENT);
        addView(content, contentParams);
        title = new TextView(context);
        title.setTextSize(10);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        titleParams.addRule(ALIGN_PARENT_RIGHT);
        addView(title, titleParams);
    }

    /** Cells go into the cell area. */
    @Override
    public void addView(View child) {
        // Only this one-argument form is redirected. The two-argument calls in the constructor
        // still add the background, cell area and label to this layout itself.
        content.addView(child);
    }

    @Override
    public void removeAllViews() {
        // Clears only the cells, so the background image and the number label survive a refill.
        content.removeAllViews();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The highlight is a plain background colour on the whole tile, reset to transparent when
        // the tile is deselected.
        setBackgroundColor(selected ? Color.rgb(255, 120, 80) : Color.TRANSPARENT);
    }

    /** The first tile is highlighted the same way as the others. */
    public void setFirstSelected(boolean selected) {
        setSelected(selected);
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    /** The template whose cells cast the shadow. */
    public void setPuzzle(LayoutState puzzle) {
        this.puzzle = puzzle;
    }

    public void setShadowVisibility(int visibility) {
        // Any value other than VISIBLE turns shadows off, INVISIBLE and GONE alike. Invalidating
        // the cell area repaints it with or without them.
        shadowVisible = visibility == VISIBLE;
        content.invalidate();
    }

    public void release() {
        // Drops the bitmap and the template reference; the shadow pass skips a null template, so a
        // released tile draws no shadows.
        bgImage.setImageBitmap(null);
        puzzle = null;
    }
}
