/*
 * Callbacks through which ResourceDownloader reports a download's progress, success, failure or
 * cancellation.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

public interface DownloadListener {
    void onCancel();
    void onSuccess();
    void onError();
    void onProgress(int sofar,int total);
}
