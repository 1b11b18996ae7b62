/*
 * Holds a frame's id, size, offsets and source path, and decodes its image either from a file
 * under the downloader's collage path or from app assets, depending on fromFile. Decoding trades
 * quality for memory: RGB_565 pixels, half resolution for small targets, and one retry after an
 * out-of-memory error.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;

import java.io.IOException;

public class FrameBitmap {
    private int id;
    private boolean enabled = false;
    private boolean fromFile;
    private int height;
    private String path;
    private int width;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean locked = false;

    public int getId() {
        return this.id;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Returns null when the source cannot be opened (the IOException is caught) or when the
     * decoder yields nothing; an OutOfMemoryError thrown by the retry is not caught.
     */
    public Bitmap decodeBitmap(Resources resources, int frameWidth) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // For example, frameWidth 640 sets inSampleSize 2, so a 1280×1280 frame decodes at
            // 640×640; widths of 720 and above decode at full size.
            if (frameWidth < 720) {
                options.inSampleSize = 2;
            }
            try {
                bitmap = this.fromFile ? BitmapFactory.decodeFile(ResourceDownloader.getPhotoCollagePath(this.path), options) : BitmapFactory.decodeStream(resources.getAssets().open(this.path), null, options);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                System.gc();
                System.runFinalization();
                // The retry asks for a GC and finalization first and forces sample size 2; for
                // widths under 720 this is the same scale as the first attempt.
                options.inSampleSize = 2;
                bitmap = this.fromFile ? BitmapFactory.decodeFile(ResourceDownloader.getPhotoCollagePath(this.path), options) : BitmapFactory.decodeStream(resources.getAssets().open(this.path), null, options);
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
