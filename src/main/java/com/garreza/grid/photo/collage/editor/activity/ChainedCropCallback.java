/*
 * Handles the blurred bitmap for one step of the image chain started by ChainedLoadListener. It
 * clears the layout's image and crops the bitmap again when crop info exists. It loads the bitmap
 * with the layout's display matrix and sets the listener's filter type on the layout. Then it
 * posts ChainedRetryTask, which starts the step for position + 1.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;

class ChainedCropCallback implements BitmapCallback {
    final ChainedLoadListener loadListener;

    ChainedCropCallback(ChainedLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        this.loadListener.layout.getmBitmap();
        this.loadListener.layout.setImageBitmap(null);
        Bitmap adjustedBitmap = bitmap;
        // Re-apply the layout's crop to the processed bitmap, if it has one
        if (this.loadListener.layout.getBitwithuri().getCropInfo() != null) {
            adjustedBitmap = CropImageView.cropBitmap(bitmap, this.loadListener.activity.getApplicationContext(), this.loadListener.layout.getBitwithuri().getCropInfo());
        }
        this.loadListener.layout.loadRotatedBitmap(adjustedBitmap, this.loadListener.layout.getDisplayMatrix());
        // Uses the filter type carried by the listener, not one read from a sticker.
        this.loadListener.layout.setGpuFilterType(this.loadListener.filterType);
        // Continue with the next image shortly after on the UI handler
        this.loadListener.activity.uiHandler.postDelayed(new ChainedRetryTask(this), 4);
    }
}
