/*
 * Handles the filtered bitmap for one layout in a chain started by FilterChainLoadListener. It
 * clears the layout's image and crops the bitmap again when crop info exists. It then loads the
 * bitmap with the layout's display matrix and stores the sticker's GPU filter type. Last, it posts
 * ChainDelayedTask, which calls applyFilterToLayouts for the next index.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;

class ChainCropCallback implements BitmapCallback {
    final FilterChainLoadListener loadListener;

    ChainCropCallback(FilterChainLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        this.loadListener.layout.getmBitmap();
        this.loadListener.layout.setImageBitmap(null);
        Bitmap adjustedBitmap = bitmap;
        // Re-apply the layout's crop to the filtered bitmap, if it has one
        if (this.loadListener.layout.getBitwithuri().getCropInfo() != null) {
            adjustedBitmap = CropImageView.cropBitmap(bitmap, this.loadListener.activity.getApplicationContext(), this.loadListener.layout.getBitwithuri().getCropInfo());
        }
        this.loadListener.layout.loadRotatedBitmap(adjustedBitmap, this.loadListener.layout.getDisplayMatrix());
        // Stores the sticker's filter type on the layout so that it matches the bitmap just
        // loaded.
        this.loadListener.layout.setGpuFilterType(this.loadListener.filterSticker.getFilterType());
        // Continue with the next layout shortly after on the UI handler
        this.loadListener.activity.uiHandler.postDelayed(new ChainDelayedTask(this), 4);
    }
}
