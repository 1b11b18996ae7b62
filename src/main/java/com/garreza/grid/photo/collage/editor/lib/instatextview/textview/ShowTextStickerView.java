/*
 * Keeps stickers and centers as parallel lists, where index i of one belongs to index i of the
 * other. getStickerRect derives each text's rectangle from its centre and its text bounds, and
 * that rectangle is used for drawing, the selection frame and hit-testing alike. Taps are tested
 * from the last sticker to the first, so the one drawn on top wins. With a sticker canvas set,
 * updateSticker hands the text over to it and this view's lists are left alone.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.view.MyStickerCanvasView_Framer;

import java.util.ArrayList;
import java.util.List;

/**
 * Surface that shows the finished texts over the picture, each centred on the point where it was
 * placed. A tap selects a text; a tap on the selected one opens it in the editor again.
 */
public class ShowTextStickerView extends View {
    private InstaTextView instaTextView;
    private final List<TextSticker> stickers = new ArrayList<>();
    /**
     * Entries are added together with stickers and cleared together in recycle, which keeps both
     * lists the same length.
     */
    private final List<PointF> centers = new ArrayList<>();
    private TextSticker selected;
    /**
     * While null, the whole view serves as the area.
     */
    private RectF showRect;
    private final Paint framePaint = new Paint();
    private MyStickerCanvasView_Framer stickerCanvasView;

    public ShowTextStickerView(Context context) {
        this(context, null);
    }

    public ShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFC107);
        framePaint.setStrokeWidth(2f);
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    /**
     * The area of the picture: new texts are placed at its centre and getResultBitmap covers it.
     */
    public void setShowSize(RectF rect) {
        showRect = rect;
    }

    /**
     * Despite the name, this sets the placement area, not a font size.
     */
    public void setTextSize(RectF rect) {
        setShowSize(rect);
    }

    private RectF getArea() {
        return showRect != null ? showRect : new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * A sticker canvas (the mirror screen's) that takes the finished texts instead of this view.
     */
    public void setStickerCanvasView(MyStickerCanvasView_Framer stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    /**
     * Places a new text at the centre of the area, or redraws one placed before, and selects it.
     * With a sticker canvas set, the text goes onto the canvas centre and the edit ends.
     */
    public void updateSticker(TextSticker sticker) {
        if (stickerCanvasView != null) {
            // The canvas width is passed as the ImageSticker base size.
            com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.TextSticker item =
                    new com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.TextSticker(sticker, stickerCanvasView.getWidth());
            Matrix place = new Matrix();
            // Centring example: on a 1000x800 canvas an item of 300x100 is translated by (350,
            // 350).
            place.postTranslate((stickerCanvasView.getWidth() - item.getWidth()) / 2f, (stickerCanvasView.getHeight() - item.getHeight()) / 2f);
            stickerCanvasView.addSticker(item, new Matrix(), place, new Matrix());
            stickerCanvasView.refreshSelection();
            stickerCanvasView.setVisibility(VISIBLE);
            // The edit is closed right after the hand-off, so this view never shows the text.
            instaTextView.cancelEditText();
            return;
        }
        // Re-editing a text already placed keeps its original centre. Only new texts go to the
        // area's centre.
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
            centers.add(new PointF(getArea().centerX(), getArea().centerY()));
        }
        selected = sticker;
        setSurfaceVisibility(VISIBLE);
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void setSurfaceVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void recycle() {
        stickers.clear();
        centers.clear();
        selected = null;
    }

    private Rect getStickerRect(int i) {
        Rect bounds = stickers.get(i).getTextBounds2();
        // Example: a centre of (200, 150) with bounds of 100x40 gives the rectangle (150,
        // 130)-(250, 170).
        int left = (int) (centers.get(i).x - bounds.width() / 2f);
        int top = (int) (centers.get(i).y - bounds.height() / 2f);
        return new Rect(left, top, left + bounds.width(), top + bounds.height());
    }

    private void drawStickers(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            Rect rect = getStickerRect(i);
            // Stickers are drawn in list order, so later ones cover earlier ones.
            stickers.get(i).draw(canvas, rect.left, rect.top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        // The contains test keeps indexOf from returning -1 for a selection no longer in the list.
        if (selected != null && stickers.contains(selected)) {
            canvas.drawRect(getStickerRect(stickers.indexOf(selected)), framePaint);
        }
    }

    /**
     * The texts drawn over a transparent bitmap of the area's size.
     */
    public Bitmap getResultBitmap() {
        RectF area = getArea();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) area.width()), Math.max(1, (int) area.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Sticker rectangles are in view coordinates, so shifting by the area's top-left maps that
        // corner to pixel (0, 0) of the bitmap.
        canvas.translate(-area.left, -area.top);
        drawStickers(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // The rest of a gesture is consumed only while a text is selected. Otherwise it passes
            // on.
            return selected != null;
        }
        // Iterating backwards tests the topmost drawn text first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (getStickerRect(i).contains((int) event.getX(), (int) event.getY())) {
                TextSticker sticker = stickers.get(i);
                // The first tap only selects. A tap on the already selected text reopens it in the
                // editor.
                if (sticker == selected && instaTextView != null) {
                    instaTextView.notifyDoubleClick();
                    instaTextView.showEditText(sticker);
                }
                selected = sticker;
                invalidate();
                return true;
            }
        }
        // A tap on empty space drops the selection and returns false, so the touch can reach views
        // underneath.
        clearSelection();
        return false;
    }
}
