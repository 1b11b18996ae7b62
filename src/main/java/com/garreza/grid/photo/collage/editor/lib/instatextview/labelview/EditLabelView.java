/*
 * A FrameLayout that records the InstaTextView, the sticker surface and the list layer through
 * separate setters, plus whether the label being edited is new. editTextSticker is the entry
 * point: it keeps the sticker to edit and makes this layer visible. Hiding it again is left to
 * InstaTextView.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.labelview;

import android.content.Context;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.ShowTextStickerView;
import com.garreza.grid.photo.collage.editor.text.TextSticker;

/**
 * Label editing layer of InstaTextView: holds the text being edited as a label, shown above the
 * sticker surface until InstaTextView hides it.
 */
public class EditLabelView extends FrameLayout {
    /**
     * These references are all set from outside after construction, and the constructor leaves
     * them null.
     */
    private InstaTextView instaTextView;
    private ShowTextStickerView surfaceView;
    private ListLabelView listLabelView;
    private TextSticker textSticker;
    private boolean addFlag;

    public EditLabelView(Context context) {
        super(context);
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    public void setSurfaceView(ShowTextStickerView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setListLabelView(ListLabelView listLabelView) {
        this.listLabelView = listLabelView;
    }

    /**
     * True when the label is a new one, false when an existing text is edited.
     */
    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    /**
     * The sticker is kept as a reference, not a copy, so edits made through it change the caller's
     * object.
     */
    public void editTextSticker(TextSticker textSticker) {
        this.textSticker = textSticker;
        setVisibility(VISIBLE);
    }
}
