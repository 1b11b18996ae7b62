/*
 * Draws a ruler with 37 ticks, a rounded thumb and, above the thumb, a preview image of the
 * selected shadow. The selected position, 0 to 9, set through setNowPosition, puts the thumb on
 * one of ten evenly spaced stops across the bar width, and onSizeChanged places it again once the
 * real width is known. The preview bitmaps come from loadShadows, and position is the index into
 * them. A touch is claimed on down and released on up, and each move works out which of the ten
 * stops is nearest into touchIndex.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

/**
 * 阴影控件
 */
public class ShadowSeekBar extends View {
    private Handler handler = new Handler();
    private ShadowListener listener;
    private com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a.Easing zoomHelper = new com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a.ZoomHelperImpl();

    /**
     * With every fourth tick tall, 37 ticks give tall ticks at indexes 0, 4, ..., 36, ten in all,
     * one at each thumb stop.
     */
    private int tickCount = 37;
    /**
     * This value and the sizes below it are in dp until initDimensions converts them to px in
     * place, so running it a second time would scale them twice.
     */
    private int thumbWidth = 3;
    private int thumbHeight = 30;

    private int tallTickLength = 15;
    private int shortTickLength = 8;
    private int tickStrokeWidth = 1;
    private int barStrokeWidth = 2;
    private int trackHeight = 30;
    private int sidePadding = 30;
    private int previewHeight = 23;
    private int topMargin = 30;

    private Paint barPaint = new Paint();
    private Paint thumbPaint = new Paint();

    private boolean dragging;

    private PointF barStart;
    private PointF barEnd;
    private RectF thumbRect;

    private int touchIndex = 0;

    private boolean touching;

    /**
     * onDraw uses this as the index into shadowBitmaps, so it must lie in 0..9 once the bitmaps
     * are loaded.
     */
    private int position = 0;

    private int touchX;

    private int thumbX = 0;

    private RectF previewRect;
    private Bitmap[] shadowBitmaps;

    public ShadowSeekBar(Context context) {
        this(context, null);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    private void initDimensions() {
        thumbWidth = DensityUtils.dpToPx(getContext(), thumbWidth);
        thumbHeight = DensityUtils.dpToPx(getContext(), thumbHeight);
        tallTickLength = DensityUtils.dpToPx(getContext(), tallTickLength);
        shortTickLength = DensityUtils.dpToPx(getContext(), shortTickLength);
        tickStrokeWidth = DensityUtils.dpToPx(getContext(), tickStrokeWidth);
        barStrokeWidth = DensityUtils.dpToPx(getContext(), barStrokeWidth);
        trackHeight = DensityUtils.dpToPx(getContext(), trackHeight);
        sidePadding = DensityUtils.dpToPx(getContext(), sidePadding);
        previewHeight = DensityUtils.dpToPx(getContext(), previewHeight);
        topMargin = DensityUtils.dpToPx(getContext(), topMargin);

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getContext().getResources().getColor(R.color.colorWhiteBar));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getContext().getResources().getColor(R.color.shadow_seek_thumb));
        barStart = new PointF();
        barEnd = new PointF();
        thumbRect = new RectF();

        previewRect = new RectF();

    }

    /**
     * The bar leaves out sidePadding; onDraw shifts it right by half of that, so half a padding is
     * free on each side for the preview centred over the end stops.
     */
    private int getBarWidth() {
        return getWidth() - sidePadding;
    }

    public void loadShadows() {
        // Ten images: index i holds file i+1, one for each position 0..9. They are decoded on the
        // calling thread on every call.
        shadowBitmaps = new Bitmap[]{
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/01.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/02.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/03.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/04.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/05.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/06.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/07.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/08.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/09.png"),
                BitmapUtils2.decodeAssetBitmap(getResources(), "text/shadows/10.png")
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.translate(sidePadding / 2f, 0);
        barStart.x = 0;
        barStart.y = topMargin + trackHeight / 2f;
        barEnd.x = getBarWidth();
        barEnd.y = topMargin + trackHeight / 2f;


        barPaint.setStrokeWidth(barStrokeWidth);
        canvas.drawLine(barStart.x, barStart.y, barEnd.x, barEnd.y, barPaint);
        barPaint.setStrokeWidth(tickStrokeWidth);
        for (int i = 0; i < tickCount; i++) {
            // Spacing is barWidth/36; with barWidth 720 that is 20 px, so the tall ticks fall at
            // 0, 80, ..., 720, the same x values as the stops barWidth/9 * index.
            float x = ((float) getBarWidth() / (tickCount - 1)) * i;
            if (i % 4 == 0) {
                barStart.y = topMargin + (trackHeight - tallTickLength) / 2f;
                barEnd.y = barStart.y + tallTickLength;
            } else {
                barStart.y = topMargin + (trackHeight - shortTickLength) / 2f;
                barEnd.y = barStart.y + shortTickLength;
            }
            barStart.x = x;
            barEnd.x = x;
            canvas.drawLine(barStart.x, barStart.y, barEnd.x, barEnd.y, barPaint);
        }
        // The thumb spans thumbHeight down from topMargin; both thumbHeight and trackHeight
        // default to 30 dp, so the thumb covers the track's full height.
        thumbRect.set(thumbX - thumbWidth / 2f, topMargin, thumbX + thumbWidth / 2f, topMargin + thumbHeight);
        canvas.drawRoundRect(thumbRect, thumbWidth / 2f, thumbWidth / 2f, thumbPaint);

        // The preview is sidePadding wide, centred on the thumb, and lies in the top previewHeight
        // band (23 dp), which is above topMargin (30 dp).
        previewRect.set(thumbX - sidePadding / 2f, 0, thumbX + sidePadding / 2f, previewHeight);
        // Until loadShadows has run, only the bar and thumb are drawn; a null or recycled bitmap
        // is skipped.
        if (shadowBitmaps != null && shadowBitmaps.length != 0) {
            Bitmap bitmap = shadowBitmaps[position];
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), previewRect, null);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = Math.round(event.getX());
            //限制只能在指定的点附近进行操作
            touchIndex = 0;
            // Stop i sits at barWidth/9 * i, and a touch matches when it lies within half a step
            // of it. For example, barWidth 720 gives a step of 80, so touchX 170 is 10 from 160
            // and matches index 2. If no stop matches, the loop ends with touchIndex 10.
            while (touchIndex < 10) {
                float x = (((float) getBarWidth()) / 9) * touchIndex;
                if (Math.abs(touchX - x) < ((float) getBarWidth()) / 9 / 2) {
                    break;
                }
                touchIndex++;
            }
            if (dragging) {
            }
        }
        // Returning true on down keeps move and up events coming; after up the flag is false
        // again.
        return touching;
    }

    /**
     * Drops an unfinished touch, for when the settings are hidden in the middle of one.
     */
    public void reset() {
        touching = false;
        dragging = false;
    }

    public void setListener(ShadowListener listener) {
        this.listener = listener;
    }

    /**
     * The thumb x depends on getWidth(). Before layout the width is 0, so thumbX is computed again
     * in onSizeChanged once the width is known.
     */
    public void setNowPosition(int position) {
        this.position = position;
        // For example, barWidth 720 and position 3 give thumbX 240.
        thumbX = Math.round(((float) getBarWidth()) / 9 * this.position);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        thumbX = Math.round(((float) getBarWidth()) / 9 * position);
    }


    public interface ShadowListener {
    }
}
