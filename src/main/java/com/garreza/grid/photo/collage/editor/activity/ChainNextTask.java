/*
 * Moves a sticker-effect chain on by one: it calls applyStickerEffect with the callback's list and
 * sticker and an index one past the callback's.
 */
package com.garreza.grid.photo.collage.editor.activity;

class ChainNextTask implements Runnable {
    final ViewSwapCallback swap;

    ChainNextTask(ViewSwapCallback viewSwapCallback) {
        this.swap = viewSwapCallback;
    }

    @Override
    public void run() {
        ViewSwapCallback swapCallback = this.swap;
        swapCallback.activity.applyStickerEffect(swapCallback.list, swapCallback.index + 1, swapCallback.filterSticker);
    }
}
