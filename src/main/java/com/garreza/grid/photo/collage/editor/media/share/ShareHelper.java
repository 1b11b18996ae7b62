/*
 * Writes the bitmap first and only then builds the target. When writing or building the Uri fails,
 * a toast shows and nothing is started. The given package is tried first, and the chooser is the
 * fallback.
 */
package com.garreza.grid.photo.collage.editor.media.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.garreza.grid.photo.collage.editor.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a bitmap as an image: writes it to the cache folder as "tag.jpg" and sends ACTION_SEND
 * image/* with its FileProvider Uri and the text to the given app, or through the chooser when no
 * app is given or the app is not installed.
 */
public class ShareHelper {

    public static void shareBitmap(Activity activity, String packageName, String tag, String text, Bitmap bitmap) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            File dir = new File(activity.getCacheDir(), "share");
            dir.mkdirs();
            // Each tag always maps to the same file, so sharing again with the same tag overwrites
            // it.
            File file = new File(dir, tag + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100; JPEG keeps no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // getUriForFile throws when this folder is not in the provider's configured paths, and
            // that case lands in the catch below; the app's package name serves as the authority.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The read grant lets the receiving app open the cache file through the Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.error_image_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // The given app is not installed, so the package is dropped and the same intent
                // goes to the chooser.
                intent.setPackage(null);
            }
        }
        activity.startActivity(Intent.createChooser(intent, "share"));
    }
}
