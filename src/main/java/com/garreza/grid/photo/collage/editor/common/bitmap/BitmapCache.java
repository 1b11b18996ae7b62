/*
 * A single static slot shared across activities that holds one bitmap at a time; the next writer
 * replaces it, and it is empty again in a new process.
 */
package com.garreza.grid.photo.collage.editor.common.bitmap;

import android.graphics.Bitmap;

/**
 * Hands the rendered picture from an editor to the share screen: the editor sets it before
 * starting the share screen, which reads it.
 */
public class BitmapCache {
    public static Bitmap bitmap;
}
