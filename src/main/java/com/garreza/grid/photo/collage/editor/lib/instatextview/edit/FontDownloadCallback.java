/*
 * Receives the outcome of one font download started from a row's lock overlay, and updates that
 * row and the shared text view. It reads the row's position and overlays and the adapter through
 * the click listener that created it. It honours the adapter-wide cancelled flag, which onCancel
 * sets and the click listener clears before each new download.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.view.View;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;

class FontDownloadCallback implements DownloadListener {

    final FontItemClickListener clickListener;

    FontDownloadCallback(FontItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onCancel() {
        // The flag lives on the adapter, so after a cancel a later onSuccess skips every UI change
        // until the next tap resets it.
        clickListener.adapter.cancelled = true;
    }

    @Override
    public void onSuccess() {
        if (!clickListener.adapter.cancelled) {
            clickListener.lockLayout.setVisibility(View.GONE);
            // The downloader was handed the shared typeface list and this position, so a non-null
            // entry here means the font is ready to apply.
            if (InstaTextView.getTfList().get(clickListener.position) != null) {

                clickListener.adapter.textView.setTextTypeface(InstaTextView
                        .getTfList().get(clickListener.position));
                clickListener.adapter.textView.getTextDrawer().setMaxWidth(clickListener.position);

                // This also calls notifyDataSetChanged, so every row rebinds and the selection
                // overlay moves to this row.
                clickListener.adapter.setSelectedIndex(clickListener.position);

                if (clickListener.adapter.selectedIndex == clickListener.position) {
                    clickListener.selectionLayout.setVisibility(View.VISIBLE);
                } else {
                    clickListener.selectionLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError() {
        Toast.makeText(clickListener.adapter.context, clickListener.adapter.context.getText(R.string.fx_not_network_txt), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }
}
