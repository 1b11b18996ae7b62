/*
 * Sets a TextView's typeface to the static altTypeface of ImageStickerPicGridActivity, read at
 * call time.
 */
package com.garreza.grid.photo.collage.editor.viewfx;

import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;

public class TypefaceHelper {
    public static void applyTypeface(TextView view) {
        view.setTypeface(ImageStickerPicGridActivity.altTypeface);
    }
}
