/*
 * Sends an image through an email chooser. shareBitmapByEmail rejects a null or recycled bitmap
 * with a toast, saves it as a JPEG named after the app, and passes a file URI for the saved path
 * to sendUriByEmail. sendUriByEmail wraps that file in a FileProvider content URI and attaches it.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;

import java.io.File;
import java.util.ArrayList;

public class EmailShare {
    public static void sendUriByEmail(Activity activity, Uri uri) {
        if (uri == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_image_null), Toast.LENGTH_LONG).show();
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The recipient array holds two empty strings and CC is empty, so no real address is
        // filled in.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"", ""});
        email.putExtra(Intent.EXTRA_CC, new String[]{});
        email.putExtra(Intent.EXTRA_TEXT, "body");
        email.putExtra(Intent.EXTRA_SUBJECT, "subject");
        ArrayList<Uri> uris = new ArrayList<>();

        // Uses the package name as the provider authority. getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the file's directory.
        uris.add(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(uri.getPath())));

        // Lets the receiving app read the content URI without file permissions.
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        email.setType("image/*");
        // This replaces the image type set above, so the intent goes out as message/rfc822.
        email.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(email, "Choose Email Client"));
    }


    public static void shareBitmapByEmail(Activity activity, Bitmap bitmap) {
        try {
            if (bitmap == null ||
                    bitmap.isRecycled()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.error_image_null), Toast.LENGTH_LONG).show();
                return;
            }
            String appname = AppNameMapper.appNameFor(activity.getPackageName());
            String filePath = BitmapStorage
                    .saveJpeg(appname + ".jpg", bitmap);
            // A null path ends the method silently, with no toast.
            if (filePath != null) {
                Uri uri = Uri.fromFile(new File(filePath));
                if (uri != null) {
                    sendUriByEmail(activity, uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getResources().getString(R.string.error_image_null), Toast.LENGTH_LONG).show();
        }
    }
}
