/*
 * Two targeted shares that differ only in destination package and label, each using
 * ShareTags.getShareTag as its caption.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.constants.AppPackages;

public class SocialShare {

    public static void shareToFacebook(Activity activity, Bitmap bitmap) {
        ShareHelper.shareBitmap(activity,
                AppPackages.facebookPackage,
                "sharefb",
                ShareTags.getShareTag(activity),
                bitmap);
    }

    /**
     * Sends to messengerPackage under the label "sahrema".
     */
    public static void shareToSecondary(Activity activity, Bitmap bitmap) {
        ShareHelper.shareBitmap(activity,
                AppPackages.messengerPackage,
                "sahrema",
                ShareTags.getShareTag(activity),
                bitmap);
    }
}
