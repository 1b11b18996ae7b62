/*
 * Routes touches on the sticker canvas and renders its layers. Stickers live in two ordered lists:
 * the main one, and a separate one for stickers whose image type is "fordiy". List order is draw
 * order, so hit tests walk each list from its end to find the topmost visible sticker, main list
 * first. onTouch handles icon and handle hits on ACTION_DOWN, updates the selection it shares with
 * the attached StickerView, then feeds the GestureDetector before the panel handles the event.
 * attachTransformPanel must be called before onTouch, removeSelected, moveSelected or
 * getSelectedItem, since they use the panel without a null check.
 */
package com.garreza.grid.photo.collage.editor.stickers.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.stickers.touch.ActionCallback;
import com.garreza.grid.photo.collage.editor.stickers.touch.BackgroundLayer;
import com.garreza.grid.photo.collage.editor.stickers.touch.DragListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.PanelController;
import com.garreza.grid.photo.collage.editor.stickers.touch.SelectionListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerActionListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerEventListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerTouchHandler;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;

import java.util.LinkedList;
import java.util.List;

public class StickerGestureController implements StickerTouchHandler {
    private BackgroundLayer baseLayer;
    /**
     * Set on ACTION_DOWN to the sticker under the finger, or null on a blank press; kept alongside
     * the panel's own sticker.
     */
    TransformSticker selectedSticker;
    private StickerView panel;
    private GestureDetector gestureDetector;
    private StickerActionListener eventListener;
    /**
     * When true, a single tap still picks a sticker but no longer moves it to the top of its list.
     */
    private boolean locked;
    /**
     * Main stickers in draw order: the first is drawn lowest, and the last is drawn on top and
     * found first by hit tests.
     */
    private LinkedList<TransformSticker> stickers = new LinkedList<>();
    /**
     * Stickers of type "fordiy", drawn and hit-tested only while diyVisible is true.
     */
    private LinkedList<TransformSticker> diyStickers = new LinkedList<>();
    /**
     * Starts false, so drawAll renders nothing, exports included, until enableDrawing is called.
     */
    private boolean drawEnabled;
    private boolean diyVisible = false;
    private OverlayListener overlayListener;

    public interface OverlayListener {
        void drawOverlay(Canvas canvas, boolean exportMode);
    }

    /**
     * The image type alone decides which list a sticker belongs to, both when adding and when
     * removing.
     */
    private boolean isDiySticker(TransformSticker sticker) {
        return sticker.getImage().type.equals("fordiy");
    }

    public void removeDiySticker(TransformSticker sticker) {
        this.diyStickers.remove(sticker);
    }

    public TransformSticker getSelectedSticker() {
        return this.selectedSticker;
    }

    public List<TransformSticker> getStickers() {
        return this.stickers;
    }

    public List<TransformSticker> getDiyStickers() {
        return this.diyStickers;
    }

    public int getStickerCount() {
        return this.stickers.size();
    }

    /**
     * Counts stickers whose image is not locked, not the visible flag; an empty list gives 0.
     */
    public int getVisibleStickerCount() {
        if (this.stickers == null || this.stickers.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < this.stickers.size(); i++) {
            if (!this.stickers.get(i).getImage().isLocked()) {
                count++;
            }
        }
        return count;
    }

    public void disableDrawing() {
        this.drawEnabled = false;
    }

    public void enableDrawing() {
        this.drawEnabled = true;
    }

    /**
     * Removes the panel's current sticker from the list its type places it in, then clears the
     * panel; does nothing when nothing is selected. selectedSticker keeps its value.
     */
    public void removeSelected() {
        TransformSticker selected = this.panel.getSticker();
        if (null != selected) {
            if (isDiySticker(selected)) {
                this.diyStickers.remove(selected);
            } else {
                this.stickers.remove(selected);
            }
            this.panel.setSticker(null);
        }
    }

    /**
     * Searches only the main list, so a DIY sticker passed here stays where it is.
     */
    public void removeSticker(TransformSticker sticker) {
        this.stickers.remove(sticker);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ImageSticker getSelectedItem() {
        TransformSticker selectedSticker = this.panel.getSticker();
        if (null != selectedSticker) {
            return selectedSticker.getImage();
        }
        return null;
    }

    public void setOverlayListener(OverlayListener listener) {
        this.overlayListener = listener;
    }

    public void clearStickers() {
        this.stickers.clear();
    }

    /**
     * Renders the whole canvas into a new bitmap sized from baseLayer, retrying on
     * OutOfMemoryError. It tries full size in ARGB_8888, then half size, then a quarter and an
     * eighth in ARGB_4444, and returns null if all four fail.
     */
    public Bitmap exportBitmap() {
        // The panel's onDraw also runs during export, so its touchActive flag is reset before
        // drawing.
        if (this.panel != null && this.panel.touchActive) {
            this.panel.touchActive = false;
        }
        // Fall back to smaller bitmaps when memory runs out
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(this.baseLayer.getWidth(), this.baseLayer.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                // For a 1080x1920 layer this tries 540x960; integer division truncates odd sizes.
                bitmap = Bitmap.createBitmap(this.baseLayer.getWidth() / 2, this.baseLayer.getHeight() / 2, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                try {
                    bitmap = Bitmap.createBitmap(this.baseLayer.getWidth() / 4, this.baseLayer.getHeight() / 4, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e3) {
                    try {
                        bitmap = Bitmap.createBitmap(this.baseLayer.getWidth() / 8, this.baseLayer.getHeight() / 8, Bitmap.Config.ARGB_4444);
                    } catch (OutOfMemoryError e4) {
                    }
                }
            }
        }
        if (bitmap != null) {
            Canvas exportCanvas = new Canvas(bitmap);
            // Scales from display size to the actual bitmap size, including any fallback
            // reduction, using float division.
            exportCanvas.scale((float) bitmap.getWidth() / this.baseLayer.getDisplayWidth(), (float) bitmap.getHeight() / this.baseLayer.getDisplayHeight());
            // With a display width of 1080 and a half-size bitmap of 540, the scale is 0.5, so
            // content laid out in display coordinates fills the smaller bitmap.
            draw(exportCanvas);
        }
        return bitmap;
    }

    public void setDiyVisible(boolean visible) {
        this.diyVisible = visible;
    }

    /**
     * Returns the topmost visible sticker containing the point, searching the main list from its
     * last element before the DIY list. The DIY list is searched only when diyVisible is true;
     * returns null if nothing matches. Unlike pickStickerAt, it fires no listener.
     */
    public TransformSticker findStickerAt(float x, float y) {
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            TransformSticker sticker = this.stickers.get(i);
            if (sticker.visible && sticker.containsPoint(x, y)) {
                return sticker;
            }
        }
        if (this.diyVisible) {
            for (int i2 = this.diyStickers.size() - 1; i2 >= 0; i2--) {
                TransformSticker sticker2 = this.diyStickers.get(i2);
                if (sticker2.visible && sticker2.containsPoint(x, y)) {
                    return sticker2;
                }
            }
        }
        return null;
    }

    @Override
    public void addSticker(TransformSticker sticker) {
        // Brush stickers go to the front, under everything else. DIY stickers are appended once
        // and make the DIY layer visible. All others are appended on top, e.g. adding brush B to
        // [A, C] gives [B, A, C].
        if (sticker.getImage().type.equals("brush")) {
            this.stickers.addFirst(sticker);
        } else if (isDiySticker(sticker)) {
            this.diyVisible = true;
            if (!this.diyStickers.contains(sticker)) {
                this.diyStickers.addLast(sticker);
            }
        } else {
            this.stickers.addLast(sticker);
        }
    }

    public void setBaseLayer(BackgroundLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    /**
     * Keeps the panel and builds the GestureDetector once, from the first panel's context; later
     * calls swap the panel but reuse that detector.
     */
    public void attachTransformPanel(StickerView panel, boolean autoDetect) {
        this.panel = panel;
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(this.panel.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    TransformSticker sticker = StickerGestureController.this.findStickerAt(e.getX(), e.getY());
                    if (sticker != null && StickerGestureController.this.eventListener != null) {
                        StickerGestureController.this.eventListener.onStickerLongPressed(sticker.getImage());
                    }
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // Reports a press on a sticker or on blank space. The return value has no
                    // effect, because onTouch discards the detector's result.
                    TransformSticker sticker = StickerGestureController.this.findStickerAt(e.getX(), e.getY());
                    if (sticker != null) {
                        if (StickerGestureController.this.eventListener != null) {
                            StickerGestureController.this.eventListener.onStickerPressed(sticker.getImage());
                        }
                    } else if (StickerGestureController.this.eventListener != null) {
                        StickerGestureController.this.eventListener.onBlankPressed();
                    }
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Picks through pickStickerAt, which also fires onStickerPicked. Unless
                    // locked, it then removes and re-adds the sticker so it moves to the top of
                    // its list: tapping A in [A, B, C] gives [B, C, A]. A brush sticker returns to
                    // the front instead.
                    TransformSticker sticker = StickerGestureController.this.pickStickerAt(e.getX(), e.getY());
                    if (sticker != null && !StickerGestureController.this.locked) {
                        if (StickerGestureController.this.isDiySticker(sticker)) {
                            StickerGestureController.this.removeDiySticker(sticker);
                        } else {
                            StickerGestureController.this.removeSticker(sticker);
                        }
                        StickerGestureController.this.addSticker(sticker);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    TransformSticker sticker = StickerGestureController.this.findStickerAt(e.getX(), e.getY());
                    if (!(StickerGestureController.this.eventListener == null || sticker == null)) {
                        StickerGestureController.this.eventListener.onStickerDoubleTapped(sticker.getImage());
                    }
                    return false;
                }
            });
        }
    }

    public void resetPanelState() {
        if (this.panel != null) {
            this.panel.touchActive = false;
        }
    }

    @Override
    public void moveSelected(int x, int y) {
        TransformSticker selected = this.panel.getSticker();
        // Stores the offsets only when the image does not use an explicit size; the ints become
        // the sticker's moveX and moveY unchanged.
        if (selected != null && !selected.getImage().isUseExplicitSize()) {
            selected.moveX = x;
            selected.moveY = y;
        }
    }

    @Override
    public TransformSticker pickStickerAt(float x, float y) {
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            TransformSticker sticker = this.stickers.get(i);
            if (sticker.visible && sticker.containsPoint(x, y)) {
                if (this.eventListener != null) {
                    this.eventListener.onStickerPicked(sticker.getImage());
                }
                return sticker;
            }
        }
        if (this.diyVisible) {
            for (int i2 = this.diyStickers.size() - 1; i2 >= 0; i2--) {
                TransformSticker sticker2 = this.diyStickers.get(i2);
                if (sticker2.visible && sticker2.containsPoint(x, y)) {
                    if (this.eventListener != null) {
                        this.eventListener.onStickerPicked(sticker2.getImage());
                    }
                    return sticker2;
                }
            }
        }
        return null;
    }

    /**
     * getAction is compared directly, so a second finger's ACTION_POINTER_DOWN enters neither
     * branch and goes only to the detector and the panel.
     */
    @Override
    public boolean onTouch(MotionEvent event, boolean fromTextureView) {
        // On down, text editing, the move icon and the side handles take priority and bypass selection and the gesture detector.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.panel.isTextEditing()) {
                return this.panel.handleTouchEvent(event);
            }
            // The hit test runs before the icon checks so the copy and edit branches can use the
            // sticker under the finger.
            TransformSticker tapped = findStickerAt(event.getX(), event.getY());
            if (this.panel.isInMoveIcon((int) event.getX(), (int) event.getY())) {
                return this.panel.handleTouchEvent(event);
            }
            // Side handles count only while the panel reports handles enabled. They are checked
            // right, left, top, bottom, so an overlapping area goes to the first match.
            if (this.panel.isHandlesEnabled() && this.panel.isInRightHandle((int) event.getX(), (int) event.getY())) {
                return this.panel.handleTouchEvent(event);
            }
            if (this.panel.isHandlesEnabled() && this.panel.isInLeftHandle((int) event.getX(), (int) event.getY())) {
                return this.panel.handleTouchEvent(event);
            }
            if (this.panel.isHandlesEnabled() && this.panel.isInTopHandle((int) event.getX(), (int) event.getY())) {
                return this.panel.handleTouchEvent(event);
            }
            if (this.panel.isHandlesEnabled() && this.panel.isInBottomHandle((int) event.getX(), (int) event.getY())) {
                return this.panel.handleTouchEvent(event);
            }
            // Icon hits notify the listener and return true at once, skipping selection, the
            // gesture detector and the panel.
            if (this.panel.isInDeleteIcon((int) event.getX(), (int) event.getY())) {
                if (this.eventListener != null) {
                    // Both branches pass null, so the delete callback does not receive the image
                    // either way.
                    if (tapped != null) {
                        this.eventListener.onDeleteTouched(null);
                    } else {
                        this.eventListener.onDeleteTouched(null);
                    }
                }
                return true;
            }
            if (this.panel.isInCopyIcon((int) event.getX(), (int) event.getY())) {
                if (this.eventListener != null) {
                    // Copy hands over the image only when the finger is on a DIY sticker;
                    // otherwise it passes null.
                    if (tapped == null || !isDiySticker(tapped)) {
                        this.eventListener.onCopyTouched(null);
                    } else {
                        this.eventListener.onCopyTouched(tapped.getImage());
                    }
                }
                return true;
            }
            if (this.panel.isInEditIcon((int) event.getX(), (int) event.getY())) {
                if (this.eventListener != null) {
                    if (tapped != null) {
                        this.eventListener.onEditTouched(tapped.getImage());
                    } else {
                        this.eventListener.onEditTouched(null);
                    }
                }
                return true;
            }
            if (this.panel.isInFlipIcon((int) event.getX(), (int) event.getY())) {
                // A listener implementing both interfaces gets both calls, flip first.
                if (this.eventListener != null && this.eventListener instanceof StickerEventListener) {
                    ((StickerEventListener) this.eventListener).onFlipRequested();
                }
                if (this.eventListener != null && this.eventListener instanceof PanelController) {
                    ((PanelController) this.eventListener).onPanelToggled();
                }
                return true;
            }
            // Selecting marks the panel touch-active and notifies a SelectionListener; a blank
            // press clears both the panel's sticker and selectedSticker.
            if (tapped != null) {
                this.panel.touchActive = true;
                this.selectedSticker = tapped;
                this.panel.setSticker(tapped);
                if (this.eventListener instanceof SelectionListener) {
                    ((SelectionListener) this.eventListener).onSelectionChanged();
                }
            } else {
                this.panel.setSticker(null);
                this.selectedSticker = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && this.eventListener != null) {
            // On release, a DragListener hears about the sticker under the finger, if there is
            // one, and then an ActionCallback is told the action finished, sticker or not.
            TransformSticker stickerAtPosition = findStickerAt(event.getX(), event.getY());
            if (stickerAtPosition != null) {
                StickerActionListener actionListener = this.eventListener;
                if (actionListener instanceof DragListener) {
                    ((DragListener) actionListener).onDragEnded(stickerAtPosition.getImage());
                }
            }
            StickerActionListener currentListener = this.eventListener;
            if (currentListener instanceof ActionCallback) {
                ((ActionCallback) currentListener).onActionFinished();
            }
        }
        // Every event that gets past the icon checks reaches the detector, but its result is
        // discarded and the panel's handling decides the return value.
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return this.panel.handleTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        drawAll(canvas, false, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Layers are drawn bottom to top: base layer, DIY stickers when visible, the overlay, the main
     * stickers, then the panel's own drawing. In export mode each sticker uses drawScaled with the
     * given offset, scale and rotation.
     */
    public void drawAll(Canvas canvas, boolean isExportMode, float currentContentOffsetX, float currentContentOffsetY, float currentScale, float currentRotation) {
        // Set bits 3 turn on Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2) for
        // everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (this.drawEnabled) {
            if (this.baseLayer != null) {
                this.baseLayer.draw(canvas);
            }
            if (this.diyStickers != null && this.diyVisible) {
                for (TransformSticker sticker : this.diyStickers) {
                    if (isExportMode) {
                        sticker.drawScaled(canvas, currentContentOffsetX, currentContentOffsetY, currentScale, currentRotation);
                    } else {
                        sticker.draw(canvas);
                    }
                }
            }
            if (this.overlayListener != null) {
                this.overlayListener.drawOverlay(canvas, isExportMode);
            }
            if (this.stickers != null) {
                for (TransformSticker sticker2 : this.stickers) {
                    if (isExportMode) {
                        sticker2.drawScaled(canvas, currentContentOffsetX, currentContentOffsetY, currentScale, currentRotation);
                    } else if (this.panel.isTextEditing()) {
                        if (sticker2 == this.panel.getSticker()) {
                            sticker2.draw(canvas);
                        }
                    } else {
                        sticker2.draw(canvas);
                    }
                }
            }
            if (this.panel != null) {
                this.panel.onDraw(canvas);
            }
        }
    }

    public void setInteractive(boolean interactive) {
    }

    /**
     * The listener's runtime type decides which optional callbacks onTouch fires: selection, drag,
     * flip, panel toggle and action finished.
     */
    public void setEventListener(StickerActionListener listener) {
        this.eventListener = listener;
    }
}
