/*
 * Marks the selected image layout with an accent border and keeps four PullButtonViews centred on
 * the midpoints of its edges. setLocationRect stores the layout's rect, places this view in its
 * RelativeLayout parent through a padded copy and moves the buttons; the extend and move methods
 * then shift single edges of both rects and patch the existing layout params in place.
 * setShowButton shows a button only on sides where the layout borders a divider of the
 * LayoutState, and the buttons appear only once setBtnFather adds them to a parent.
 * setLocationRect has to run before the edge, padding, selection and fill methods, which all read
 * rect.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LayoutItem;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapeGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CompositeImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;

import java.util.List;

public class SelectedLayout extends View implements LayoutItem {
    /**
     * Bounds of the selected layout in the parent's coordinates; the buttons are centred on its
     * edges.
     */
    private RectF rect;
    /**
     * rect with padding applied; its origin and size become this view's margins and size, and the
     * rectangle border uses its size.
     */
    private RectF paddedRect;
    private float paddingValue;
    private Paint borderPaint;
    /**
     * Whole pixels, so halving it in onDraw is integer division: a 5 px border gives an offset of
     * 2.
     */
    private int borderWidth;
    private ImageLayout selectedLayout;
    private ViewGroup buttonParent;
    private PullButtonView topButton;
    private PullButtonView rightButton;
    private PullButtonView bottomButton;
    private PullButtonView leftButton;

    public SelectedLayout(Context context)
    {
        super(context);
        this.borderPaint = new Paint();
        this.borderWidth = DensityUtils.dpToPx(context, 2.25f);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.parseColor("#FF866B"));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        // Created here but shown only after setBtnFather adds them to a parent.
        this.topButton = new PullButtonView(context);
        this.rightButton = new PullButtonView(context);
        this.bottomButton = new PullButtonView(context);
        this.leftButton = new PullButtonView(context);
    }

    private void enableSoftwareLayer(View view) {
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE; setLayerType exists from API 11 on, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(1, null);
        }
    }

    @Override
    public void addUpperChild(LayoutItem item) {

    }

    @Override
    public void removeLowerChild(LayoutItem item) {

    }

    @Override
    public void extendRight(float dx) {
        // Moves only the right edge, so the width changes and the left margin stays; adding 1
        // before truncating gives 101 for both 100.3 and 100.0, and the params are edited in place
        // without setLayoutParams.
        this.rect.right += dx;
        this.paddedRect.right += dx;
        ((RelativeLayout.LayoutParams)this.getLayoutParams()).width = (int)(this.paddedRect.width() + 1.0f);
        this.updateButtonPositions();
    }

    @Override
    public void extendLeft(float dx) {
        // Moves the left edge and the left margin together, so the right edge stays put; the
        // margin is truncated here, not rounded as in applyRectLayoutParams.
        this.rect.left += dx;
        this.paddedRect.left += dx;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        layoutParams.leftMargin = (int)this.paddedRect.left;
        layoutParams.width = (int)(this.paddedRect.width() + 1.0f);
        this.updateButtonPositions();
    }

    @Override
    public void moveDown(float dy) {
        // Only the bottom edge moves: a positive dy makes the view taller, and the top margin
        // stays the same.
        this.rect.bottom += dy;
        this.paddedRect.bottom += dy;
        ((RelativeLayout.LayoutParams)this.getLayoutParams()).height = (int)(this.paddedRect.height() + 1.0f);
        this.updateButtonPositions();
    }

    @Override
    public void addLowerChild(LayoutItem item) {

    }

    @Override
    public void removeUpperChild(LayoutItem item) {

    }

    public ImageLayout getSelectedImageLayout() {
        return this.selectedLayout;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Polygon layouts are outlined along their path, all others with a rectangle.
        if (this.selectedLayout instanceof LinePathImageLayout) {
            this.enableSoftwareLayer(this);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            final LinePathImageLayout linePathImageLayout = (LinePathImageLayout)this.selectedLayout;
            final Path path = new Path();
            // Copied into a new Path so the transform below leaves the layout's own path
            // unchanged.
            path.addPath(linePathImageLayout.getPath());
            final Matrix matrix = new Matrix();
            // Shrinks the path by one border width and shifts it by half of one, so the stroke
            // centred on it stays inside the rect: width 200 and border 6 scale x by 0.97, mapping
            // 0 to 3 and 200 to 197, whose stroke reaches 200.
            matrix.setScale((this.rect.width() - this.borderWidth) / this.rect.width(), (this.rect.height() - this.borderWidth) / this.rect.height());
            matrix.postTranslate(this.borderWidth / 2, this.borderWidth / 2);
            path.transform(matrix);
            canvas.drawPath(path, this.borderPaint);
        }
        else if (this.rect != null) {
            // Inset by half the border on each side so the whole stroke fits inside the padded
            // size.
            canvas.drawRect(new RectF(this.borderWidth / 2, this.borderWidth / 2, this.paddedRect.width() - this.borderWidth / 2, this.paddedRect.height() - this.borderWidth / 2), this.borderPaint);
        }
    }

    /**
     * Must be called only once, since Android rejects adding a view that already has a parent.
     */
    public void setBtnFather(final ViewGroup buttonParent) {
        this.buttonParent = buttonParent;
        this.buttonParent.addView(this.topButton);
        this.buttonParent.addView(this.bottomButton);
        this.buttonParent.addView(this.leftButton);
        this.buttonParent.addView(this.rightButton);
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // Padding grows the rect outward on every side: rect (10, 20, 110, 220) with padding 3
        // becomes (7, 17, 113, 223), and fresh layout params replace the old ones.
        this.rect = new RectF(locationRect);
        this.paddedRect = new RectF();
        this.paddedRect.left = this.rect.left - this.paddingValue;
        this.paddedRect.right = this.rect.right + this.paddingValue;
        this.paddedRect.top = this.rect.top - this.paddingValue;
        this.paddedRect.bottom = this.rect.bottom + this.paddingValue;
        this.applyRectLayoutParams();
        this.updateButtonPositions();
    }

    public void setLayoutPuzzle(final LayoutState layoutState) {

    }

    public void setPaddingLayout(final float paddingValue) {
        // Moves each side inward from rect, the opposite of setLocationRect: rect (0, 0, 100, 100)
        // with padding 4 gives (4, 4, 96, 96); it needs rect, paddedRect and RelativeLayout params
        // to exist and edits those params in place.
        this.paddingValue = paddingValue;
        this.paddedRect.left = this.rect.left + this.paddingValue;
        this.paddedRect.right = this.rect.right - this.paddingValue;
        this.paddedRect.top = this.rect.top + this.paddingValue;
        this.paddedRect.bottom = this.rect.bottom - this.paddingValue;
        this.applyPaddedLayoutParams();
    }

    public void setSelectedImageLayout(final ImageLayout selectedLayout) {
        // Drops any padding by resetting paddedRect to rect, then installs fresh layout params;
        // rect must already be set.
        this.selectedLayout = selectedLayout;
        this.paddedRect = new RectF();
        this.paddedRect.left = this.rect.left;
        this.paddedRect.right = this.rect.right;
        this.paddedRect.top = this.rect.top;
        this.paddedRect.bottom = this.rect.bottom;
        this.applyRectLayoutParams();
        this.requestLayout();
    }

    public void setShowButton(final LayoutState layoutState) {
        // Null means the side borders no divider; any match sets the flag to 1, so a layout listed
        // in several groups still yields one flag.
        Integer n = null;
        Integer n3 = null;
        final List<ShapeGroup> shapeLayouts = layoutState.getShapeLayouts();
        Integer n4 = null;
        for (final ShapeGroup shapeGroup : shapeLayouts) {
            if (shapeGroup.getLowerChildren().indexOf(this.selectedLayout) != -1) {
                n4 = 1;
            }
            if (shapeGroup.getUpperChildren().indexOf(this.selectedLayout) != -1) {
                n = 1;
            }
        }
        Integer n5 = null;
        // A composite's right list switches on the right button and its left list the left button.
        for (final CompositeImageLayout compositeImageLayout : layoutState.getControlLayouts()) {
            if (compositeImageLayout.getRightLayouts().indexOf(this.selectedLayout) != -1) {
                n5 = 1;
            }
            if (compositeImageLayout.getLeftLayouts().indexOf(this.selectedLayout) == -1) {
                continue;
            }
            n3 = 1;
        }
        // 4 is INVISIBLE, so hidden buttons keep their place in the layout, and 0 is VISIBLE.
        this.topButton.setVisibility(n != null ? 0 : 4);
        this.bottomButton.setVisibility(n4 != null ? 0 : 4);
        this.leftButton.setVisibility(n3 != null ? 0 : 4);
        this.rightButton.setVisibility(n5 != null ? 0 : 4);
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void fillLocationRect(RectF rectF) {
        // Copies the unpadded rect, so setLocationRect must have run first.
        rectF.set(this.rect);
    }

    @Override
    public void moveUp(float dy) {
        // Moves the top edge and the top margin together, so the bottom stays fixed and the height
        // changes by -dy.
        this.rect.top += dy;
        this.paddedRect.top += dy;
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        layoutParams.topMargin = (int)this.paddedRect.top;
        layoutParams.height = (int)(this.paddedRect.height() + 1.0f);
        this.updateButtonPositions();
    }

    private void applyPaddedLayoutParams() {
        // Edits the current params rather than replacing them, so RelativeLayout.LayoutParams must
        // already be set, for example by applyRectLayoutParams.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        layoutParams.leftMargin = (int)(this.paddedRect.left + 0.5f);
        layoutParams.topMargin = (int)(this.paddedRect.top + 0.5f);
        layoutParams.width = (int)(this.paddedRect.width() + 0.5f);
        layoutParams.height = (int)(this.paddedRect.height() + 0.5f);
    }

    private void applyRectLayoutParams() {
        // Builds and installs new params, rounding each value by adding 0.5 before the cast.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)this.paddedRect.width(), (int)this.paddedRect.height());
        layoutParams.leftMargin = (int)(this.paddedRect.left + 0.5f);
        layoutParams.topMargin = (int)(this.paddedRect.top + 0.5f);
        layoutParams.width = (int)(this.paddedRect.width() + 0.5f);
        layoutParams.height = (int)(this.paddedRect.height() + 0.5f);
        this.setLayoutParams(layoutParams);
    }

    private void updateButtonPositions() {
        if (this.topButton != null) {
            // Buttons sit on the edge midpoints of the unpadded rect: rect (0, 0, 200, 100) puts
            // the top button at (100, 0) and the left one at (0, 50).
            this.topButton.setCenter(this.rect.left + this.rect.width() / 2.0f, this.rect.top);
        }
        if (this.bottomButton != null) {
            this.bottomButton.setCenter(this.rect.left + this.rect.width() / 2.0f, this.rect.bottom);
        }
        if (this.leftButton != null) {
            this.leftButton.setCenter(this.rect.left, this.rect.top + this.rect.height() / 2.0f);
        }
        if (this.rightButton != null) {
            this.rightButton.setCenter(this.rect.right, this.rect.top + this.rect.height() / 2.0f);
        }
    }

    @Override
    public String getName() {
        return null;
    }

    public void setName(final String s) {
    }
}
