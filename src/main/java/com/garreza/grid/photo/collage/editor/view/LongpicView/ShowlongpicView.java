/*
 * Shows a large image at one image pixel per screen pixel by decoding only the part inside
 * visibleRect with a BitmapRegionDecoder. setInputStream loads the decoder and the image size.
 * onMeasure then centres the window horizontally at the top of the image. Drags from
 * MoveGestureHandler shift the window, and the clamp methods keep it inside the image on each
 * axis.
 */
package com.garreza.grid.photo.collage.editor.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.debug.log.DebugLog;

import java.io.InputStream;

public class ShowlongpicView extends View {
    private static final BitmapFactory.Options DECODE_OPTIONS = new BitmapFactory.Options();

    static {
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving each decoded region's
        // memory, at the cost of alpha.
        DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    private MoveGestureHandler gestureDetector;
    private volatile Rect visibleRect = new Rect();
    private int imageWidth, imageHeight;
    private BitmapRegionDecoder regionDecoder;

    public ShowlongpicView(Context context) {
        super(context);
        initGesture();
    }

    public ShowlongpicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public ShowlongpicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decodes a new bitmap on every draw, and draws nothing until setInputStream has succeeded,
        // since regionDecoder is null until then.
        if (regionDecoder == null) {
            return;
        }
        Bitmap bitmap = regionDecoder.decodeRegion(visibleRect, DECODE_OPTIONS);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        int w = (imageWidth);
        // Centres the window on the image: an image width of 2000 and a view width of 1080 give
        // left 460 and right 1540.
        visibleRect.left = w / 2 - viewWidth / 2;
        visibleRect.top = 0;
        visibleRect.right = visibleRect.left + viewWidth;
        visibleRect.bottom = viewHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouch(event);
        return true;
    }


    /**
     * Closes the stream in every case. If creating the decoder fails, the previous decoder and
     * sizes stay as they were.
     */
    public void setInputStream(InputStream in) {
        try {
            regionDecoder = BitmapRegionDecoder.newInstance(in, false);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            imageWidth = regionDecoder.getWidth();
            imageHeight = regionDecoder.getHeight();
            // requestLayout makes onMeasure run again with the new image width, so the window is
            // recentred.
            requestLayout();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Keeps the window within the image's rows at the view height: with image height 5000 and view
     * height 1920, a bottom of 5100 becomes 5000 with top 3080.
     */
    private void clampVertical() {
        if (visibleRect.bottom > imageHeight) {
            visibleRect.bottom = imageHeight;
            visibleRect.top = imageHeight - getHeight();
        }

        if (visibleRect.top < 0) {
            visibleRect.top = 0;
            visibleRect.bottom = getHeight();
        }
    }

    private void clampHorizontal() {
        if (visibleRect.right > imageWidth) {
            visibleRect.right = imageWidth;
            visibleRect.left = imageWidth - getWidth();
        }

        if (visibleRect.left < 0) {
            visibleRect.left = 0;
            visibleRect.right = getWidth();
        }
    }


    public void initGesture() {

        DebugLog.init();

        gestureDetector = new MoveGestureHandler(getContext(), new MoveGestureHandler.SimpleGestureListener() {
            @Override
            public boolean onGestureMove(MoveGestureHandler detector) {
                int dX = (int) detector.getDeltaX();
                int dY = (int) detector.getDeltaY();

                // Panning happens only along an axis where the image is larger than the view. The
                // offset is negated so the content follows the finger: dragging down by 30 moves
                // the window 30 rows up.
                if (imageWidth > getWidth()) {
                    // 左右移动
                    visibleRect.offset(-dX, 0);
                    clampHorizontal();
                    invalidate();
                }

                if (imageHeight > getHeight()) {
                    visibleRect.offset(0, -dY);
                    clampVertical();
                    invalidate();
                }
                return true;
            }
        });
    }
}
