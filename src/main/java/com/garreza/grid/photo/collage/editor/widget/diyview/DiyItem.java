/*
 * Shows one collage item: a solid background with a bitmap drawn through a matrix, plus a frame
 * and seven oval handles while selected. On ACTION_DOWN it marks itself selected and reports
 * itself to the DiyItemTouchListener. An ACTION_UP soon after the down reports a click to the
 * ItemClickListener. Every event then goes to the DiyItemTouchHandler, which may move or scale the
 * view. Afterwards the view's left and top are copied into its RelativeLayout margins.
 * setLayoutParams must be called with RelativeLayout params before the first touch, because
 * onTouchEvent writes to them.
 */
package com.garreza.grid.photo.collage.editor.widget.diyview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;

public class DiyItem extends View {

    /**
     * One paint serves both the frame lines and the handle ovals; drawHandles resets its stroke
     * width on every call.
     */
    private Paint paint = new Paint();
    private boolean selected = false;
    private Bitmap bitmap;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Half the on-screen diameter of each handle: 8 dp in pixels, using the app's density.
     * strokeWidth is 1 dp, worked out the same way.
     */
    private float handleSize;
    /**
     * Time of the latest ACTION_DOWN, used to tell a quick tap apart from a drag.
     */
    private long lastDownTime;
    private DiyItemTouchListener mDiyTouchListener;
    private ItemClickListener mItemClickListener;
    private DiyItemTouchHandler touchHandler;
    /**
     * Handle hit areas in the view's own unscaled coordinates. They are null until the item is
     * first drawn while selected, and are rebuilt on each such draw.
     */
    private RectF rectBottom, rectLeft, rectRemove, rectMirror, rectRight, rectScale, rectTop;
    private float strokeWidth;
    private Matrix matrix;

    public DiyItem(Context context) {
        super(context);
        init();
    }

    /**
     * This getter and the ones below return the rect from the latest selected draw, or null if
     * there has been none.
     */
    public RectF getRectbottom() {
        return this.rectBottom;
    }

    public RectF getRectleft() {
        return this.rectLeft;
    }

    public RectF getRectmirror() {
        return this.rectMirror;
    }

    public RectF getRectremove() {
        return this.rectRemove;
    }

    public RectF getRectright() {
        return this.rectRight;
    }

    public RectF getRectscale() {
        return this.rectScale;
    }

    public RectF getRecttop() {
        return this.rectTop;
    }

    private void init() {
        this.matrix = new Matrix();
        this.touchHandler = new DiyItemTouchHandler(this, getContext());
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.strokeWidth = 1.0f * PicGridBaseApplication.density;
        this.handleSize = PicGridBaseApplication.density * 8.0f;
    }

    // Handle rectangles are divided by the current scale so they keep their size on screen.
    private void updateRects() {
        float h = this.handleSize / getScaleX();
        float v = this.handleSize / getScaleY();
        // Integer halves, so odd sizes round down: a 201 px wide view centres the top and bottom
        // handles on x = 100.
        float w = (float) (getWidth() / 2);
        float h2 = (float) (getHeight() / 2);
        // Example: with density 2 (handleSize 16) and scaleX 2, h is 8 and each oval is 16 local
        // px wide. That draws as 32 px, twice handleSize, whatever the scale.
        this.rectLeft = new RectF(0.0f, h2 - v, h * 2.0f, h2 + v);
        this.rectRight = new RectF(((float) getWidth()) - (h * 2.0f), h2 - v, (float) getWidth(), h2 + v);
        this.rectTop = new RectF(w - h, 0.0f, w + h, v * 2.0f);
        this.rectBottom = new RectF(w - h, ((float) getHeight()) - (v * 2.0f), w + h, (float) getHeight());
        this.rectRemove = new RectF(0.0f, 0.0f, h * 2.0f, v * 2.0f);
        this.rectMirror = new RectF(0.0f, ((float) getHeight()) - (v * 2.0f), 2.0f * h, (float) getHeight());
        this.rectScale = new RectF(((float) getWidth()) - (h * 2.0f), ((float) getHeight()) - (v * 2.0f), (float) getWidth(), (float) getHeight());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The touch handler's layout() calls can leave the view narrower or shorter than its
        // layout params; these calls stretch it back to the params size before drawing.
        if (getWidth() < getLayoutParams().width) {
            layout(getLeft(), getTop(), getLeft() + getLayoutParams().width, getBottom());
        }
        if (getHeight() < getLayoutParams().height) {
            layout(getLeft(), getTop(), getRight(), getTop() + getLayoutParams().height);
        }
        // Fills the whole view with a fixed colour underneath the bitmap.
        canvas.drawColor(-16776961);
        if (this.bitmap != null) {
            // A new Matrix is identity, so unless it is changed the bitmap is drawn at its own
            // size from the top-left corner.
            canvas.drawBitmap(this.bitmap, this.matrix, null);
        }
        if (this.selected) {
            drawHandles(canvas);
        }
    }


    public void setItemClick(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared without masking, so secondary-pointer down and up events match
        // neither branch and go only to the handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastDownTime = System.currentTimeMillis();
            setIsselect(true);
            if (this.mDiyTouchListener != null) {
                this.mDiyTouchListener.onItemTouch(DiyItem.this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - this.lastDownTime < 100L && this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick();
        }
        // Runs after selection and the listeners; the handler may move the view with layout() or
        // change its scale.
        this.touchHandler.onTouch(event);
        // Copies the position the handler just gave the view into the margins, so the parent
        // RelativeLayout's next layout pass keeps it there.
        this.layoutParams.leftMargin = getLeft();
        this.layoutParams.topMargin = getTop();
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }


    public void setUri(Uri uri) {
    }

    public void setBitmap(Bitmap b) {
        // Does not invalidate; the new bitmap appears on the next draw.
        this.bitmap = b;
    }

    public void setDiyTouch(DiyItemTouchListener listener) {
        this.mDiyTouchListener = listener;
    }

    public void setIsselect(boolean b) {
        this.selected = b;
        // Redraws at once so the handles appear or disappear.
        invalidate();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The cast throws ClassCastException for any params type other than
        // RelativeLayout.LayoutParams.
        this.layoutParams = (RelativeLayout.LayoutParams) params;
    }

    private void drawHandles(Canvas canvas) {
        // The frame runs through the handle centres. It is inset from each edge by handleSize
        // divided by the scale, so the inset looks the same on screen at any scale.
        PointF first = new PointF(this.handleSize / getScaleX(), this.handleSize / getScaleY());
        PointF sec = new PointF(((float) getWidth()) - (this.handleSize / getScaleX()), ((float) getHeight()) - (this.handleSize / getScaleY()));
        this.paint.setStrokeWidth(this.strokeWidth / getScaleY());
        canvas.drawLine(first.x, first.y, sec.x, first.y, this.paint);
        canvas.drawLine(first.x, sec.y, sec.x, sec.y, this.paint);
        this.paint.setStrokeWidth(this.strokeWidth / getScaleX());
        canvas.drawLine(first.x, first.y, first.x, sec.y, this.paint);
        canvas.drawLine(sec.x, first.y, sec.x, sec.y, this.paint);
        // Rebuilt on each draw so the hit areas match the handles just drawn.
        updateRects();
        canvas.drawOval(this.rectLeft, this.paint);
        canvas.drawOval(this.rectRight, this.paint);
        canvas.drawOval(this.rectTop, this.paint);
        canvas.drawOval(this.rectBottom, this.paint);
        canvas.drawOval(this.rectRemove, this.paint);
        canvas.drawOval(this.rectMirror, this.paint);
        canvas.drawOval(this.rectScale, this.paint);
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
