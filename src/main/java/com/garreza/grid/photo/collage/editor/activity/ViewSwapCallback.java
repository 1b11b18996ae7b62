/*
 * Receives the result for one item of a sticker-effect chain. It resets the BitmapView and shows
 * the new bitmap in it. Then it posts ChainNextTask, which calls applyStickerEffect for index + 1
 * with the same list and sticker.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.view.BitmapView;

import java.util.List;

class ViewSwapCallback implements BitmapCallback {
    final PicGridImageDrawActivity activity;
    final BitmapView panel;
    final List list;
    /**
     * Index of the item just processed; the chain continues from index + 1.
     */
    final int index;
    final FilterSticker filterSticker;

    ViewSwapCallback(PicGridImageDrawActivity activity2, BitmapView view, List stickers, int currentIndex, FilterSticker sticker) {
        this.activity = activity2;
        this.panel = view;
        this.list = stickers;
        this.index = currentIndex;
        this.filterSticker = sticker;
    }

    @Override
    public void onBitmap(Bitmap resultBitmap) {
        // The view is reset before it is given the new bitmap, and each item of the chain goes
        // through the same order.
        this.panel.reset();
        this.panel.setBitmap(resultBitmap);
        // Continue with the next item shortly after on the UI handler
        this.activity.uiHandler.postDelayed(new ChainNextTask(this), 4);
    }
}
