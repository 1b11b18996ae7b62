/*
 * Starts the next step of the chain by calling applyFilterToImages. It takes every value from the
 * ChainedLoadListener except position, which it raises by one.
 */
package com.garreza.grid.photo.collage.editor.activity;

class ChainedRetryTask implements Runnable {
    final ChainedCropCallback cropCallback;

    ChainedRetryTask(ChainedCropCallback callback) {
        this.cropCallback = callback;
    }

    @Override
    public void run() {
        ChainedLoadListener chainedLoadListener = this.cropCallback.loadListener;
        chainedLoadListener.activity.applyFilterToImages(chainedLoadListener.index, chainedLoadListener.images, chainedLoadListener.position + 1, chainedLoadListener.flag, chainedLoadListener.filterType);
    }
}
