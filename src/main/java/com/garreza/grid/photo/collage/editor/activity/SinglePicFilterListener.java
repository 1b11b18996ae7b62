/*
 * Applies a filter-strip choice to one collage cell. It records the filter on the activity,
 * reloads the cell's photo through ImageCropper, and leaves the work on the loaded bitmap to
 * FilterLoadListener.
 */
package com.garreza.grid.photo.collage.editor.activity;

import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;

/**
 * Filter strip listener for one cell: the chosen filter becomes the activity's selected filter and
 * is applied to the cell's photo, reloaded at the cell's size.
 */
class SinglePicFilterListener implements FilterBarView.OnFilterSelectedListener {
    final PicGridImageDrawActivity activity;
    final ImageLayout layout;

    SinglePicFilterListener(PicGridImageDrawActivity activity, ImageLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onFilterSelected(BackgroundRes item, String name, int type, int position) {
        // Any item that is not a FilterSticker throws ClassCastException here.
        FilterSticker sticker = (FilterSticker) item;
        activity.selectedFilter = sticker;
        ImageCropper cropper = new ImageCropper();
        // Each choice reloads from the original uri at the cell's size, so it starts from the
        // unfiltered photo rather than from the bitmap the cell currently shows.
        cropper.setSource(activity, layout.getOriImageUri(), layout.getImageSize());
        cropper.setOnBitmapCropListener(new FilterLoadListener(this, sticker, layout));
        cropper.start2();
    }
}
