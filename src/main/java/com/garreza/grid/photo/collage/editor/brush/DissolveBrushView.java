/*
 * Touch-drawing view that records strokes made with the selected brush resource and keeps their
 * rendered result in an off-screen ARGB bitmap. A finger-down creates a Brush through createBrush,
 * moves extend it, and finger-up draws it once onto the bitmap and appends it to brushes; onDraw
 * shows the bitmap plus the stroke in progress. Undo and redo move the last brush between brushes
 * and redoList, then rebuild the bitmap by replaying every kept brush in order. setImageSize must
 * run before anything is visible, because it fits the view to the image and creates the bitmap.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DissolveBrushView extends View {
    private Paint paint;
    private boolean firstLayout = true;
    public List<Brush> brushes;
    public List<Brush> redoList;
    private BrushRes brushRes;
    private Bitmap brushBitmap;
    /**
     * -1 marks a size not yet known; recreateBitmap then falls back to the layout parameters.
     */
    private int bitmapHeight = -1;
    private int bitmapWidth = -1;
    private float brushSize;
    private Brush currentBrush;
    /**
     * Bounds of the painted points: computeBounds fills them, and cropBitmap then pads and clamps
     * them.
     */
    public float maxX, maxY, minX, minY;

    private int bottomHeight;
    private TouchListener touchListener;
    FrameLayout.LayoutParams layoutParams;

    public DissolveBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        paint.setAntiAlias(true);
        if (brushes == null) {
            this.brushes = new ArrayList<>();
        }
        if(redoList ==null){
            this.redoList =new ArrayList<>();
        }

        // Software rendering is set at construction, so every draw of this view uses it from the
        // start.
        setSoftwareLayer(this);
    }

    /**
     * Creates a blank bitmap the size of the current layout parameters and records that size for
     * later rebuilds. A width or height of 0 falls back to 360 or 600. With no layout parameters
     * the bitmap stays null, so nothing is drawn or committed until a later call succeeds.
     */
    private void recreateBitmapFromLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        if (brushBitmap != null) {
            brushBitmap = null;
        }
        if (params != null) {
            bitmapWidth = params.width;
            bitmapHeight = params.height;
            if (bitmapWidth == 0) {
                bitmapWidth = 360;
            }
            if (bitmapHeight == 0) {
                bitmapHeight = 600;
            }
            brushBitmap = Bitmap.createBitmap(
                    bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Gives undo and redo a blank bitmap, reusing the last recorded size or reading the layout
     * when no size has been recorded yet.
     */
    private void recreateBitmap() {
        if (!(bitmapWidth == -1 || bitmapHeight == -1)) {
            brushBitmap = null;
            brushBitmap = Bitmap.createBitmap(
                    bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);
        } else {
            recreateBitmapFromLayout();
        }
    }

    /**
     * Only the first call fits the view to the image. Every call replaces the bitmap with a blank
     * one while brushes keeps its strokes, which reappear only when undo or redo replays them.
     */
    public void setImageSize(int width, int height) {

        if (firstLayout) {
            firstLayout = false;
            fitLayout(width, height);
        }
        // Runs after fitLayout, so the bitmap takes the fitted width and height from the same
        // layout parameters object.
        recreateBitmapFromLayout();
        invalidate();
    }

    public boolean isRedoEmpty() {
        return redoList == null || redoList.size() == 0;
    }

    /**
     * Also drops the bitmap, so nothing is shown or committed until setImageSize creates a new
     * one.
     */
    public void clearAll() {
        this.brushes.clear();
        this.redoList.clear();
        brushBitmap = null;
    }

    public boolean isBrushesEmpty() {
        if (brushes == null) {
            return true;
        }
        return brushes.size() == 0;
    }

    public boolean isBrushListEmpty() {
        return brushes == null || brushes.size() == 0;
    }

    /**
     * The removed brush goes to the end of redoList. Committing a new stroke does not clear
     * redoList, so a later redo appends the undone brush after the new strokes.
     */
    public void undo() {
        if (brushes.size() == 0) {
            return;
        } else {
            recreateBitmap();
            redoList.add(brushes.remove(brushes.size() - 1));
            Canvas canvas = new Canvas(brushBitmap);
            for (Brush brush : brushes) {
                brush.draw(canvas);
            }
            this.invalidate();
        }
    }


    public interface TouchListener {
        void onTouchStart();

        void onTouchEnd();
    }

    /**
     * Returns the live list, so changes made by the caller affect undo, redo and cropBitmap.
     */
    public List<Brush> getBrush() {
        return brushes;
    }

    public Bitmap getBrushbit() {
        return brushBitmap;
    }

    public BrushRes getSelectRes() {
        return brushRes;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null or recycled bitmap also hides the stroke in progress, because currentBrush is
        // drawn only inside this check.
        if (brushBitmap != null && !brushBitmap.isRecycled()) {
            canvas.drawBitmap(brushBitmap, 0, 0, paint);

            if (currentBrush != null) {
                currentBrush.draw(canvas);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pointX = event.getX();
        float pointY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (currentBrush == null) {
                    // A brush is made only when none is in progress. The ratio ties its size to
                    // this view's width: brushSize 30 on a 1080 px view gives 0.0278, which draws
                    // 30 px wide on a 1080 px canvas.
                    currentBrush = createBrush(brushRes);
                    currentBrush.setWidthRatio(brushSize / getWidth());
                }
                currentBrush.startStroke(pointX, pointY);
                // touchListener is called without a null check, so setClickListener must be called
                // before the first touch.
                touchListener.onTouchStart();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // add point to brush
                if (currentBrush != null) {
                    // A stamp brush adds a stamp only once the finger is far enough from the last.
                    if (currentBrush instanceof StampBrush) {
                        currentBrush.acceptsPoint(pointX, pointY, brushSize);
                        invalidate();
                    } else {
                        currentBrush.continueStroke(pointX, pointY);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // finish off line, commit brush
                if (currentBrush != null) {
                    // commitBrush keeps the stroke only if a bitmap exists; either way,
                    // currentBrush is cleared so the next finger-down starts a new brush.
                    commitBrush(currentBrush);
                }


                currentBrush = null;
                invalidate();
                touchListener.onTouchEnd();
                break;
        }
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * fitLayout subtracts this height from the view height when it centres the image area
     * vertically.
     */
    public void setBottomEmployHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    /**
     * Size in view pixels. It is read when a stroke starts, so a change applies from the next
     * stroke.
     */
    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setClickListener(TouchListener l) {
        this.touchListener = l;
    }

    /**
     * Stamp and bitmap resources load their images at selection time, so createBrush can build
     * from them on the next touch.
     */
    public void setSelectBrushRes(BrushRes brushRes) {
        this.brushRes = brushRes;
        if (brushRes instanceof SolidBrushRes) {
            // 纯色

        } else if (brushRes instanceof StampRes) {
            ((StampRes) brushRes).loadBitmaps(getContext());
        } else if (brushRes instanceof BitmapRes) {
            ((BitmapRes) brushRes).loadBitmap();
        }
    }

    /**
     * Resizes the view to the image's aspect ratio. Landscape example: a 1080x1920 view,
     * bottomHeight 300 and an 800x600 image give ratio 1.333 and a fitted height of
     * round(1080/1.333)=810; because 1620 exceeds 810, the top margin becomes 405 and the size
     * 1080x810. Portrait example: a 600x800 image gets CENTER gravity, and its width
     * round(1920*0.75)=1440 exceeds 1080, so the size becomes 1080x1440.
     */
    private void fitLayout(int imageWidth, int imageHeight) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float ratio = (float) imageWidth / imageHeight;
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            int topMargin = getHeight() - bottomHeight;
            int bottomMargin = getHeight();
            if (imageWidth >= imageHeight) {
                bottomMargin = Math.round(getWidth() / ratio);
            }

            if (topMargin > bottomMargin) {
                layoutParams.topMargin = (topMargin - bottomMargin) / 2;
            } else {
                layoutParams.gravity = Gravity.CENTER;
            }

            if (imageWidth <= imageHeight) {
                int width = Math.round(viewHeight * ratio);
                if (width > viewWidth) {
                    layoutParams.width = viewWidth;
                    layoutParams.height = Math.round(viewWidth / ratio);
                } else {
                    layoutParams.width = width;
                    layoutParams.height = viewHeight;
                }

            } else {
                layoutParams.height = bottomMargin;
                layoutParams.width = viewWidth;
            }
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Without a bitmap the stroke is neither drawn nor kept, so undo cannot bring it back. The
     * draw filter turns on anti-aliasing and bitmap filtering for every paint in this one draw.
     */
    private void commitBrush(Brush b) {
        if (brushBitmap != null && !brushBitmap.isRecycled()) {
            brushes.add(b);
            Canvas canvas = new Canvas(brushBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            b.draw(canvas);
        }

    }

    /**
     * Chooses the Brush class by the resource's type, checked in this order; a resource that
     * matches none yields null.
     */
    private Brush createBrush(BrushRes res) {
        if (res instanceof SolidBrushRes) {
            return new SolidStrokeBrush(res);
        } else if (res instanceof ColorRes) {
            return new BlurBrush(res);
        } else if (res instanceof DashBrushRes) {
            // The dash brush gets the current view width, which setWidthRatio then uses for its
            // dash length.
            return new DashStrokeBrush(res, getWidth());
        } else if (res instanceof StampRes) {
            return new StampBrush(res, brushSize);
        } else if (res instanceof BitmapRes) {
            return new BitmapBrush(res);
        } else if (res instanceof IconBrushRes) {
            return new ShaderBrush(res);
        } else if (res == null) {// 橡皮擦
            return new EraserBrush();
        }
        return null;

    }

    /**
     * Works as the reverse of undo: the last undone brush returns to the end of brushes, and the
     * bitmap is rebuilt by replaying all of them.
     */
    public void redo() {
        if (redoList.size() == 0) {
            return;
        } else {
            recreateBitmap();
            brushes.add(redoList.remove(redoList.size() - 1));
            Canvas canvas = new Canvas(brushBitmap);
            for (Brush brush : brushes) {
                brush.draw(canvas);
            }
            this.invalidate();
        }
    }

    /**
     * setLayerType exists only from API 11, so older versions skip the call.
     */
    public void setSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * cropBitmap sets this from its argument, and computeBounds can only raise it, for stamp
     * brushes.
     */
    private int padding;

    public void computeBounds(boolean checkPoints) {

        // With checkPoints true, the minimums start at the view's width and height and the
        // maximums at 0, so the first point narrows them; with false, only padding changes.
        if (checkPoints) {
            minX = getWidth();
            maxX = 0;
            minY = getHeight();
            maxY = 0;
        }
        // Need to grab maximum and minimum values of all points used in the doodle.
        for (Brush brush : brushes) {
            // Cycle through points to find max and min values for X and Y for that doodle.
            Brush b2 = brush.copyScaled(1f, 0, 0);
            if (b2 instanceof StampBrush) {
                // The cast applies before the division, so this is integer two thirds of the
                // spacing: spacing 40.5 gives 40 / 3 = 13, times 2 = 26.
                padding = Math.max((int) ((StampBrush) b2).getScaledSpacing() / 3 * 2, padding);
                app.debug.log.DebugLog.log(padding);
                app.debug.log.DebugLog.log(padding);

            }
            if (checkPoints) {

                if (b2 instanceof StampBrush) {
                    for (BrushParticle particle : ((StampBrush) b2).getParticles()) {
                        if (particle.x > maxX) {
                            maxX = particle.x;
                        }
                        if (particle.x < minX) {
                            minX = particle.x;
                        }
                        if (particle.y > maxY) {
                            maxY = particle.y;
                        }
                        if (particle.y < minY) {
                            minY = particle.y;
                        }
                    }
                } else {
                    for (PointF point : b2.points) {
                        if (point.x > maxX) {
                            maxX = point.x;
                        }
                        if (point.x < minX) {
                            minX = point.x;
                        }
                        if (point.y > maxY) {
                            maxY = point.y;
                        }
                        if (point.y < minY) {
                            minY = point.y;
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns null when there are no brushes, and clamps each padded edge to the bitmap. Example:
     * a 1080x1440 bitmap, points spanning x 100 to 500 and y 200 to 900, and padding 20 give a
     * 440x740 crop from (80, 180).
     */
    public Bitmap cropBitmap(int padding) {/***** 裁剪功能实现 *******/


        this.padding = padding;
        if (brushes == null || brushes.size() == 0)
            return null;
        computeBounds(true);
        if (minX - this.padding > 0) {
            minX = minX - this.padding;
        } else
            minX = 0;
        if (maxX + this.padding > brushBitmap.getWidth()) {
            maxX = brushBitmap.getWidth();
        } else
            maxX = maxX + this.padding;
        if (minY - this.padding > 0) {
            minY = minY - this.padding;
        } else
            minY = 0;
        if (maxY + this.padding > brushBitmap.getHeight())
            maxY = brushBitmap.getHeight();
        else
            maxY = maxY + this.padding;
        if (maxX - minX < brushBitmap.getWidth() || maxY - minY < brushBitmap.getHeight()) {
            return Bitmap.createBitmap(brushBitmap, (int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY), new Matrix(), false);
        } else
            return brushBitmap.copy(brushBitmap.getConfig(), true);
    }
}
