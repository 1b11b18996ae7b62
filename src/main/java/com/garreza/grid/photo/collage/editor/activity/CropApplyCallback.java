/*
 * Finishes a single-layout blur started by BitmapLoadListener. It clears the layout's image, crops
 * the blurred bitmap again if the layout has crop info, and loads it with the layout's display
 * matrix. Then it calls applyBlurBackground with the listener's useBlur flag, the filter type of
 * the activity's selectedFilter, and the listener's position.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;

class CropApplyCallback implements BitmapCallback {
    final BitmapLoadListener listener;

    CropApplyCallback(BitmapLoadListener loadListener) {
        this.listener = loadListener;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        this.listener.layout.getmBitmap();
        this.listener.layout.setImageBitmap(null);
        Bitmap adjustedBitmap = bitmap;
        // Re-apply the layout's crop to the processed bitmap, if it has one
        if (this.listener.layout.getBitwithuri().getCropInfo() != null) {
            adjustedBitmap = CropImageView.cropBitmap(bitmap, this.listener.activity.getApplicationContext(), this.listener.layout.getBitwithuri().getCropInfo());
        }
        this.listener.layout.loadRotatedBitmap(adjustedBitmap, this.listener.layout.getDisplayMatrix());
        BitmapLoadListener bitmapLoadListener = this.listener;
        // No filter type is set on the layout and nothing is posted; control goes straight back to
        // the activity.
        bitmapLoadListener.activity.applyBlurBackground(bitmapLoadListener.useBlur, bitmapLoadListener.activity.selectedFilter.getFilterType(), this.listener.position);
    }
}
