/*
 * Callback that receives integer progress, completion, or a failure as an Error.
 */
package com.garreza.grid.photo.collage.editor.stickers;

public interface StatusCallback {
    void onDone();

    void onError(Error error);

    void onProgress(int progress);
}
