/*
 * Opens the image file whose path arrives in the "shareUri" intent extra and streams it into a
 * ShowlongpicView, with a back button that closes the screen.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view.LongpicView.ShowlongpicView;

import java.io.File;
import java.io.FileInputStream;

public class SharePicGridActivity extends TemplatePicFragmentActivityUtils {

    ShowlongpicView longPicView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_pic_grid);
        findViewById(R.id.shareimagegoback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String outPath = getIntent().getStringExtra("shareUri");
        longPicView = (ShowlongpicView) findViewById(R.id.share_longpic_view);
        // A missing extra or an unreadable file is caught and logged, which leaves the view
        // without an image.
        try {
            longPicView.setInputStream(new FileInputStream(new File(outPath)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



}
