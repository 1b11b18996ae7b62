/*
 * Hosts a photo and a cutout overlay on top of it, stacked in the same frame. 300 ms after
 * construction, both children are resized to the on-screen size of the displayed image and
 * centred, and the overlay is told how far that rectangle is offset inside this layout. The bitmap
 * being edited is kept here and shown in the image view. getResultBitmap crops it through the
 * overlay using the image view's matrix and size, then stores the overlay's path. getPath
 * therefore returns null until getResultBitmap has run with a non-null edit bitmap.
 */
package com.garreza.grid.photo.collage.editor.newsticker.cutout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.view.CutoutView;

public class CutoutLayout extends FrameLayout {

    private ImageView imageView;

    private CutoutView cutoutView;

    /**
     * Bitmap being edited. setEditBitmap recycles the previous one when it is replaced by a
     * different bitmap.
     */
    private Bitmap editBitmap;

    /**
     * Captured from the overlay on each successful getResultBitmap call, and null before the first
     * one.
     */
    private Path path;

    /**
     * Starts as this layout's width and becomes the displayed image width once a drawable is
     * present. originalHeight follows the same rule.
     */
    public int originalWidth;

    public int originalHeight;


    public CutoutLayout(Context context) {
        this(context, null);
    }

    public CutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.cutout_fragment_cutout_layout, this, true);

        imageView = findViewById(R.id.select_photo_view);
        cutoutView = findViewById(R.id.graf_cut_view);

        ProgressBar mLoading = findViewById(R.id.loading_progress);
        View mMapMaskView = findViewById(R.id.map_mask_view);

        // Reading sizes here rather than in the constructor matters: at construction getWidth()
        // and getHeight() are still 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //实际图片的宽高
                adjustLayoutSize();

                // A full-height image leaves spare width, so the overlay shifts horizontally by
                // half of it. For example, a 1080x1500 layout showing a 900x1500 image shifts x by
                // 90. Otherwise the shift is vertical.
                if (getHeight() == originalHeight) {
                    //左右平移
                    cutoutView.onViewChanged(true, (getWidth() - originalWidth) / 2.0f, 0);
                } else {
                    //上下平移
                    cutoutView.onViewChanged(false, 0, (getHeight() - originalHeight) / 2.0f);
                }

            }
        }, 300);
    }

    /**
     * 调整布局大小
     */
    private void adjustLayoutSize() {
        originalWidth = getWidth();
        originalHeight = getHeight();

        if (imageView != null && imageView.getDrawable() != null) {
            // The drawable's bounds are used as the unscaled image size.
            int intrinsicWidth = imageView.getDrawable().getBounds().width();
            int intrinsicHeight = imageView.getDrawable().getBounds().height();

            float[] f = new float[10];
            imageView.getImageMatrix().getValues(f);
            // The matrix scale turns that size into displayed pixels: a 2000x1500 image at scale
            // 0.54 becomes 1080x810.
            float sx = f[Matrix.MSCALE_X];
            float sy = f[Matrix.MSCALE_Y];

            //得到实际图片的显示宽高
            originalWidth = (int) (intrinsicWidth * sx);
            originalHeight = (int) (intrinsicHeight * sy);
        }

        // One params object is shared by both children, so the image and the overlay occupy the
        // identical centred rectangle.
        LayoutParams params = new LayoutParams(originalWidth, originalHeight);
        params.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(params);
        imageView.setLayoutParams(params);

    }


    /**
     * 获取cutoutView window坐标
     */
    public int[] getLocation() {
        // Holds the x then y window coordinates of the overlay.
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        return location;
    }

    /**
     * 设置Activity及cutoutView的window坐标
     */

    public void setLocationParam(Activity activity) {
        cutoutView.setActivityLocation(activity, getLocation());
    }


    public Bitmap getResultBitmap() {

        // With no edit bitmap, a new blank 20x20 ARGB_8888 bitmap is returned and path is left
        // unchanged.
        if (editBitmap == null) {
            return Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        }
        // The path is read after the crop, so it matches the state the crop used.
        Bitmap bitmap = cutoutView.cropBitmap(editBitmap, imageView.getImageMatrix(), imageView.getWidth(), imageView.getHeight());
        path = cutoutView.getPath();
        return bitmap;
    }

    public void setDraw(boolean draw) {
        cutoutView.setDraw(draw);
    }

    public void setEditBitmap(Bitmap bitmap) {
        // The old bitmap is recycled only if it differs from the new one and is not already
        // recycled; passing the same bitmap again keeps it usable.
        if (editBitmap != null && editBitmap != bitmap && !editBitmap.isRecycled()) {
            editBitmap.recycle();
            editBitmap = null;
        }
        editBitmap = bitmap;
        imageView.setImageBitmap(editBitmap);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        cutoutView.setMaskBitmap(bitmap);
    }

    public void setCutoutBitmap(Bitmap maskBitmap, int shapeId) {
        cutoutView.setMaskBitmapWithShape(maskBitmap, shapeId);
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener pointerMoveListener) {
        if (cutoutView != null) {
            cutoutView.setOnPointerMoveListener(pointerMoveListener);
        }
    }

    public Path getPath() {
        return path;
    }

    /**
     * Returns true when there is no overlay; otherwise it reports whether the overlay holds a
     * mask.
     */
    public boolean isCutoutReady() {
        if (cutoutView != null) {
            return cutoutView.hasMask();
        } else {
            return true;
        }
    }
}
