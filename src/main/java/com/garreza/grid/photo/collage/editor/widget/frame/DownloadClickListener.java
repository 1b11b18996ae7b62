/*
 * Starts a frame download when a row's download control is clicked, bound to the adapter and row
 * position it was made for. If the downloader reports both server and download disabled, it calls
 * init, shows a toast and stops. Otherwise it clears the adapter's cancelled flag and passes the
 * item's file name to the shared downloader, with a fresh DownloadCallback for this position.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.view.View;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;

class DownloadClickListener implements View.OnClickListener {
    final FramerAdapter adapter;
    final int position;

    DownloadClickListener(FramerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ResourceDownloader.serverEnabled
                && !ResourceDownloader.downloadEnabled) {
            ResourceDownloader.init();
            Toast.makeText(this.adapter.context, this.adapter.context.getText(R.string.message_server_off), 0).show();
            return;
        }
        adapter.cancelled = false;
        ResourceDownloader.getInstance(this.adapter.context)
                .setDownloadListener(new DownloadCallback(this))
                .prepareAndDownloadFramer(adapter.items.get(this.position).getFileName());
    }
}
