/*
 * A zoomable image cell of a collage: each cell keeps its bounds in the parent as locationRect,
 * insets them by the padding into paddedRect, and uses paddedRect as its RelativeLayout position
 * and size. Edge moves and child add/remove calls update this cell and are then passed on to
 * layoutListener. Touches are only handled while layoutPuzzle reports a bordered layout; when a
 * drag leaves the cell's shape, the gesture is handed to layoutPuzzle. setLocationRect must run
 * before any edge move, padding change, hit test or touch, because those read locationRect,
 * paddedRect and the layout params it installs.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CanvasDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.PathShapeDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.SpecialShapeMaskDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.SwitchLedsLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.ImageViewTouch;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.ImageViewTouchBase;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.ShapeViewTouch;

/**
 * Pan and zoom come from ShapeViewTouch, layout edits come through the LayoutItem methods, and
 * single taps are reported to the SelectedLayoutListener.
 */
public class ImageLayout extends ShapeViewTouch implements LayoutItem, ImageViewTouch.OnSingleTapListener {
    /**
     * Source URI of the image; createLayoutAt copies it to the new layout.
     */
    private Uri oriImageUri;
    /**
     * When true and no CanvasDrawer is set, onDraw dims the image with translucent black.
     */
    private boolean avoid = false;
    /**
     * When true, the minimum zoom is 0.1 instead of 1, and scrollBy translates freely.
     */
    private boolean freeMove = false;
    private String name = null;
    private int order = 0;
    /**
     * Gesture counter read in onTouchEvent: above 1 it is reset to 0 instead of handing the drag
     * to layoutPuzzle.
     */
    private int point = 0;
    private CanvasDrawer layoutDraw;
    private float paddingLayout;
    private Bitmap bitmap;
    private boolean maskColorEnabled;
    private int maskColor;
    private LayoutItem layoutListener;
    private LayoutState layoutPuzzle;
    /**
     * Cell bounds in parent coordinates, before padding.
     */
    protected RectF locationRect;
    /**
     * locationRect inset by paddingLayout on all four sides; this is what the view's margins and
     * size follow.
     */
    protected RectF paddedRect;
    /**
     * Image record kept in step with the bitmap; flips mark it dirty.
     */
    private com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem bitwithuri;
    private FilterType gpuFilterType = FilterType.NOFILTER;
    private SelectedLayoutListener selectedLayoutListener;
    /**
     * Copy of the rect from the first setLocationRect call only; later calls leave it unchanged.
     */
    private RectF initialLocationRect;
    private int imageSize;

    private ItemConfig imageExtras;

    public interface SelectedLayoutListener {
        public void onLayoutSelected(ImageLayout selectedLayout);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenScaler.getScreenRatioHeight(getContext());
        ScreenScaler.getScreenRatioWidth(getContext());
        initListeners();
    }

    public ImageLayout(Context context) {
        super(context, null);
        ScreenScaler.getScreenRatioHeight(getContext());
        ScreenScaler.getScreenRatioWidth(getContext());
        initListeners();
    }

    public void copyPaddedRect(RectF outRect) {
        outRect.set(paddedRect);
    }

    @Override
    public void loadBitmapScaled(Bitmap bm, Matrix matrix, float min, float max) {
        // Stores the bitmap and mirrors it to the ImageItem before the base class loads it, so
        // both refer to the same bitmap. The display type is set to NONE before the super call, so
        // this load uses it.
        bitmap = bm;
        if (bitwithuri != null) bitwithuri.setBitmap(bm);
        setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.loadBitmapScaled(bm, matrix, min, max);
    }

    public void loadRotatedBitmap(Bitmap bitmap, Matrix matrix) {
        // Java's % keeps the sign, so 450 becomes 90 and -90 stays -90; both are non-zero and
        // cause a rotated copy. Rotations of 0 or 360 skip the copy.
        if (bitwithuri != null && bitwithuri.getRotation() % 360 != 0){
            int rotation = bitwithuri.getRotation() % 360;
                Matrix mMatrix = new Matrix();
                mMatrix.postRotate(
                        (float) rotation, (float) (bitmap.getWidth() / 2), (float) (bitmap.getHeight() / 2)
                );
                // createBitmap sizes the result to fit the rotated bounds, so a 400x300 image
                // rotated 90 degrees comes back as 300x400, with filtering on.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
        }
        loadBitmap(bitmap, matrix);
    }

    public void loadBitmap(Bitmap bitmap, Matrix matrix) {
        // Free-move cells may shrink to 0.1x so the whole image can sit inside the cell; others
        // stay at 1x or more. The maximum is 4x in both cases.
        if (freeMove) {
            loadBitmapScaled(bitmap, matrix, 0.1f, 4f);
        } else {
            loadBitmapScaled(bitmap, matrix, 1f, 4f);
        }
    }

    private void applyLayoutParams() {
        // The constructor's truncated sizes are overwritten just below by values rounded with
        // +0.5; for example, a left of 10.6 gives a margin of 11.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) paddedRect.width(), (int) paddedRect.height());
        lp.leftMargin = (int) (paddedRect.left + .5f);
        lp.topMargin = (int) (paddedRect.top + .5f);
        lp.width = (int) (paddedRect.width() + .5f);
        lp.height = (int) (paddedRect.height() + .5f);
        setLayoutParams(lp);
    }

    private void initListeners() {
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // do nothing
                return false;
            }
        });
        this.setSingleTapListener(this);
    }

    @Override
    public void moveDown(float delta) {
        // Moves the bottom edge by delta (positive means down) on both rects. The height is only
        // written back while the padded rect is not inverted, and +1 makes a 99.4 height into 100.
        locationRect.bottom = locationRect.bottom + delta;
        paddedRect.bottom = paddedRect.bottom + delta;
        if (paddedRect.top < paddedRect.bottom) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).height = (int) (paddedRect.height() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.moveDown(delta);
        }
    }

    @Override
    public void extendLeft(float delta) {
        // Moves the left edge by delta; a positive delta shrinks the cell. The margin follows the
        // new left, and the width gets the same +1 as moveDown.
        locationRect.left = locationRect.left + delta;
        paddedRect.left = paddedRect.left + delta;
        if (paddedRect.left < paddedRect.right) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = (int) (paddedRect.left);
            ((RelativeLayout.LayoutParams) getLayoutParams()).width = (int) (paddedRect.width() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.extendLeft(delta);
        }
    }

    @Override
    public void moveUp(float delta) {
        // Moves the top edge by delta. The top margin and the height are updated together, so the
        // bottom stays in place.
        locationRect.top = locationRect.top + delta;
        paddedRect.top = paddedRect.top + delta;
        if (paddedRect.top < paddedRect.bottom) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = (int) (paddedRect.top);
            ((RelativeLayout.LayoutParams) getLayoutParams()).height = (int) (paddedRect.height() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.moveUp(delta);
        }
    }

    @Override
    public void extendRight(float delta) {
        // Moves the right edge by delta; only the width changes, because the left margin is fixed.
        locationRect.right = locationRect.right + delta;
        paddedRect.right = paddedRect.right + delta;
        if (paddedRect.left < paddedRect.right) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).width = (int) (paddedRect.width() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.extendRight(delta);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Any LayoutItem matches when getName returns the same String reference, and two null
        // names also match. Every other object gives false, since this object is itself a
        // LayoutItem.
        if (object instanceof LayoutItem) {
            return !(this.name != ((LayoutItem) object).getName());
        }
        if (this == object) {
            return true;
        }
        return false;
    }

    /**
     * x and y are in parent coordinates. Path shapes are tested in cell-local coordinates, and
     * other cells are tested against the unpadded location rect.
     */
    public boolean containsPoint(float x, float y) {
        if (getLayoutDraw() instanceof PathShapeDrawer) {
            return ((PathShapeDrawer) getLayoutDraw()).containsPoint(x - locationRect.left, y - locationRect.top);
        }
        RectF rect = new RectF();
        fillLocationRect(rect);
        return rect.contains(x, y);
    }

    /**
     * pointF is in this cell's local coordinates and is changed in place to parent coordinates.
     * The new layout is centred on that point and carries this cell's image, display matrix, mask,
     * URI, size, filter and ImageItem.
     */
    public SwitchLedsLayout createLayoutAt(PointF pointF) {
        SwitchLedsLayout tmpLayout = new SwitchLedsLayout(getContext());
        // use the original bounds, not the inset bounds
        RectF rect = new RectF();
        fillLocationRect(rect);
        // Without a bitmap rect, the new layout is returned bare, with no location or bitmap set.
        if(getBitmapRect() == null){
            return tmpLayout;
        }
        float height = getBitmapRect().bottom - getBitmapRect().top;
        float width = getBitmapRect().right - getBitmapRect().left;

        // Caps the size at 500 on each side and keeps the aspect ratio. For example, 1000x600
        // first becomes 833.3x500, then 500x300.
        if (height > 500f) {
            width = width * 500f / height;
            height = 500f;
        }

        if (width > 500f) {
            height = height * 500f / width;
            width = 500f;
        }

        pointF.x = pointF.x + rect.left;
        pointF.y = pointF.y + rect.top;

        rect.set(pointF.x - (width / 2), pointF.y - (height / 2), pointF.x + (width / 2), pointF.y + (height / 2));
        tmpLayout.scaleWidth = width;
        tmpLayout.scaleHeight = height;
        tmpLayout.setLocationRect(rect);
        tmpLayout.setName(getName());
        // The new layout starts with this cell's display matrix and a fixed 1x to 4x zoom range,
        // whatever freeMove is.
        tmpLayout.loadBitmapScaled(bitmap, getDisplayMatrix(), 1f, 4f);
        tmpLayout.setImageLayout(this);
        tmpLayout.setIsMaskColor(maskColorEnabled);
        tmpLayout.setMaskColor(maskColor);
        tmpLayout.setOriImageUri(oriImageUri);
        tmpLayout.setImageSize(imageSize);
        tmpLayout.setGpuFilterType(gpuFilterType);
        tmpLayout.setBitwithuri(bitwithuri);
        return tmpLayout;
    }

    @Override
    public void addUpperChild(LayoutItem child) {
        // Child bookkeeping belongs to layoutListener; with no listener set, these calls do
        // nothing.
        if (layoutListener != null) {
            layoutListener.addUpperChild(child);
        }
    }

    @Override
    public void removeUpperChild(LayoutItem child) {
        if (layoutListener != null) {
            layoutListener.removeUpperChild(child);
        }
    }

    @Override
    public void addLowerChild(LayoutItem child) {
        if (layoutListener != null) {
            layoutListener.addLowerChild(child);
        }
    }

    @Override
    public void removeLowerChild(LayoutItem child) {
        if (layoutListener != null) {
            layoutListener.removeLowerChild(child);
        }
    }

    public Bitmap getmBitmap() {
        return bitmap;
    }

    @Override
    public void fillLocationRect(RectF outRect) {
        outRect.set(locationRect);
    }

    @Override
    public void setImageBitmap(Bitmap imageBitmap) {
        // Same as loadBitmap with a null matrix, so the zoom range follows freeMove.
        if (freeMove) {
            loadBitmapScaled(imageBitmap, null, 0.1f, 4f);
        } else {
            loadBitmapScaled(imageBitmap, null, 1f, 4f);
        }
    }

    public void setPaddingLayout(float padding) {
        // For a SpecialShapeMaskDrawer the padding becomes the drawer's border width and
        // paddingLayout is not changed, so the rect below is rebuilt with the old padding.
        if (layoutDraw instanceof SpecialShapeMaskDrawer) {
            ((SpecialShapeMaskDrawer) layoutDraw).setBorderWidth(padding);
        } else
            paddingLayout = padding;
        paddedRect.left = locationRect.left + paddingLayout;
        paddedRect.right = locationRect.right - paddingLayout;
        paddedRect.top = locationRect.top + paddingLayout;
        paddedRect.bottom = locationRect.bottom - paddingLayout;
        updateLayoutMargins();
    }

    public boolean isMaskColor() {
        return maskColorEnabled;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setIsMaskColor(boolean b) {
        maskColorEnabled = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // layoutPuzzle is read here with no null check, so it must be set before touch events
        // arrive. While the layout is not bordered, every touch is ignored.
        boolean bordered = layoutPuzzle.isBordered();
        if (!bordered) {
            return false;
        }
        // getAction() keeps the pointer-index bits, so multi-touch pointer events match none of
        // the three branches and return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Local touch coordinates are shifted by the locationRect origin to match the
            // parent-space test in containsPoint. On Android, returning false for DOWN stops the
            // rest of the gesture from reaching this view.
            result = containsPoint(event.getX() + locationRect.left, event.getY() + locationRect.top);
            if (result) {
                super.onTouchEvent(event);
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            result = containsPoint(event.getX() + locationRect.left, event.getY() + locationRect.top);
            // When the finger leaves the shape, the move goes to layoutPuzzle with local
            // coordinates, unless point is above 1, in which case point is just reset to 0.
            if (!result){
                if (point > 1) {
                    point = 0;
                } else {
                    if (layoutPuzzle != null) {
                        layoutPuzzle.setEnabled(true);
                        layoutPuzzle.applyLayoutPoint(this, new PointF(event.getX(), event.getY()));
                    }
                }
                return false;
            }
            // While the move stays inside, this cell pans or zooms, and layoutPuzzle is disabled
            // so it does not react to the same drag.
            super.onTouchEvent(event);
            if (layoutPuzzle != null) {
                layoutPuzzle.setEnabled(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // layoutPuzzle is re-enabled on release; result is still false here.
            if(layoutPuzzle != null) {
                layoutPuzzle.setEnabled(true);
            }
            super.onTouchEvent(event);
        }
        return result;
    }

    private void updateLayoutMargins() {
        // Edits the existing params in place, so it relies on applyLayoutParams having installed
        // RelativeLayout params. An inverted padded rect leaves the old values untouched.
        if (paddedRect.left <= paddedRect.right && paddedRect.top <= paddedRect.bottom) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.leftMargin = (int) (paddedRect.left + .5f);
            lp.topMargin = (int) (paddedRect.top + .5f);
            lp.width = (int) (paddedRect.width() + .5f);
            lp.height = (int) (paddedRect.height() + .5f);

        }
    }

    public boolean isAvoid() {
        return avoid;
    }

    public void setIsAvoid(boolean b) {
        avoid = b;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A CanvasDrawer replaces all drawing, so the dim and mask overlays are only painted on
        // the plain image path.
        if (layoutDraw != null) {
            layoutDraw.draw(canvas);
        } else {
            super.onDraw(canvas);
            if (avoid) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
            if (maskColorEnabled) {
                canvas.drawColor(maskColor);
            }
        }
    }

    @Override
    protected void scrollBy(double x, double y) {
        // In free-move mode the offset is applied directly through the base class's scrollRect
        // (only left and top are used), bypassing the base scroll logic.
        if (freeMove) {
            scrollRect.set((float) x, (float) y, 0, 0);
            postTranslate(scrollRect.left, scrollRect.top);
        } else {
            super.scrollBy(x, y);
        }
    }



    @Override
    public String getName() {
        return name;
    }

    public void setName(String mName) {
        name = mName;
    }


    public void setLayoutDraw(CanvasDrawer layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public CanvasDrawer getLayoutDraw() {
        return layoutDraw;
    }

    @Override
    public void onSingleTap() {
        if (selectedLayoutListener != null) {
            selectedLayoutListener.onLayoutSelected(this);
        }
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setImageSize(int i) {
        imageSize = i;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageExtras(ItemConfig ItemConfig) {
        this.imageExtras = ItemConfig;
    }

    public ItemConfig getImageExtras() {
        return imageExtras;
    }

    public void setGpuFilterType(FilterType filterType) {
        this.gpuFilterType = filterType;
    }

    public FilterType getGpuFilterType() {
        return gpuFilterType;
    }

    public void setLayoutPuzzle(LayoutState layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    public void setSelectedLayoutListener(SelectedLayoutListener selectedLayoutListener) {
        this.selectedLayoutListener = selectedLayoutListener;
    }

    public void setLayoutListener(LayoutItem layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // Only the first rect is kept as the initial one.
        if (initialLocationRect == null) {
            initialLocationRect = new RectF(locationRect);
        }
        // The caller's rect is copied, so later changes to it do not move this cell; the listener
        // receives the caller's own rect.
        this.locationRect = new RectF(locationRect);
        paddedRect = new RectF();
        paddedRect.left = this.locationRect.left + paddingLayout;
        paddedRect.right = this.locationRect.right - paddingLayout;
        paddedRect.top = this.locationRect.top + paddingLayout;
        paddedRect.bottom = this.locationRect.bottom - paddingLayout;

        applyLayoutParams();

        if (layoutListener != null) {
            layoutListener.setLocationRect(locationRect);
        }
    }

    public void setmBitmap(Bitmap bitmap) {
        // The old bitmap is only dropped, not recycled. The ImageItem is updated before the field
        // is replaced.
        if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled()) {
            this.bitmap = null;
        }
        if (bitwithuri != null) bitwithuri.setBitmap(bitmap);
        this.bitmap = bitmap;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setFreeMove(boolean mFreeMove) {
        freeMove = mFreeMove;
    }

    public void flipHorizontal() {
        // A -1 x-scale mirrors the image, then zoomTo is called with the current scale. The
        // ImageItem is marked dirty; the Silently versions skip that step.
        postScale(-1f, 1f);
        zoomTo(getScale());
        invalidate();
        if (bitwithuri != null) bitwithuri.markDirty();
    }

    public void flipHorizontalSilently() {
        postScale(-1f, 1f);
        zoomTo(getScale());
        invalidate();
    }

    public void flipVertical() {
        postScale(1f, -1f);
        zoomTo(getScale());
        invalidate();
        if (bitwithuri != null) bitwithuri.markDirty();
    }

    public void flipVerticalSilently() {
        postScale(1f, -1f);
        zoomTo(getScale());
        invalidate();
    }

    public void setBitwithuri(com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem bitwithuri) {
        this.bitwithuri = bitwithuri;
    }

    public com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem getBitwithuri() {
        return bitwithuri;
    }

    /**
     * Shifts by half the difference between the bitmap and view size, using integer division; for
     * example, a height of 801 in a 600 view moves by 100. Nothing happens without a bitmap.
     */
    public void centerImage(boolean isVertical) {
        if (isVertical) {
            if (bitmap != null)
                postTranslate(0, (bitmap.getHeight() - getHeight()) / 2);
        } else {
            if (bitmap != null)
                postTranslate((bitmap.getWidth() - getWidth()) / 2, 0);
        }

    }


    public int getOrder() {
        return order;
    }

    public int getPoint() {
        return point;
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }
}
