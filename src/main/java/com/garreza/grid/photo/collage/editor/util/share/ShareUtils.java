/*
 * Builds and starts chooser intents: a plain-text share of the app's name with its store web link,
 * and a mail draft. shareText and share are aliases of shareApp. Each method starts the chooser
 * directly from the given activity.
 */
package com.garreza.grid.photo.collage.editor.util.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.intent.StoreLauncher;

/**
 * Share-app and feedback intents (home share button, settings rows, sticker screen share button).
 */
public class ShareUtils {

    /**
     * Offers the app's name and store page as text through a chooser with the given title.
     */
    public static void shareApp(Activity activity, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app's name, a space, then the data URI of StoreLauncher's store web
        // intent for this package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
                + StoreLauncher.playStoreWebIntent(activity.getPackageName()).getData());
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareText(Activity activity, String title) {
        shareApp(activity, title);
    }

    public static void share(Activity activity, String title) {
        shareApp(activity, title);
    }

    /**
     * Opens a mail app (chooser with chooserTitle) addressed to the given recipients.
     */
    public static void sendEmail(Activity activity, String[] to, String subject, String chooserTitle, String body) {
        // A bare mailto URI restricts the choice to mail apps; the recipients travel in
        // EXTRA_EMAIL instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
