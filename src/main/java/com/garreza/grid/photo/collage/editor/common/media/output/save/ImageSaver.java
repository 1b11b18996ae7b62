/*
 * Turns a SaveLocation and a format into a target file path and hands the write to the BitmapSaver
 * singleton. It wraps the caller's callback so that a finished file is passed to
 * MediaScannerConnection before the caller hears of it. Errors reach the caller unchanged.
 */
package com.garreza.grid.photo.collage.editor.common.media.output.save;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.media.save.BitmapSaver;
import com.garreza.grid.photo.collage.editor.media.save.SaveCallback;
import com.garreza.grid.photo.collage.editor.media.save.SaveLocation;

import java.io.File;

/**
 * Saves a finished picture into the folder its SaveLocation names (APPDIR is external storage /
 * the app's name) through BitmapSaver, then registers the file with the media store so the
 * gallery shows it, and reports to the caller's callback on the main thread.
 */
public class ImageSaver {

    public static void saveBitmap(Activity activity, Bitmap bitmap, SaveLocation location,
                                  Bitmap.CompressFormat format, final SaveCallback callback) {
        // The application context is used so the scan made after saving holds no reference to the
        // activity.
        final Context context = activity.getApplicationContext();
        // One name serves as both the folder name and the file name prefix.
        String appName = AppNameMapper.appNameFor(activity.getPackageName());
        File root = Environment.getExternalStorageDirectory();
        File dir;
        switch (location) {
            case DCIM:
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                break;
            case PICTURES:
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                break;
            case PICTURESAPPDIR:
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
                break;
            case SDROOT:
                dir = root;
                break;
            default:
                dir = new File(root, appName);
        }
        // mkdirs creates any missing parent folders and does nothing when the folder already
        // exists.
        dir.mkdirs();
        // Any format other than PNG is named .jpg and scanned as image/jpeg.
        boolean png = format == Bitmap.CompressFormat.PNG;
        final String mimeType = png ? "image/png" : "image/jpeg";
        // The file name is the app name, an underscore, the current time in milliseconds, then the
        // extension.
        String path = new File(dir, appName + "_" + System.currentTimeMillis() + (png ? ".png" : ".jpg")).getPath();

        // init must come before getInstance, because the singleton is set up from the activity.
        BitmapSaver.init(activity);
        BitmapSaver saver = BitmapSaver.getInstance();
        saver.setSaveParams(activity, bitmap, path, format);
        saver.setCallback(new SaveCallback() {
            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }

            @Override
            public void onSaved(String path, Uri uri) {
                // The scan makes the new file visible in the gallery; it runs asynchronously, so
                // the caller's onSaved may arrive before it finishes.
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
                callback.onSaved(path, uri);
            }
        });
        saver.saveAsync();
    }
}
