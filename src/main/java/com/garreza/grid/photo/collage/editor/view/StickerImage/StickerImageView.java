/*
 * Keeps each sticker's placement separate from its display matrix: place rebuilds the matrix from
 * the centre and the two scales, so adding, resizing and dragging only edit a placement and then
 * call place. Every touch on the surface goes to onTouch, which either drives a brush stroke on
 * the selected sticker or drags it, and on a tap selects by hit test. The fitted picture
 * rectangle, imageRect, ties the view to the picture: new stickers are sized from it, and
 * getreslutbitmap scales back through it.
 */
package com.garreza.grid.photo.collage.editor.view.StickerImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.stickers.view2.DoodleSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture (fitted to the view) with doodle stickers over it. A tap selects the sticker under the
 * finger (or none), a drag moves the selected one; in brush mode a drag paints on the selected
 * sticker instead (its stroke alpha decides erase or restore). getreslutbitmap draws the stickers
 * onto the picture at the picture's own size.
 */
public class StickerImageView extends FrameLayout {

    public interface OnStickerChangeListener {
        void onStickerSelected();

        void onStickerUnselected();
    }

    private final StickerSurface surface;
    private final List<DoodleSticker> stickers = new ArrayList<>();
    /** Per sticker: centre x, centre y (view), fitted scale, user scale. */
    private final List<float[]> placements = new ArrayList<>();
    private final RectF imageRect = new RectF();
    private Bitmap picture;
    private DoodleSticker selected;
    private DoodleSticker.HistoryListener historyListener;
    private OnStickerChangeListener changeListener;
    private boolean brush;
    private boolean touching;
    /**
     * Set by any ACTION_MOVE, so even a small drag stops the lift from counting as a tap.
     */
    private boolean moved;
    private float lastX;
    private float lastY;

    public StickerImageView(Context context) {
        this(context, null);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new StickerSurface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the picture in a view of the given size.
     */
    public void setupBitmap(Bitmap bitmap, int width, int height) {
        picture = bitmap;
        // Resizes only when the view already has layout params; fitPicture then works from the
        // current size, and onSizeChanged fits again once the new size arrives.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        fitPicture();
    }

    public void setBtShow(DoodleSticker.HistoryListener listener) {
        historyListener = listener;
    }

    public void setOnstickerchange(OnStickerChangeListener listener) {
        changeListener = listener;
    }

    public DoodleSticker getSeletedSticker() {
        return selected;
    }

    public StickerSurface getSurfaceView() {
        return surface;
    }

    /**
     * Adds a sticker in the middle of the picture, a third of its shorter side wide, and selects it.
     */
    public void addSticker(Bitmap bitmap) {
        DoodleSticker sticker = new DoodleSticker(Math.max(bitmap.getWidth(), bitmap.getHeight()));
        sticker.setBitmap(bitmap);
        sticker.setHistoryListener(historyListener);
        sticker.setStrokeSize(50, getResources().getDisplayMetrics().density);
        // Example: a 600×900 picture area and a 300×150 bitmap give 600 / 3 / 300 = 0.67, so the
        // sticker shows at 200×100.
        float fitted = Math.min(imageRect.width(), imageRect.height()) / 3 / Math.max(bitmap.getWidth(), bitmap.getHeight());
        stickers.add(sticker);
        placements.add(new float[]{imageRect.centerX(), imageRect.centerY(), fitted, 1f});
        place(stickers.size() - 1);
        select(sticker);
    }

    /**
     * Scales the selected sticker by the factor, about its centre.
     */
    public void setsize(float size) {
        if (selected != null) {
            int index = stickers.indexOf(selected);
            // The factor replaces the previous one rather than multiplying it, and the fitted
            // scale is kept.
            placements.get(index)[3] = size;
            place(index);
        }
    }

    public void setisbrush(boolean brush) {
        this.brush = brush;
        if (selected != null) {
            selected.setDrawCursor(brush);
        }
    }

    /**
     * True while a finger is on the picture; the controls ignore touches then.
     */
    public boolean canTouch() {
        return touching;
    }

    /**
     * Leaves the current sticker before the brush picker opens; the new stickers come in selected.
     */
    public void prepareBrushEditor() {
        select(null);
    }

    public Bitmap getreslutbitmap() {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Example: a picture 1200 pixels wide shown 600 wide gives 2; after imageRect is shifted
        // to the origin, stickers placed in view space land at picture size.
        float scale = picture.getWidth() / imageRect.width();
        canvas.scale(scale, scale);
        canvas.translate(-imageRect.left, -imageRect.top);
        for (DoodleSticker sticker : stickers) {
            // The cursor is switched off so it is not drawn into the result, and it stays off
            // afterwards.
            sticker.setDrawCursor(false);
            sticker.draw(canvas);
        }
        return result;
    }

    public void release() {
        for (DoodleSticker sticker : stickers) {
            sticker.releaseBitmaps();
        }
        stickers.clear();
        placements.clear();
        selected = null;
        // With picture null the surface draws nothing.
        picture = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    private void fitPicture() {
        if (picture == null || getWidth() == 0) {
            return;
        }
        // Example: a 2000×1000 picture in a 1000×800 view takes min(0.5, 0.8) = 0.5, giving a
        // 1000×500 rectangle 150 pixels from the top.
        float scale = Math.min(getWidth() / (float) picture.getWidth(), getHeight() / (float) picture.getHeight());
        float w = picture.getWidth() * scale;
        float h = picture.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        surface.invalidate();
    }

    private void place(int index) {
        DoodleSticker sticker = stickers.get(index);
        float[] p = placements.get(index);
        float scale = p[2] * p[3];
        Matrix matrix = sticker.getDisplayMatrix();
        matrix.setScale(scale, scale);
        // Scales about the sticker's top-left corner, then shifts it so its centre lands on the
        // stored point: a sticker 300 wide at scale 0.67, centred at x 300, starts at x 200.
        matrix.postTranslate(p[0] - sticker.getWidth() * scale / 2, p[1] - sticker.getHeight() * scale / 2);
        // The inverse is refreshed with each change to the display matrix.
        sticker.updateInverseMatrix();
        surface.invalidate();
    }

    private void select(DoodleSticker sticker) {
        if (selected != null) {
            // The old selection's cursor is switched off before the new one is chosen.
            selected.setDrawCursor(false);
        }
        selected = sticker;
        surface.invalidate();
        if (changeListener == null) {
            return;
        }
        if (sticker != null) {
            sticker.setDrawCursor(brush);
            changeListener.onStickerSelected();
        } else {
            changeListener.onStickerUnselected();
        }
    }

    private DoodleSticker stickerAt(float x, float y) {
        // Walks from the last sticker, which is drawn on top, so the top one wins where stickers
        // overlap; the point is mapped back into the sticker's own pixels, and the bounds are
        // inclusive.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            DoodleSticker sticker = stickers.get(i);
            Matrix inverse = new Matrix();
            sticker.getDisplayMatrix().invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    private void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Decided per event, so turning brush on or off mid-gesture changes what the rest of the
        // gesture does.
        boolean painting = brush && selected != null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                moved = false;
                if (painting) selected.beginStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (painting) {
                    selected.extendStroke(x, y);
                } else if (selected != null) {
                    int index = stickers.indexOf(selected);
                    placements.get(index)[0] += x - lastX;
                    placements.get(index)[1] += y - lastY;
                    place(index);
                }
                break;
            // Any other action, including ACTION_UP and ACTION_CANCEL, ends the touch.
            default:
                touching = false;
                if (painting) {
                    selected.commitStroke();
                } else if (!moved) {
                    select(stickerAt(x, y));
                }
        }
        // Stored after every event, so each move delta is measured from the previous event.
        lastX = x;
        lastY = y;
        surface.invalidate();
    }

    /**
     * Draws the picture and the stickers, and takes the touches.
     */
    public class StickerSurface extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        StickerSurface(Context context) {
            super(context);
        }

        public List<DoodleSticker> getStickers() {
            return stickers;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (picture == null || picture.isRecycled() || imageRect.isEmpty()) {
                return;
            }
            canvas.drawBitmap(picture, null, imageRect, paint);
            canvas.save();
            // Stickers are clipped to the picture, while the selection frame below is drawn after
            // restore and can extend past it.
            canvas.clipRect(imageRect);
            for (DoodleSticker sticker : stickers) {
                sticker.draw(canvas);
            }
            canvas.restore();
            if (selected != null) {
                RectF bounds = new RectF(0, 0, selected.getWidth(), selected.getHeight());
                selected.getDisplayMatrix().mapRect(bounds);
                Paint frame = new Paint();
                frame.setStyle(Paint.Style.STROKE);
                frame.setColor(Color.WHITE);
                canvas.drawRect(bounds, frame);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            onTouch(event);
            // Returning true keeps the rest of the gesture coming to this surface.
            return true;
        }
    }
}
