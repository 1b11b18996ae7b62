package com.garreza.grid.photo.collage.editor.activity;

/**
 * Moves the layout chain on by one index, then clears avoid on the layout that was just handled,
 * so it is not left dimmed.
 */
class ChainDelayedTask implements Runnable {
    final ChainCropCallback cropCallback;

    ChainDelayedTask(ChainCropCallback callback) {
        this.cropCallback = callback;
    }

    @Override
    public void run() {
        FilterChainLoadListener loadListener = this.cropCallback.loadListener;
        loadListener.activity.applyFilterToLayouts(loadListener.list, loadListener.index + 1, loadListener.filterSticker);
        // This runs after the next step is started, not before.
        this.cropCallback.loadListener.layout.setIsAvoid(false);
    }
}
