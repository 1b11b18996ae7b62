/*
 * Starts downloading a locked font when its row's lock overlay is tapped, passing a callback that
 * points back to this listener for the row's position and overlays. If neither downloader flag is
 * set, it re-initialises the downloader and shows the no-network toast instead.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;

class FontItemClickListener implements View.OnClickListener {

    final FontListAdapter adapter;
    final FrameLayout lockLayout;
    final int position;
    final FrameLayout selectionLayout;

    FontItemClickListener(FontListAdapter adapter, FrameLayout lockLayout, int position, FrameLayout selectionLayout) {
        this.adapter = adapter;
        this.lockLayout = lockLayout;
        this.position = position;
        this.selectionLayout = selectionLayout;
    }

    @Override
    public void onClick(View v) {
        if (!(ResourceDownloader.serverEnabled || ResourceDownloader.downloadEnabled)) {
            ResourceDownloader.init();
            Toast.makeText(adapter.context, adapter.context.getText(R.string.fx_not_network_txt), Toast.LENGTH_SHORT).show();
            return;
        }
        // Cleared before each download so that a cancel from an earlier download does not suppress
        // this download's success handling.
        adapter.cancelled = false;
        // The callback is set on the instance from getInstance before each download. It receives
        // the font's path and name, the shared typeface list and the position to fill in.
        ResourceDownloader.getInstance(adapter.context).setDownloadListener(new FontDownloadCallback(this)).prepareAndDownloadFont(adapter.fontSource.getFont(position)
                .getFontPath(), adapter.fontSource.getFont(position).getName(), adapter.typefaces, position);

    }
}
