/*
 * Extends StickerCanvasView with a StickerView whose transform callbacks become matrices applied
 * to the panel's current sticker. createTransformPanel builds and keeps that panel. A skew becomes
 * a rotation passed to appendSkew, and a move becomes a translation passed to appendTransform that
 * also notifies the MaskListener set through setShowMask. After any applied change the panel is
 * marked reserved and the view redraws.
 */
package com.garreza.grid.photo.collage.editor.stickers.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;

public class MyStickerCanvasView extends StickerCanvasView {
    private StickerView transformPanel;
    private MaskListener maskListener;

    public interface MaskListener {
        void onMaskShown();
    }

    public MyStickerCanvasView(Context context) {
        this(context, null);
    }

    public MyStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public StickerView createTransformPanel() {
        this.transformPanel = new StickerView(getContext());
        this.transformPanel.initView(getContext());
        this.transformPanel.setTransformListener(new StickerView.TransformListener() {
            @Override
            public void onTransform(float skewValue, float moveX, float moveY) {
                // Work happens only when skewValue or moveX is nonzero; moveY is applied only
                // together with a nonzero moveX.
                if (skewValue != 0.0f || moveX != 0.0f) {
                    if (skewValue != 0.0f) {
                        Matrix skewMatrix = new Matrix();
                        // The value is used as a rotation angle in degrees, so 15 rotates the
                        // sticker by 15 degrees.
                        skewMatrix.postRotate(skewValue);
                        MyStickerCanvasView.this.transformPanel.getSticker().appendSkew(skewMatrix);
                    }
                    if (moveX != 0.0f) {
                        Matrix translateMatrix = new Matrix();
                        translateMatrix.postTranslate(moveX, moveY);
                        MyStickerCanvasView.this.transformPanel.getSticker().appendTransform(translateMatrix);
                        // The listener stays null until setShowMask is called.
                        if (MyStickerCanvasView.this.maskListener != null) {
                            MyStickerCanvasView.this.maskListener.onMaskShown();
                        }
                    }
                    MyStickerCanvasView.this.transformPanel.setReserved(true);
                    MyStickerCanvasView.this.invalidate();
                }
            }
        });
        return this.transformPanel;
    }

    public StickerView getImageTransformPanel() {
        return this.transformPanel;
    }

    public void setShowMask(MaskListener listener) {
        this.maskListener = listener;
    }
}
