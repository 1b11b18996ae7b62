/*
 * Wraps the inherited sticker canvas. On initCanvas it installs CanvasEvents as the controller's
 * event listener, and CanvasEvents turns press, select, tap, delete, copy, edit and flip events
 * into calls on the host's StickerEventListener, skipping each one while no callback is set. The
 * selection lives in the transform panel (getImageTransformPanel().getSticker()), which the public
 * methods read and set. Deletion goes through removeSelectedSticker, which keeps the removed image
 * in curRemoveSticker so the delete event can report it.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garreza.grid.photo.collage.editor.stickers.touch.PanelController;
import com.garreza.grid.photo.collage.editor.stickers.touch.SelectionListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerEventListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;
import com.garreza.grid.photo.collage.editor.stickers.view.MyStickerCanvasView;
import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;

import java.util.List;

/**
 * The sticker layer over a picture (mirror screen): image, brush and text stickers that the
 * finger moves, scales, turns, flips, copies and deletes; the host hears of it through its
 * sticker callback. While touchResult is false, touches on no sticker fall through to the views
 * below.
 */
public class MyStickerCanvasView_Framer extends MyStickerCanvasView {
    private StickerEventListener callback;
    /**
     * When true, onTouchEvent claims every touch even if the canvas did not use it.
     */
    private boolean touchResult;
    private ImageSticker curRemoveSticker;

    public MyStickerCanvasView_Framer(Context context) {
        super(context);
    }

    public MyStickerCanvasView_Framer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initCanvas() {
        super.initCanvas();
        // Runs after the inherited set-up, so this listener is the one set last.
        controller.setEventListener(new CanvasEvents());
    }

    public void setStickerCallBack(StickerEventListener callback) {
        this.callback = callback;
    }

    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    public List<TransformSticker> getStickers() {
        return controller.getStickers();
    }

    /**
     * Places the sticker with its turn and scale (about its centre) and its offset, the three
     * parts the transform panel later changes.
     */
    public void addSticker(ImageSticker image, Matrix rotate, Matrix translate, Matrix scale) {
        TransformSticker sticker = new TransformSticker(image);
        // The three matrices are appended in the order rotate, scale, translate.
        sticker.appendSkew(rotate);
        sticker.appendRotation(scale);
        sticker.appendTransform(translate);
        controller.addSticker(sticker);
        invalidate();
    }

    /**
     * A text sticker drew itself again into this bitmap: its sticker takes the new size.
     */
    public void addTextSticker(Bitmap bitmap, int size) {
        for (TransformSticker sticker : controller.getStickers()) {
            // Matching is by identity: only stickers holding this exact Bitmap object refresh
            // their bounds.
            if (sticker.getImage().getBitmap() == bitmap) {
                sticker.updateBounds();
            }
        }
        invalidate();
    }

    /**
     * The panel takes the sticker added last and shows again.
     */
    public void refreshSelection() {
        List<TransformSticker> stickers = controller.getStickers();
        StickerView panel = getImageTransformPanel();
        // With no stickers the panel is cleared but is still set to showing.
        panel.setSticker(stickers.isEmpty() ? null : stickers.get(stickers.size() - 1));
        panel.setShowing(true);
        invalidate();
    }

    public void deselectAll() {
        getImageTransformPanel().setSticker(null);
        invalidate();
    }

    public void clearSelection() {
        deselectAll();
    }

    public void removeSelectedSticker() {
        TransformSticker selected = getImageTransformPanel().getSticker();
        // Read before controller.removeSelected() runs; it is null when the panel holds no
        // sticker.
        curRemoveSticker = selected != null ? selected.getImage() : null;
        controller.removeSelected();
        invalidate();
    }

    public ImageSticker getCurRemoveSticker() {
        return curRemoveSticker;
    }

    /**
     * The stickers alone, without the panel, on a transparent bitmap of this view's size.
     */
    public Bitmap getResultBitmap() {
        // max(1, …) keeps a view that is not laid out yet from asking createBitmap for a zero
        // size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        StickerView panel = getImageTransformPanel();
        TransformSticker selected = panel.getSticker();
        // Cleared only for the draw and restored afterwards, so the selection on screen is
        // unchanged.
        panel.setSticker(null);
        controller.draw(new Canvas(bitmap));
        panel.setSticker(selected);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the canvas always sees the event; touchResult only changes what is
        // reported.
        return super.onTouchEvent(event) || touchResult;
    }

    private class CanvasEvents implements SelectionListener, PanelController {
        @Override
        public void onStickerPressed(ImageSticker sticker) {
            if (callback != null) {
                // The host receives these three calls in this order for one press.
                callback.enableStickerTouch();
                callback.onStickerTouched(sticker);
                callback.onStickerMoveStart(sticker);
            }
        }

        @Override
        public void onSelectionChanged() {
            TransformSticker selected = getImageTransformPanel().getSticker();
            // A change to no selection is not reported here; blank presses arrive through
            // onBlankPressed.
            if (callback != null && selected != null) {
                callback.onStickerSelected(selected.getImage());
            }
        }

        @Override
        public void onStickerPicked(ImageSticker sticker) {
            if (callback != null) {
                callback.onStickerFocused(sticker);
            }
        }

        @Override
        public void onStickerDoubleTapped(ImageSticker sticker) {
            if (callback != null) {
                callback.onTextStickerChanged(sticker);
            }
        }

        @Override
        public void onBlankPressed() {
            if (callback != null) {
                callback.onStickerCleared();
            }
        }

        @Override
        public void onDeleteTouched(ImageSticker sticker) {
            // Removal comes first so that curRemoveSticker is set; the host gets that image, taken
            // from the panel's selection rather than from the argument.
            removeSelectedSticker();
            if (callback != null) {
                callback.removeSticker(curRemoveSticker);
            }
        }

        @Override
        public void onCopyTouched(ImageSticker sticker) {
            if (callback != null) {
                // No copy is made here; the host is only told to refresh.
                callback.refreshCurrentSticker();
            }
        }

        @Override
        public void onEditTouched(ImageSticker sticker) {
            if (callback != null) {
                callback.onStickerEdited(sticker);
            }
        }

        /** The flip icon mirrors the selected sticker left to right. */
        @Override
        public void onPanelToggled() {
            TransformSticker selected = getImageTransformPanel().getSticker();
            if (selected != null) {
                Matrix flip = new Matrix();
                // A -1 scale on x about the origin is passed to the sticker's transform; the host
                // hears of the flip even when nothing is selected.
                flip.postScale(-1f, 1f);
                selected.getImage().transform(flip);
            }
            if (callback != null) {
                callback.onFlipRequested();
            }
            invalidate();
        }
    }
}
