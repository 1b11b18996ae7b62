/*
 * An EditText that keeps its content mirrored into a TextSticker drawer through a TextWatcher and
 * draws only that drawer and a TextCursor. refreshLayout recomputes properRect, the centred place
 * of the drawer's text bounds, and moves the caret. Size changes, selection changes and any style
 * that alters the bounds call it, while colour, alpha and shadow changes only redraw. Except for
 * setTextColor, the style setters and getters dereference textDrawer, so setTextDrawer must be
 * called with a drawer first.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garreza.grid.photo.collage.editor.text.TextLayerGroup;
import com.garreza.grid.photo.collage.editor.text.TextSticker;

/**
 * Edit field of the text editor: the keyboard edits the text of a TextSticker (the drawer), which
 * this view draws centred in itself with a blinking caret in place of the EditText's own text.
 */
public class TextFixedView extends EditText {
    /**
     * Set by the host before the editor opens: the text size given to each drawer, and the text
     * a new text starts with.
     */
    public static float defaultTextSize;
    /**
     * Read by TextDefaults.getDefaultText. It stays null until the host sets it.
     */
    public static String defaultText;
    private TextSticker textDrawer;
    private TextCursor cursor;
    private TextTouchHandler touchHandler;
    /**
     * Reused rather than replaced, so the reference from getProperRect follows every later
     * refreshLayout.
     */
    private final RectF properRect = new RectF();

    public TextFixedView(Context context) {
        this(context, null);
    }

    public TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cursor and the touch handler get this view before the watcher is attached, and the
        // callbacks below rely on them.
        cursor = new TextCursor(this);
        touchHandler = new TextTouchHandler(this);
        // Dropping the EditText background removes its underline and padding drawable, so only the
        // drawer and the caret show.
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setTextDrawer's own setText lands here with the text the drawer already has. The
                // equality test skips that case, so the drawer keeps its default-text flag until
                // the user actually edits.
                if (textDrawer != null && !s.toString().equals(textDrawer.getText())) {
                    textDrawer.setText(s.toString());
                    // After any real edit the text is the user's, so a later setTextDrawer places
                    // the caret at the end instead of selecting everything.
                    textDrawer.setDefaultText(false);
                    refreshLayout();
                }
            }
        });
    }

    public TextSticker getTextDrawer() {
        return textDrawer;
    }

    /**
     * Starts editing the drawer's text; a text that is still the default one is selected whole,
     * so the first key typed replaces it.
     */
    public void setTextDrawer(TextSticker drawer) {
        textDrawer = drawer;
        if (drawer == null) {
            return;
        }
        // A size of 0, meaning unset, leaves the drawer's own size in place.
        if (defaultTextSize > 0) {
            drawer.setTextSize(defaultTextSize);
        }
        setText(drawer.getText());
        if (drawer.isDefaultText()) {
            selectAll();
        } else {
            // The caret goes after the last character, so typing appends.
            setSelection(length());
        }
        refreshLayout();
    }

    /**
     * Centres the text in the view and puts the caret back at the selection end.
     */
    public void refreshLayout() {
        if (textDrawer != null) {
            Rect bounds = textDrawer.getTextBounds2();
            // Centring example: a 400 px wide view and 100 px wide bounds give left = 150, and the
            // text spans 150..250.
            float left = (getWidth() - bounds.width()) / 2f;
            float top = (getHeight() - bounds.height()) / 2f;
            properRect.set(left, top, left + bounds.width(), top + bounds.height());
            // Empty text has no character to stand beside, so the caret goes to the middle of the
            // view.
            if (length() == 0) {
                cursor.centerRect(getWidth(), getHeight());
            } else {
                cursor.moveToIndex(getSelectionEnd());
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centring depends on the view size, so properRect is stale after a resize until this
        // runs.
        refreshLayout();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The cursor is null while the EditText constructor reports its first selection, before
        // this class assigns it. With empty text, refreshLayout keeps the caret centred instead.
        if (cursor != null && textDrawer != null && length() > 0) {
            cursor.moveToIndex(selEnd);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDrawer != null) {
            // super.onDraw is never called, so the EditText's own text is not drawn and only the
            // drawer's rendering at properRect shows.
            textDrawer.draw(canvas, (int) properRect.left, (int) properRect.top);
        }
        cursor.drawCursor(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the handler, and its result decides whether the gesture is consumed.
        return touchHandler.onTouch(event);
    }

    public void setTextTypeface(Typeface typeface) {
        // A new typeface changes the text bounds, so the layout is recomputed rather than just
        // redrawn.
        textDrawer.setTypeface(typeface);
        refreshLayout();
    }

    /**
     * A colour replaces a texture chosen before it.
     */
    @Override
    public void setTextColor(int color) {
        // Before a drawer is attached, the colour falls back to the EditText's own text colour.
        if (textDrawer == null) {
            super.setTextColor(color);
            return;
        }
        textDrawer.setTexture(null);
        textDrawer.setColor(color);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textDrawer.setAlpha(alpha);
        invalidate();
    }

    public void setShaderBitmap(Bitmap bitmap) {
        // A texture can change the drawn bounds, so this path re-centres where setTextColor only
        // invalidates.
        textDrawer.setTexture(bitmap);
        refreshLayout();
    }

    public void setBgLayers(TextLayerGroup.RectLayer rectLayer, TextLayerGroup.LeftLayer leftLayer,
                            TextLayerGroup.CenterLayer centerLayer, TextLayerGroup.RightLayer rightLayer,
                            TextLayerGroup.BottomLayer bottomLayer) {
        textDrawer.configure(rectLayer, leftLayer, centerLayer, rightLayer, bottomLayer);
        refreshLayout();
    }

    public void clearBgLayers() {
        textDrawer.reset();
    }

    public void setBgAlpha(int alpha) {
        textDrawer.applyMode(alpha);
    }

    public TextSticker.Alignment getTextAlign() {
        return textDrawer.getAlignment();
    }

    public void setTextAlign(TextSticker.Alignment alignment) {
        textDrawer.setAlignment(alignment);
        refreshLayout();
    }

    public TextSticker.ShadowDirection getPaintShadowLayer() {
        return textDrawer.getShadowDirection();
    }

    public void setPaintShadowLayer(TextSticker.ShadowDirection direction) {
        textDrawer.setShadowDirection(direction);
        invalidate();
    }

    /**
     * Side traces are the text outline, which the drawer draws while it is locked.
     */
    public boolean isShowSideTraces() {
        return textDrawer.getLocked();
    }

    public void setShowSideTraces(boolean show) {
        textDrawer.setLocked(show);
    }

    public void setSideTracesColor(int color) {
        textDrawer.setOutlineColor(color);
    }

    public boolean isShowCaretFlag() {
        return cursor.isShown();
    }

    public void setShowCaretFlag(boolean show) {
        cursor.setShown(show);
    }

    public void onVisible() {
        // onVisible and onHidden start and stop the caret's blinking and are meant to be called in
        // pairs as the editor shows and hides.
        cursor.startBlinking();
    }

    public void onHidden() {
        cursor.stopBlinking();
    }

    public String[] getTextLines() {
        return textDrawer.getLines();
    }

    public Paint getTextPaint() {
        return textDrawer.getPaint();
    }

    public RectF getProperRect() {
        // This is the live rectangle itself. Callers that change it move where onDraw puts the
        // text.
        return properRect;
    }

    public Rect[] getDrawTextRects() {
        return textDrawer.getLineBounds();
    }

    public Rect[] getBoundsTextRects() {
        return textDrawer.getCharBounds();
    }

    public Rect getContentRects() {
        return textDrawer.getTextBounds2();
    }

    public int getLineSpaceOffset() {
        return textDrawer.getLineSpacing();
    }
}
