/*
 * Shares a bitmap with a null package argument, the label "share" and empty text.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class GeneralShare {

    public static void shareGeneric(Activity activity, Bitmap bitmap) {
        ShareHelper.shareBitmap(activity, null, "share", "", bitmap);
    }
}
