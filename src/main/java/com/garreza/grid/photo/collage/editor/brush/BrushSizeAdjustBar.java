/*
 * Draggable slider that picks a brush size between 2 dp and 24 dp. It shows a handle on a track
 * and a preview dot whose padding shrinks as the size grows. A press on the track starts a drag
 * only if it lands within 10 dp of the handle. Each move shifts the handle by the finger's
 * horizontal travel and passes the same travel to updateSize, which turns the position into a size
 * and reports it to the listener. Whenever the view itself is resized, a posted task places the
 * handle and dot at the default size's position.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class BrushSizeAdjustBar extends FrameLayout {
    private ImageView handle;
    private ImageView previewDot;
    private View track;
    /**
     * Last size in pixels sent to the listener; set only by updateSize, always maxSize minus an
     * even number.
     */
    private int currentSize;
    /**
     * Given in dp here and converted to pixels in init, before the posted layout task reads it.
     */
    private int defaultSize = 10;
    private boolean dragging;
    private Handler handler = new Handler();
    private OnSizeChangeListener listener;
    private int maxSize;
    /**
     * Handle margin captured on touch-down; each move is measured from it.
     */
    private float startHandleMargin;
    private float startPreviewMargin;
    /**
     * Track-relative x of the press that started the drag.
     */
    private float touchDownX;
    private int minSize;

    public BrushSizeAdjustBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted rather than run now so the children have been laid out and report real widths.
        // Example at density 2: track 300, min 4, max 48, default 20 gives 300*16/44 ≈ 109 px for
        // the centre.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                float width = ((float) BrushSizeAdjustBar.this.track.getWidth()) * (((float) (BrushSizeAdjustBar.this.defaultSize - BrushSizeAdjustBar.this.minSize)) / ((float) (BrushSizeAdjustBar.this.maxSize - BrushSizeAdjustBar.this.minSize)));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BrushSizeAdjustBar.this.previewDot.getLayoutParams();
                // previewDot.getWidth()/2 is integer division, so an odd width rounds down before
                // the subtraction.
                layoutParams.leftMargin = Math.round(width - BrushSizeAdjustBar.this.previewDot.getWidth() / 2);
                BrushSizeAdjustBar.this.previewDot.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) BrushSizeAdjustBar.this.handle.getLayoutParams();
                layoutParams2.leftMargin = Math.round(width - BrushSizeAdjustBar.this.handle.getWidth() / 2);
                BrushSizeAdjustBar.this.handle.setLayoutParams(layoutParams2);
                // Larger padding draws a smaller dot; with max 48 and default 20 the padding is
                // 14, the same relation updateSize uses.
                int padding = (BrushSizeAdjustBar.this.maxSize - BrushSizeAdjustBar.this.defaultSize) / 2;
                BrushSizeAdjustBar.this.previewDot.setPadding(padding, padding, padding, padding);
            }
        });
    }

    public void setListener(OnSizeChangeListener onSizeChangeListener) {
        this.listener = onSizeChangeListener;
    }

    private void init() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.brush_size_adjust_bar, this, true);
        this.handle = (ImageView) findViewById(R.id.handle);
        this.track = findViewById(R.id.track);
        findViewById(R.id.track_mask);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius((float) DensityUtils.dpToPx(getContext(), 24.0f));
        this.handle.setImageDrawable(gradientDrawable);
        this.previewDot = (ImageView) findViewById(R.id.preview_dot);
        // The dp default becomes pixels here, so it matches minSize and maxSize in the posted
        // layout task.
        this.defaultSize = DensityUtils.dpToPx(getContext(), this.defaultSize);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // Alpha 0 makes the dot's own fill invisible.
        gradientDrawable2.setColor(Color.argb(0, 255, 255, 255));
        gradientDrawable2.setCornerRadius((float) DensityUtils.dpToPx(getContext(), 50.0f));
        this.previewDot.setImageDrawable(gradientDrawable2);
        this.track.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // MotionEvent codes: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE; other actions,
                // such as cancel, leave dragging unchanged.
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2 && BrushSizeAdjustBar.this.dragging) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BrushSizeAdjustBar.this.handle.getLayoutParams();
                            // New margin is the margin at touch-down plus the finger's travel
                            // since then.
                            float x = BrushSizeAdjustBar.this.startHandleMargin + motionEvent.getX() - BrushSizeAdjustBar.this.touchDownX;
                            int width = (BrushSizeAdjustBar.this.previewDot.getWidth() - BrushSizeAdjustBar.this.handle.getWidth()) / 2;
                            // The handle moves only while this margin stays inside the range the
                            // dot needs. Out of range the handle stops, but updateSize is still
                            // called and applies its own limits.
                            if (x <= ((float) (BrushSizeAdjustBar.this.track.getWidth() - ((BrushSizeAdjustBar.this.previewDot.getWidth() + BrushSizeAdjustBar.this.handle.getWidth()) / 2))) && x >= ((float) width)) {
                                layoutParams.leftMargin = Math.round(x);
                                BrushSizeAdjustBar.this.handle.setLayoutParams(layoutParams);
                            }
                            BrushSizeAdjustBar.this.updateSize(motionEvent.getX() - BrushSizeAdjustBar.this.touchDownX);
                        }
                    } else {
                        BrushSizeAdjustBar.this.dragging = false;
                    }
                } else if (!BrushSizeAdjustBar.this.isTouchOnHandle(BrushSizeAdjustBar.this.handle, motionEvent)) {
                    BrushSizeAdjustBar.this.dragging = false;
                } else {
                    BrushSizeAdjustBar.this.touchDownX = motionEvent.getX();
                    BrushSizeAdjustBar brushSizeAdjustBar = BrushSizeAdjustBar.this;
                    brushSizeAdjustBar.startHandleMargin = ((float) ((RelativeLayout.LayoutParams) brushSizeAdjustBar.handle.getLayoutParams()).leftMargin);
                    BrushSizeAdjustBar brushSizeAdjustBar2 = BrushSizeAdjustBar.this;
                    brushSizeAdjustBar2.startPreviewMargin = ((float) ((RelativeLayout.LayoutParams) brushSizeAdjustBar2.previewDot.getLayoutParams()).leftMargin);
                    BrushSizeAdjustBar.this.dragging = true;
                }
                // Always consumes the event so the track keeps receiving the rest of the gesture.
                return true;
            }
        });
        // Size limits in pixels; the posted layout task and updateSize map positions linearly
        // between them and divide by maxSize - minSize.
        this.minSize = DensityUtils.dpToPx(getContext(), 2.0f);
        this.maxSize = DensityUtils.dpToPx(getContext(), 24.0f);
    }

    private void updateSize(float f) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.previewDot.getLayoutParams();
        // Subtracting half the width difference converts the handle margin into the dot margin,
        // keeping the dot centred on the handle.
        int round = Math.round((this.startHandleMargin + f) - (((float) (this.previewDot.getWidth() - this.handle.getWidth())) / 2.0f));
        int width = this.track.getWidth() - this.previewDot.getWidth();
        // Outside 0..(track width - dot width) nothing changes and the listener is not called.
        if (round <= width && round >= 0) {
            int i = this.maxSize;
            // round2 is the padding on each side: (max-min)/2 at the left end and 0 at the right.
            // Example: max 48, min 4, width 200, round 100 gives round(44-22)=22, halved to 11, so
            // currentSize = 48-22 = 26.
            int round2 = Math.round(((float) (i - this.minSize)) - (((float) (i - this.minSize)) * (((float) round) / ((float) width)))) / 2;
            this.currentSize = this.maxSize - (round2 * 2);
            OnSizeChangeListener onSizeChangeListener = this.listener;
            if (onSizeChangeListener != null) {
                onSizeChangeListener.onSizeChanged2(this.currentSize);
            }
            this.previewDot.setPadding(round2, round2, round2, round2);
            layoutParams.leftMargin = round;
        }
    }

    /**
     * The handle's layout box, grown by 10 dp on each side, is tested against the event's
     * coordinates, which are relative to the track.
     */
    private boolean isTouchOnHandle(View view, MotionEvent motionEvent) {
        int left = view.getLeft();
        int top = view.getTop();
        int touchSlop = DensityUtils.dpToPx(getContext(), 10.0f);
        return new RectF((float) (left - touchSlop), (float) (top - touchSlop), (float) (left + this.handle.getWidth() + touchSlop), (float) (top + this.handle.getHeight() + touchSlop)).contains(motionEvent.getX(), motionEvent.getY());
    }

    /**
     * Called with the new size in pixels each time a move lands inside the track range.
     */
    public interface OnSizeChangeListener {
        void onSizeChanged2(int i);
    }
}
