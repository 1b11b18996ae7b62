/*
 * A FrameLayout holding references to the InstaTextView, the edit layer and the sticker surface,
 * each set by its own setter. Drawing, layout and touch all use FrameLayout's behaviour unchanged.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.labelview;

import android.content.Context;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.ShowTextStickerView;

/**
 * List layer of the label editing views, linked to the edit layer and the sticker surface.
 */
public class ListLabelView extends FrameLayout {
    private InstaTextView instaTextView;
    /**
     * Links to the edit layer, and EditLabelView.setListLabelView makes the link in the other
     * direction.
     */
    private EditLabelView editLabelView;
    private ShowTextStickerView showTextStickerView;

    public ListLabelView(Context context) {
        super(context);
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    public void setEditLabelView(EditLabelView editLabelView) {
        this.editLabelView = editLabelView;
    }

    public void setShowTextStickerView(ShowTextStickerView showTextStickerView) {
        this.showTextStickerView = showTextStickerView;
    }
}
