/*
 * Reacts to the outcome of a frame download started by DownloadClickListener, reaching the
 * adapter's shared state through that listener's adapter and position. On success it clears the
 * item's download flag and then runs the same steps as a direct tap: onSelected, onFrameChosen,
 * moving the mark and setting the static type. It does this only if no cancel was recorded. Errors
 * show a server-off toast.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;

class DownloadCallback implements DownloadListener {
    final DownloadClickListener clickListener;

    DownloadCallback(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess() {
        // DownloadClickListener resets cancelled to false before each download, so only a cancel
        // reported afterwards suppresses the selection.
        if (!this.clickListener.adapter.cancelled) {
            this.clickListener.adapter.items.get(this.clickListener.position).setNeedsDownload(false);

            this.clickListener.adapter.listener.onSelected(clickListener.position, clickListener.adapter.type);
            this.clickListener.adapter.listener.onFrameChosen(this.clickListener.adapter.items.get(this.clickListener.position));
            this.clickListener.adapter.setSelected(this.clickListener.position);
            FramerAdapter.selectedType = this.clickListener.adapter.type;
        }
    }

    @Override
    public void onError() {
        Toast.makeText(this.clickListener.adapter.context, this.clickListener.adapter.context.getText(R.string.message_server_off), 0).show();
    }

    @Override
    public void onProgress(int read, int size) {
    }

    @Override
    public void onCancel() {
        this.clickListener.adapter.cancelled = true;
    }
}
