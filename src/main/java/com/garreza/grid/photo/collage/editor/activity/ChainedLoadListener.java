/*
 * Holds the state of one step in an image chain. When the cropped bitmap arrives, it blurs it with
 * the stored effect group. ChainedCropCallback then loads the result into the layout.
 * ChainedRetryTask calls applyFilterToImages again with index, images, flag and filterType
 * unchanged, so only position moves from one step to the next.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;

import java.util.List;

class ChainedLoadListener implements OnBitmapCropListener {
    final PicGridImageDrawActivity activity;
    final EffectGroup effectGroup;
    final ImageLayout layout;
    /**
     * Passed back unchanged as the first argument of applyFilterToImages at every step.
     */
    final int index;
    final List images;
    /**
     * Position of this step; the next step starts at position + 1.
     */
    final int position;
    /**
     * Passed on unchanged to the next step.
     */
    final boolean flag;
    /**
     * Set on the layout after loading and passed on to the next step.
     */
    final FilterType filterType;

    ChainedLoadListener(PicGridImageDrawActivity activity2, EffectGroup group, ImageLayout imageLayout, int blurIndex, List imageList, int currentIndex, boolean shouldApply, FilterType filterType) {
        this.activity = activity2;
        this.effectGroup = group;
        this.layout = imageLayout;
        this.index = blurIndex;
        this.images = imageList;
        this.position = currentIndex;
        this.flag = shouldApply;
        this.filterType = filterType;
    }

    @Override
    public void onCropped(Bitmap croppedBitmap) {
        BlurHelper.blurWithCallback(croppedBitmap, this.effectGroup, new ChainedCropCallback(this));
    }
}
