/*
 * One step of a layout chain that applies a filter sticker. When the cropped bitmap arrives, it
 * calls BlurHelper.applyBlur with the application context and the sticker's filter type.
 * ChainCropCallback then loads the result and schedules the step for index + 1.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;

import java.util.List;

class FilterChainLoadListener implements OnBitmapCropListener {
    final PicGridImageDrawActivity activity;
    final FilterSticker filterSticker;
    final ImageLayout layout;
    final List list;
    /**
     * Current position in list; ChainDelayedTask moves the chain on from index + 1.
     */
    final int index;

    FilterChainLoadListener(PicGridImageDrawActivity activity2, FilterSticker sticker, ImageLayout imageLayout, List stickerList, int currentIndex) {
        this.activity = activity2;
        this.filterSticker = sticker;
        this.layout = imageLayout;
        this.list = stickerList;
        this.index = currentIndex;
    }

    @Override
    public void onCropped(Bitmap croppedBitmap) {
        BlurHelper.applyBlur(this.activity.getApplicationContext(), croppedBitmap, this.filterSticker.getFilterType(), new ChainCropCallback(this));
    }
}
