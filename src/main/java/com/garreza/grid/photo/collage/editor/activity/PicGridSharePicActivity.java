/*
 * One screen with no state: it decodes the file once when created and shows it until back finishes
 * it.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.R;

/**
 * Shows the saved picture whose file path comes in the "shareUri" extra (as SharePicGridActivity
 * does for a long picture); back finishes.
 */
public class PicGridSharePicActivity extends TemplatePicFragmentActivityUtils {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_grid_share_pic);
        findViewById(R.id.share_pic_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView imageView = (ImageView) findViewById(R.id.share_pic_image);
        // decodeFile decodes at full resolution and returns null for a missing or unreadable file,
        // which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("shareUri")));
    }
}
