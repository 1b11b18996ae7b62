/*
 * Two static helpers: one reads a whole file as UTF-8 text, the other passes a Uri to
 * BitmapUtils2.getPath to get a file path.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads text files and resolves the file path of a picked image.
 */
public class AssetTextReader {

    /**
     * The whole text of the file at path, or null when it cannot be read.
     */
    public static String read(String path) {
        try {
            // The whole file is read into memory at once; any IOException, a missing file
            // included, becomes a null result.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * File path of a file or media store uri.
     */
    public static String getPath(Uri uri, Context context) {
        return BitmapUtils2.getPath(context, uri);
    }
}
