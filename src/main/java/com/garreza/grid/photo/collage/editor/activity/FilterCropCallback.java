/*
 * Finishes filtering one picture started through FilterLoadListener. It clears the layout's image,
 * crops the filtered bitmap again if crop info exists, and loads it with the display matrix. It
 * records the sticker's filter type on the layout. Then it calls applyBlurBackground on the
 * activity it reaches through the SinglePicFilterListener.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;

class FilterCropCallback implements BitmapCallback {
    final FilterLoadListener loadListener;

    FilterCropCallback(FilterLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onBitmap(Bitmap bmImg) {
        app.debug.log.DebugLog.trace();
        this.loadListener.layout.getmBitmap();
        this.loadListener.layout.setImageBitmap(null);
        Bitmap bm = bmImg;
        // Re-apply the layout's crop to the filtered bitmap, if it has one
        if (this.loadListener.layout.getBitwithuri().getCropInfo() != null) {
            bm = CropImageView.cropBitmap(bmImg, this.loadListener.listener.activity.getApplicationContext(), this.loadListener.layout.getBitwithuri().getCropInfo());
        }
        this.loadListener.layout.loadRotatedBitmap(bm, this.loadListener.layout.getDisplayMatrix());
        this.loadListener.layout.setGpuFilterType(this.loadListener.filterSticker.getFilterType());
        // Passes false and the fixed value 100 rather than stored values, unlike
        // CropApplyCallback, which passes its listener's flag and position.
        this.loadListener.listener.activity.applyBlurBackground(false, this.loadListener.filterSticker.getFilterType(), 100);
    }
}
