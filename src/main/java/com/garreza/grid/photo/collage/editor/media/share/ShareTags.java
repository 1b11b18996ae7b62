/*
 * Builds caption text for shares from static tags that are set up lazily. appTag wraps the
 * app_keywords string resource together with a fixed hashtag, and getShareTag chooses the text by
 * package name.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;

public class ShareTags {
    public static String accountTag;
    public static String appTag;

    public static void initTags(Context context) {
        accountTag = "@sample_account";
        appTag = "(" + context.getResources().getString(R.string.app_keywords) + "#samplebrand )";
    }

    public static String getShareTag(Activity activity) {
        String packgaename = activity.getPackageName();
        String tag = "";

        // Only accountTag is checked, but initTags sets both tags, so appTag is also ready
        // afterwards.
        if(accountTag == null){
            initTags(activity);
        }

        // Only these two package names produce text; any other package gets an empty string. The
        // first appends a fixed account to appTag.
        if (packgaename.equals("com.photo.collage.piceditor.grid.maker.collagequick")) {
            tag = appTag + "@demo_account";
        } else if (packgaename.equals("com.garreza.grid.photo.collage.editor")) {
            tag = appTag;
        }

        return tag;
    }
}
