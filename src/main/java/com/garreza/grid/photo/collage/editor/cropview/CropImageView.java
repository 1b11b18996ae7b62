package com.garreza.grid.photo.collage.editor.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture (fitted to the view) with a crop frame over it. The frame is free or keeps a
 * width:height ratio; CIRCLE keeps 1:1 and cuts a circle. Drag inside the frame to move it, drag a
 * corner to resize it; getCroppedBitmap cuts the framed part out of the picture at its own size.
 */
public class CropImageView extends ImageView {
    /**
     * A picture held for the crop screens of the pickers; they clear it when they close.
     */
    public static Bitmap cachedImage;

    public enum CropMode {FREE, CUSTOM, CIRCLE, DIY}

    public enum GuideShowMode {SHOW_ON_TOUCH}

    private static final int MOVE = 4;
    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;
    private int ratioX = 1;
    private int ratioY = 1;
    private String pathName;
    private float touchPadding;
    private float frameScale = 1f;
    private GuideShowMode guideShowMode;
    private boolean touching;
    private int grabbed = -1;
    private float lastX;
    private float lastY;
    private final float handle = 12 * getResources().getDisplayMetrics().density;
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setTouchPaddingInDp(int dp) {
        touchPadding = dp * getResources().getDisplayMetrics().density;
    }

    /**
     * The share (0..1) of the largest frame that fits the picture which the frame starts with.
     */
    public void setInitialFrameScale(float scale) {
        frameScale = scale;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (mode == CropMode.CIRCLE) {
            ratioX = 1;
            ratioY = 1;
        }
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        setCropModeWithRatio(CropMode.CUSTOM, x, y);
    }

    public void setCropModeWithRatio(CropMode mode, int x, int y) {
        ratioX = x;
        ratioY = y;
        setCropMode(mode);
    }

    /**
     * Names the shape of a DIY crop; the frame keeps the ratio given with the mode.
     */
    public void setpathname(String pathName) {
        this.pathName = pathName;
    }

    public void setGuideShowMode(GuideShowMode mode) {
        guideShowMode = mode;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(bitmap);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    /**
     * The framed part of the picture; the whole picture while the view has no size yet.
     */
    public Bitmap getCroppedBitmap() {
        if (source == null || imageRect.isEmpty()) {
            return source;
        }
        RectF share = new RectF((frame.left - imageRect.left) / imageRect.width(), (frame.top - imageRect.top) / imageRect.height(),
                (frame.right - imageRect.left) / imageRect.width(), (frame.bottom - imageRect.top) / imageRect.height());
        Bitmap cropped = cropBitmap(source, getContext(), share);
        if (cropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shaderPaint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), shaderPaint);
        return circle;
    }

    /**
     * Cuts the part of the bitmap given as shares (0..1) of its width and height.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Context context, RectF cropInfo) {
        int left = Math.max(0, Math.round(cropInfo.left * bitmap.getWidth()));
        int top = Math.max(0, Math.round(cropInfo.top * bitmap.getHeight()));
        int right = Math.min(bitmap.getWidth(), Math.round(cropInfo.right * bitmap.getWidth()));
        int bottom = Math.min(bitmap.getHeight(), Math.round(cropInfo.bottom * bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    private float ratio() {
        return cropMode == CropMode.FREE ? 0 : ratioX / (float) ratioY;
    }

    private void resetFrame() {
        if (source == null || getWidth() == 0) {
            imageRect.setEmpty();
            return;
        }
        float areaW = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaW / source.getWidth(), areaH / source.getHeight());
        float w = source.getWidth() * scale;
        float h = source.getHeight() * scale;
        float left = getPaddingLeft() + (areaW - w) / 2;
        float top = getPaddingTop() + (areaH - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        float fw = w;
        float fh = h;
        if (ratio() > 0) {
            if (w / h > ratio()) fw = h * ratio();
            else fh = w / ratio();
        }
        fw *= frameScale;
        fh *= frameScale;
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2, imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabbed = -1;
                float reach = handle + touchPadding;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(x - cornerX(corner)) <= reach && Math.abs(y - cornerY(corner)) <= reach) grabbed = corner;
                }
                if (grabbed < 0 && frame.contains(x, y)) grabbed = MOVE;
                touching = grabbed >= 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (grabbed == MOVE) {
                    float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, x - lastX));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                } else if (grabbed >= 0) {
                    resize(grabbed, x, y);
                }
                break;
            default:
                touching = false;
                grabbed = -1;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private float cornerX(int corner) {
        return corner % 2 == 0 ? frame.left : frame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? frame.top : frame.bottom;
    }

    /**
     * Moves one corner (0 top left, 1 top right, 2 bottom left, 3 bottom right) to the finger,
     * the opposite corner staying, within the picture and the ratio.
     */
    private void resize(int corner, float x, float y) {
        boolean left = corner % 2 == 0;
        boolean top = corner < 2;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        float w = Math.max(2 * handle, Math.min(maxW, Math.abs(x - anchorX)));
        float h = Math.max(2 * handle, Math.min(maxH, Math.abs(y - anchorY)));
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) w = h * ratio;
            else h = w / ratio;
        }
        frame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageRect.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.addRect(imageRect, Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) outside.addOval(frame, Path.Direction.CCW);
        else outside.addRect(frame, Path.Direction.CCW);
        outside.setFillType(Path.FillType.EVEN_ODD);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xaa000000);
        canvas.drawPath(outside, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handle / 6);
        canvas.drawRect(frame, paint);
        if (touching && guideShowMode == GuideShowMode.SHOW_ON_TOUCH) {
            for (int i = 1; i < 3; i++) {
                float gx = frame.left + frame.width() * i / 3;
                float gy = frame.top + frame.height() * i / 3;
                canvas.drawLine(gx, frame.top, gx, frame.bottom, paint);
                canvas.drawLine(frame.left, gy, frame.right, gy, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handle / 2, paint);
        }
    }
}
