/*
 * Shows a bitmap as a rounded rectangle filled through a BitmapShader whose matrix follows the
 * image view matrix, with optional mirroring about the view center, an inner blur shadow and a
 * colored outline. Each onDraw builds the shader matrix, fills the cached rounded path, then
 * renders an offscreen bitmap of the same clipped image and passes it to maskListener. A press
 * message on the handler starts a polling thread; about 600 ms later that thread posts a
 * long-click message back to the handler, which calls the long-click listener and turns the
 * outline red.
 */
package com.garreza.grid.photo.collage.editor.mirror.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

public class MaskMirrorImageViewTouch extends MirrorViewTouch {

    public interface PressListener {
        void onPress(int index);
    }

    public interface TextureGalleryAdapter {
        void onLongClick(int index);
    }

    public interface MaskListener {
        void onMaskReady(Bitmap bitmap);
    }

    private Paint paint;
    private RectF bounds = new RectF();
    private Bitmap mask;
    /**
     * Pixels kept clear on every side of the drawn shape: 3 while the shadow is on, 0 otherwise.
     */
    private int shadowInset = 0;
    private Shader shader;
    /**
     * Cached rounded clip path; null means onDraw must rebuild it from bounds and radius.
     */
    private Path path;
    public MaskListener maskListener;
    /**
     * When true, onDraw strokes an outline inside the shape, red while longclickEnable is set and
     * green otherwise.
     */
    public Boolean drowRectangle = false;
    /**
     * Corner radius in view pixels; renderMask scales it to the output width.
     */
    private int radius = 0;
    /**
     * Checked by the handler before it calls longClickListener.
     */
    private Boolean isLongclick = true;
    private boolean pressed = false;
    private int timerCount = 0;
    /**
     * Read by the timer thread: a long click is sent only if currentEvent is 0 or this is false,
     * and the thread clears it after sending.
     */
    private boolean timerEventPending;
    int currentEvent;

    private Boolean longclickEnable = false;
    public TextureGalleryAdapter longClickListener;
    public PressListener pressListener;
    private int index = 0;



    public Boolean getIsLongclick(){
        return isLongclick;
    }

    public void setIsLongclick(boolean b) {
        this.isLongclick = b;
    }

    public void setCustomeLongClickListener(
            TextureGalleryAdapter myFancyMethodIsFiredEvent) {
        this.longClickListener = myFancyMethodIsFiredEvent;
    }

    public void setIndex(int  index) {
        this.index = index;
    }

    public int getIndex() {
        return  this.index;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
                pressed = true;
                timerCount = 0;
                startTimer();
                if (pressListener != null) {
                    pressListener.onPress(index);
                }
            }
            else if(msg.what == 1) {
                pressed = false;
                timerCount = 0;
            }
            else if(msg.what == 100) {
                // The outline turns red only when a listener is set and long clicks are allowed.
                if(longClickListener != null && isLongclick) {
                    longClickListener.onLongClick(index);
                    setlongclickEnable(true);
                }
                timerCount = 0;
            }
        }
    };

    public Bitmap getMask() {
        return mask;
    }

    public void setMask(Bitmap mask) {
        if (this.mask != null && !this.mask.isRecycled()) {
            this.mask = null;
        }
        this.mask = mask;
    }

    public MaskMirrorImageViewTouch(Context context) {
        super(context);
    }

    public MaskMirrorImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void b() {
        super.b();
        setFitToScreen(true);
        paint = new Paint();
        paint.setFilterBitmap(true);
    }

    @Override
    public void a() {
        // Clears the mask, shader, path and shape settings, repeats the setup done in b() while
        // calling the superclass b() directly, and clears q and r so the mirror steps below are
        // skipped.
        super.a();
        this.bounds = new RectF();
        this.shadowInset = 0;
        this.paint = null;
        this.mask = null;
        this.shader = null;
        this.path = null;
        this.drowRectangle = false;
        this.radius = 0;
        super.b();
        setFitToScreen(true);
        paint = new Paint();
        paint.setFilterBitmap(true);
        q = false;
        r = false;
    }


    public void setDrowRectangle(Boolean b){
        drowRectangle = b;
        // Any earlier long-click highlight is dropped, so the outline starts green.
        setlongclickEnable(false);
        invalidate();
    }

    public void setlongclickEnable(Boolean b){                //for long click to highlight the border
        longclickEnable = b;
        invalidate();

    }

    public void setIsUsingShadow(boolean isUsingShadow) {
        if (isUsingShadow) {
            // The shape shrinks by 3 px on each side while the paint gets a 4 px inner blur.
            this.shadowInset = 3;
            paint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.INNER));
        } else {
            this.shadowInset = 0;
            paint.setMaskFilter(null);
        }
    }

    @Override
    protected void a(Drawable drawable) {
        // A null drawable clears the shader and returns before the superclass sees it; any other
        // drawable must be a BitmapDrawable2 or the cast throws.
        if (drawable == null) {
            shader = null;
            return;
        }
        shader = createShader(((BitmapDrawable2) drawable).getBitmap());
        paint.setShader(shader);
        super.a(drawable);
    }

    public void moveBy(float dx, float dy) {
        a((double) dx, (double) dy);
    }

    public void zoomBy(float v) {
        // Multiplies the current scale: scale 2 with v 1.1 passes 2.2 to b.
        this.b(getScale() * v);
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        // Recomputed on each draw so a shadow inset changed since the last layout is applied.
        bounds.set((float) (0 + shadowInset), (float) (0 + shadowInset), (float) (this.getWidth() - shadowInset), (float) (this.getHeight() - shadowInset));
        if (shader != null) {
            Matrix m = new Matrix(getImageViewMatrix());
            // Scaling y by -1 and then rotating 180 degrees about the center equals flipping x, so
            // q mirrors the image left to right and r mirrors it top to bottom. Centers use
            // integer division, so an odd width of 301 gives 150.
            if(q){
                m.postScale(1, -1, getWidth()/2, getHeight()/2 );
                m.postRotate(180,getWidth()/2, getHeight()/2);
            }
            if(r){
                m.postScale(1, -1, getWidth()/2, getHeight()/2 );
            }
            shader.setLocalMatrix(m);
        }
        // The clip path is built from the bounds at the first draw after a size change; setRadius
        // also clears it so the next draw rebuilds it.
        if (path == null) {
            path = new Path();
            path.addRoundRect(bounds, (float) radius, (float) radius, Path.Direction.CW);
        }
        paint.setAntiAlias(true);
        // Fills the path with the shader paint, so only the rounded area shows the image.
        canvas.drawPath(path, paint);

        if(drowRectangle){
            Path path1 = new Path();
            RectF bounds = new RectF();
            // This outline starts 3 px from the view origin but is sized from the inset bounds:
            // with width 300 and shadow inset 3, bounds width is 294 and the outline spans 3 to
            // 291.
            bounds.set(0F+3, 0F+3, (float) (this.bounds.width()-3), (float) (this.bounds
                    .height()-3));
            path1.addRoundRect(bounds, (float) radius, (float) radius,
                    Path.Direction.CW);
            path1.close();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            if(longclickEnable){
                paint.setColor(0xFFFF0000);
            }else{
                paint.setColor(0xFF00FF00);
            }
            canvas.drawPath(path1, paint);
        }
        // A full-size bitmap is allocated and sent to maskListener on every draw.
        Bitmap b = renderMask(getWidth(), getHeight());
        if(maskListener != null && b != null) {
            maskListener.onMaskReady(b);
        }
        if (shader != null) {
            Matrix m = new Matrix(getImageViewMatrix());
            if(q){
                m.postScale(-1, 1, getWidth()/2, getHeight()/2 );
                m.postRotate(-180,getWidth()/2, getHeight()/2);
            }
            if(r){
                m.postScale(-1, 1, getWidth()/2, getHeight()/2 );
            }
        }
    }

    public Bitmap renderMask(int w, int h) {
        try {
            // factor maps view coordinates to the output size: view width 500 with w 1000 gives 2,
            // so a radius of 15 becomes a 30 px corner, and a fraction such as 22.5 is cut to 22.
            // A zero width makes createBitmap throw, and the method then returns null.
            float factor = ((float) w) / ((float) getWidth());
            Bitmap maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(maskBitmap);
            Matrix m = getImageMatrix();
            // Both mirrors together are applied as one 180 degree rotation, which matches the
            // combined flips in onDraw.
            if(q && r){
                m.postRotate(180, getWidth()/2, getHeight()/2);
            }else {
                if (q) {
                    m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                    m.postRotate(180, getWidth() / 2, getHeight() / 2);
                }
                if (r) {
                    m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                }
            }
            m.postScale(factor,factor);
            Bitmap bitmap = ((BitmapDrawable2)getDrawable()).getBitmap();
            // The shadow inset is not scaled by factor.
            RectF bounds = new RectF((float) (0 + shadowInset), (float) (0 + shadowInset), (float) (w - shadowInset), (float) (h - shadowInset));
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            c.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            Path path = new Path();
            float cornerRadius = (int) (radius * factor);
            path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            c.drawPath(path, paint);
            // SRC_IN keeps the bitmap only where the gray rounded shape was drawn, so the result
            // is the image cut to the shape with transparent corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bitmap, m, paint);
            // Undoes the scale and then repeats the mirror steps, each of which is its own
            // inverse, so m ends with the values it had before the post calls.
            m.postScale(1f/factor,1f/factor);
            if(q && r){
                m.postRotate(-180, getWidth()/2, getHeight()/2);
            }else {
                if (q) {
                    m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                    m.postRotate(180, getWidth() / 2, getHeight() / 2);
                }
                if (r) {
                    m.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                }
            }
            return maskBitmap;
        } catch (Exception e) {
            Log.e("aaa", e.getMessage()+e.getStackTrace().toString());
            return null;
        }
    }

    public void setRadius(int radius) {
        // Only the cached path is cleared; nothing is invalidated here.
        this.path = null;
        this.radius = radius;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds follow the laid-out size; onDraw then reapplies the shadow inset and, after a
        // size change, builds the clip path again.
        bounds.set(0F, 0F, (float) (right - left), (float) (bottom - top));
        if (changed) {
            this.path = null;
        }
    }

    private Shader createShader(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches outside the rounded clip path are not handled
        if(path != null) {
            // Before the first draw path is null and every touch goes to the superclass.
            // Coordinates are cut to whole pixels before the region test.
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Region region = new Region();
            region.setPath(path, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
            if(!region.contains((int)event.getX(), (int)event.getY())) {
                // The bitmap rendered here is discarded.
                renderMask(getWidth(), getHeight());
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    private int startTimer() {
        new Thread() {
            public void run() {
                // Polls every 200 ms until message 1 clears pressed; the third tick, about 600 ms
                // in, is the first with timerCount above 2.
                while (pressed) {
                    try {
                        Thread.sleep(200);
                        timerCount++;
                        Log.d("info", "timing:timer=" + timerCount + "  currentEvent" + currentEvent);
                        if((currentEvent == 0 || !timerEventPending) && timerCount > 2 && longClickListener!=null) {
                            // The long click fires once per press, so this timer thread ends
                            // after sending it.
                            handler.sendEmptyMessage(100);
                            timerEventPending = false;
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is logged and polling continues.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        // Returns at once, before the thread runs, so the value is the count at start, which the
        // handler has just set to 0.
        return timerCount;
    }
}
