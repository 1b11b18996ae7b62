/*
 * Extends a picker item with a second bitmap, the full image, which keeps its own path and source
 * type apart from the icon. getLocalImageBitmap decodes that image by its type, and getImageBitmap
 * routes the result to a load callback as either the bitmap or a failure. isImageResInLocal tells
 * whether an online image is on disk yet. The fit type tells drawing code whether to tile or
 * stretch the image.
 */
package com.garreza.grid.photo.collage.editor.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A resource that has an image besides its icon: the image is read from its own source (asset,
 * resource or file) and is drawn tiled or scaled, as its fit type says.
 */
public class ImageBackground extends BackgroundRes {

    /** TITLE draws the image tiled, SCALE stretches it over the area. */
    public enum FitType {
        TITLE, SCALE
    }

    /** Receives the image once loaded. */
    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);

        void onLoadFailed();
    }

    /**
     * Asset path for ASSERT images and file path for CACHE and ONLINE images; the RES branch does
     * not read it.
     */
    protected String imageFileName;
    protected SourceType imageType;
    /**
     * Defaults to SCALE, so an item that is never given a fit type is stretched.
     */
    private FitType fitType = FitType.SCALE;
    private boolean repeat;
    private String onlineResName;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public SourceType getImageType() {
        return imageType;
    }

    public void setImageType(SourceType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Name of the resource on the download server.
     */
    public void setOnlineResName(String onlineResName) {
        this.onlineResName = onlineResName;
    }

    /**
     * Whether the image is on the device: an online resource is not until it has been downloaded.
     */
    public boolean isImageResInLocal(Context context) {
        // A non-online item counts as present even with no file name. An online one needs a
        // non-null path that exists on disk; for example, an online item with imageFileName null
        // gives false.
        return !isOnline() || (imageFileName != null && new File(imageFileName).exists());
    }

    /**
     * Decodes the image from its source: asset for ASSERT, resource id for RES, file for CACHE and
     * ONLINE. Returns null when there is no image or it cannot be read.
     */
    public Bitmap getLocalImageBitmap() {
        if (imageType == null) {
            return null;
        }
        switch (imageType) {
            case ASSERT:
                return decodeAsset(getResources(), imageFileName);
            case RES:
                // RES reads iconID, the same id the icon's RES branch decodes.
                return BitmapFactory.decodeResource(getResources(), iconID);
            case CACHE:
            case ONLINE:
                // The null check returns null for a CACHE or ONLINE item with no path before
                // decodeFile is reached.
                return imageFileName == null ? null : BitmapFactory.decodeFile(imageFileName);
            default:
                return null;
        }
    }

    /**
     * Decodes the image from the given file.
     */
    public Bitmap getLocalImageBitmapFile(File file) {
        // Checks for the file first, so a null or missing file gives null without any decode
        // attempt.
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Loads the image and hands it to the callback, or reports the failure.
     */
    public void getImageBitmap(Context context, ImageLoadCallback callback) {
        // An already set context is kept; the argument fills it only when none was set, because
        // getLocalImageBitmap needs it for ASSERT and RES.
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        // Any null result, whether from no type, no path or a failed decode, goes to onLoadFailed.
        // Either callback runs on the caller's thread before this method returns.
        if (bitmap == null) {
            callback.onLoadFailed();
        } else {
            callback.onImageLoaded(bitmap);
        }
    }
}
