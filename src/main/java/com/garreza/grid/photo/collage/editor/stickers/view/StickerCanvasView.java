/*
 * A base view that hands its drawing and touch events to a StickerGestureController created by
 * initCanvas. Until initCanvas runs, it draws nothing and refuses touches. Subclasses only choose
 * the transform panel.
 */
package com.garreza.grid.photo.collage.editor.stickers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;

/**
 * A transparent view that holds stickers: the gesture controller draws them and moves them under
 * the finger; the subclass supplies the transform panel (border and corner icons).
 */
public abstract class StickerCanvasView extends View {
    protected StickerGestureController controller;

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract StickerView createTransformPanel();

    /**
     * Builds the controller with this canvas's transform panel; call once before stickers are
     * added.
     */
    public void initCanvas() {
        // The subclass builds its panel during this call, so anything the panel needs must be set
        // before initCanvas.
        controller = new StickerGestureController();
        controller.attachTransformPanel(createTransformPanel(), true);
        controller.enableDrawing();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller != null) {
            controller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) {
            // Returning false lets the touch go on to the views underneath.
            return false;
        }
        boolean handled = controller.onTouch(event, false);
        // Redraws after every event, handled or not, so a moved sticker shows at once.
        invalidate();
        return handled;
    }
}
