/*
 * Sends a single picture's cropped bitmap to BlurHelper.applyBlur with the sticker's filter type.
 * It uses the application context of the activity held by the SinglePicFilterListener.
 * FilterCropCallback receives the result.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;

class FilterLoadListener implements OnBitmapCropListener {
    /**
     * Used only to reach the activity; FilterCropCallback also goes through it.
     */
    final SinglePicFilterListener listener;
    final FilterSticker filterSticker;
    final ImageLayout layout;

    FilterLoadListener(SinglePicFilterListener listener2, FilterSticker sticker, ImageLayout imageLayout) {
        this.listener = listener2;
        this.filterSticker = sticker;
        this.layout = imageLayout;
    }

    @Override
    public void onCropped(Bitmap croppedBitmap) {
        BlurHelper.applyBlur(this.listener.activity.getApplicationContext(), croppedBitmap, this.filterSticker.getFilterType(), new FilterCropCallback(this));
    }
}
