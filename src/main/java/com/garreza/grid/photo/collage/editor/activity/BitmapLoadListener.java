/*
 * Receives a cropped bitmap for one layout and blurs it with the stored effect group through
 * BlurHelper.blurWithCallback. CropApplyCallback gets the result and reads this listener's fields
 * to load the bitmap into the layout and call applyBlurBackground.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;

class BitmapLoadListener implements OnBitmapCropListener {
    final PicGridImageDrawActivity activity;
    final EffectGroup effectGroup;
    final ImageLayout layout;
    /**
     * Passed unchanged as the first argument of applyBlurBackground once the bitmap has been
     * loaded.
     */
    final boolean useBlur;
    /**
     * Passed back as the third argument of applyBlurBackground.
     */
    final int position;

    BitmapLoadListener(PicGridImageDrawActivity activity, EffectGroup effectGroup, ImageLayout imageLayout, boolean useBlurApply, int currentIndex) {
        this.activity = activity;
        this.effectGroup = effectGroup;
        this.layout = imageLayout;
        this.useBlur = useBlurApply;
        this.position = currentIndex;
    }

    @Override
    public void onCropped(Bitmap croppedBitmap) {
        BlurHelper.blurWithCallback(croppedBitmap, this.effectGroup, new CropApplyCallback(this));
    }
}
