/*
 * Shares a bitmap to the Instagram package under the label "shareig", with ShareTags text as the
 * caption. A null or recycled bitmap is rejected with a toast first.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.constants.AppPackages;

public class InstagramShare {
    /**
     * Used only by the else branch below.
     */
    private static void shareToInstagram(Activity activity, Bitmap bitmap) {
        ShareHelper.shareBitmap(activity,
                AppPackages.instagramPackage,
                "shareig",
                ShareTags.getShareTag(activity),
                bitmap);
    }

    public static void shareToInstagramOrDefault(Activity activity, Bitmap bitmap, boolean isInstalled) {
        if (bitmap == null ||
                bitmap.isRecycled()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_image_null), Toast.LENGTH_LONG).show();
            return;
        }
        // Both branches make the same ShareHelper.shareBitmap call, so isInstalled does not change
        // the outcome.
        if (isInstalled) {
            ShareHelper.shareBitmap(activity,
                    AppPackages.instagramPackage,
                    "shareig",
                    ShareTags.getShareTag(activity),
                    bitmap);
        } else {
            shareToInstagram(activity, bitmap);
        }
    }
}
