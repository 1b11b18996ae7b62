/*
 * Resolves the pack from the typeEnum extra, builds the banner in code and starts the download on
 * a tap. The download button disables itself while ResourceDownloader works. Success sets
 * RESULT_OK and closes the screen; an error or a cancel re-enables the button and shows a failure
 * toast. Progress reports are ignored.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;

/**
 * The banner of one background pack ("typeEnum": the BackgroundType's name in lower case): its
 * logo, name, picture count and size, and a download button. A finished download returns
 * RESULT_OK so the background panel can show the pack; back returns RESULT_CANCELED.
 */
public class PicGridBannerUtilsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to COLOR when the extra is missing or names no type.
        BackgroundType named = BackgroundType.COLOR;
        for (BackgroundType each : BackgroundType.values()) {
            // Matching ignores case, so "Color" and "COLOR" both resolve; a null extra matches
            // nothing, because equalsIgnoreCase(null) is false.
            if (each.name().equalsIgnoreCase(getIntent().getStringExtra("typeEnum"))) {
                named = each;
            }
        }
        final BackgroundType type = named;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(this);
        logo.setImageBitmap(BitmapUtils2.decodeAssetBitmap(getResources(), type.getLogoPath()));
        // Zero height with weight 1 lets the logo take whatever space the text and button leave.
        root.addView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView info = new TextView(this);
        info.setText(type.getName() + "  " + type.getNumber() + "  " + type.getSize());
        root.addView(info);
        final Button download = new Button(this);
        download.setText(R.string.bg_pack_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, so repeated taps cannot start a second download while one is
                // running.
                download.setEnabled(false);
                // The listener is attached before prepareAndDownloadBackground is called, so this
                // download's callbacks reach it.
                ResourceDownloader.getInstance(PicGridBannerUtilsActivity.this).setDownloadListener(new DownloadListener() {
                    @Override
                    public void onProgress(int progress, int max) {
                    }

                    @Override
                    public void onError() {
                        failed();
                    }

                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        failed();
                    }

                    // Error and cancel share one path: the button is re-enabled so the user can
                    // retry, then the failure toast is shown.
                    private void failed() {
                        download.setEnabled(true);
                        Toast.makeText(PicGridBannerUtilsActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    }
                }).prepareAndDownloadBackground(type.getName());
            }
        });
        root.addView(download);
        setContentView(root);
    }
}
