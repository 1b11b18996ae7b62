package com.garreza.grid.photo.collage.editor.dialog;

import android.app.Dialog;
import android.content.Context;

/** The share screen's dialog, in the theme the screen gives. */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
