/*
 * Stacks a BaseMatrixImageView and a CutoutView inflated from one layout, and routes all touches
 * to both. This frame intercepts every event, then sends each one first to the cutout view and
 * then to the image view. About 300 ms after construction, both children are resized to the
 * displayed image and centred, and the cutout view is told the margin through onScroll.
 * getResultBitmap passes the image view's bitmap, matrix, mapped corners and size to the cutout
 * view's crop and keeps its path. The other public methods forward settings to one of the two
 * children.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.garreza.grid.photo.collage.editor.R;

public class NewCutoutLayout extends FrameLayout {
    private BaseMatrixImageView imageView;

    private CutoutView cutoutView;

    /**
     * Recorded once by the first global layout pass.
     */
    private int measuredHeight;
    private int measuredWidth;

    /**
     * Set only by a successful getResultBitmap; null before that.
     */
    private Path path;

    /**
     * Public size given to both children by updateLayoutSize; it starts as this frame's size.
     */
    public int layoutHeight;
    public int layoutWidth;

    public NewCutoutLayout(Context context) {
        this(context, null);
    }

    public NewCutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCutoutLayout(Context context, AttributeSet attrs, int defaultAttr) {
        super(context, attrs, defaultAttr);

        initViews();
    }

    /**
     * Uses the drawable's size times the scale factors of the image view's image matrix, e.g. a
     * 400x300 drawable at scale 2 gives 800x600; with no drawable, this frame's own size is used.
     */
    private void updateLayoutSize() {
        layoutWidth = this.getWidth();
        layoutHeight = this.getHeight();

        if (imageView != null && imageView.getDrawable() != null) {
            int bitmapWidth = imageView.getDrawable().getBounds().width();
            int bitmapHeight = imageView.getDrawable().getBounds().height();

            float[] matrixData = new float[10];
            imageView.getImageMatrix().getValues(matrixData);
            float scaleX = matrixData[Matrix.MSCALE_X];
            float scaleY = matrixData[Matrix.MSCALE_Y];

            layoutWidth = (int) (bitmapWidth * scaleX);
            layoutHeight = (int) (bitmapHeight * scaleY);
        }
        // Both children get the same centred size, so the cutout overlay lines up with the image.
        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive the event, but returning true keeps the whole gesture coming to
        // this frame.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event sends it to onTouchEvent below, where both children get it in a fixed
        // order.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cutout view sees each event before the image view can pan or zoom.
        cutoutView.dispatchTouch(event, imageView);
        imageView.handleTouch(event, cutoutView);
        return true;
    }

    public Bitmap getResultBitmap() {
        Bitmap bitmap;
        // Cropping needs a bitmap that is not recycled and an image view that has been laid out.
        if (imageView.getMbitmap() != null && imageView.getWidth() > 0 && imageView.getHeight() > 0 && !imageView.getMbitmap().isRecycled()) {
            bitmap = cutoutView.cropBitmap(imageView.getMbitmap(), imageView.getBaseMatrix(), imageView.getNewmaxPoints(), imageView.getWidth(), imageView.getHeight());
            path = cutoutView.getPath();
            return bitmap;
        } else {
            // Fallback is a blank 20x20 bitmap; path keeps its earlier value.
            bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
            return bitmap;
        }
    }

    public int[] getLocation() {
        int[] location = new int[2];
        cutoutView.getLocationInWindow(location);
        return location;
    }

    public Path getPath() {
        return path;
    }

    public void setCutoutShape(int shape, Boolean reset) {
        cutoutView.setShape(shape, reset);
    }

    public void setEditBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setDraw(boolean isDraw){
        cutoutView.setDraw(isDraw);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        cutoutView.setMaskBitmap(bitmap);
    }

    public void setLocationParam(Activity activity) {
        cutoutView.setActivityAndLocation(activity, getLocation());
    }

    public void setIsDiy(Boolean is) {
        imageView.setIsDiy(is);
    }

    public Boolean isCutoutReady() {
        return cutoutView.isPointsEmpty();
    }

    public void clearCutout() {
        cutoutView.reset();
    }

    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener l) {
        if (cutoutView != null) cutoutView.setOnPointerMoveListener(l);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_new_cutout, this, true);

        imageView = (BaseMatrixImageView) findViewById(R.id.cutout_image);
        cutoutView = (CutoutView) findViewById(R.id.cutout_view);
        ProgressBar pb = (ProgressBar) findViewById(R.id.loading_progress_bar);
        findViewById(R.id.cutout_frame);

        // The listener removes itself, so the measured size is recorded only on the first layout
        // pass.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        measuredWidth = imageView.getMeasuredWidth();
                        measuredHeight = imageView.getMeasuredHeight();

                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                });
        // A Handler made without a looper posts to the looper of the constructing thread.
        Handler handler = new Handler();

        // Size the views to the displayed image once layout has settled
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayoutSize();
                // Equal heights leave a side margin, e.g. a 1000-wide frame and an 800-wide image
                // give a horizontal offset of (1000 - 800) / 2 = 100; otherwise the vertical
                // margin is passed.
                if (getHeight() == layoutHeight) {
                    cutoutView.onScroll(true, (getWidth() - layoutWidth) / 2.0f, 0);
                } else {
                    cutoutView.onScroll(false, 0, (getHeight() - layoutHeight) / 2.0f);
                }

            }
        }, 300);
    }
}
