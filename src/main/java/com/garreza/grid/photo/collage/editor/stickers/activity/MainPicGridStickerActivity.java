/*
 * Hosts a tabbed sticker picker and hands the chosen sticker back to the activity that started it.
 * StMainPagerAdapter fills a ViewPager that a tab indicator follows. A sticker tap reaches
 * onStickerClick through the listener registered in onCreate, which returns the sticker's name and
 * a type code and then finishes. The close button and the back key finish without setting a
 * result, and onDestroy releases the adapter before calling super.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.stickers.fragment.PicStickerGridFragment;
import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory.StickerType;
import com.garreza.grid.photo.collage.editor.stickers.resource.adapter.StMainPagerAdapter;
import com.garreza.grid.photo.collage.editor.viewpagerindicator.viTabPageIndicator;

public class MainPicGridStickerActivity extends FragmentActivity implements PicStickerGridFragment.OnStickerClickListener {
    ViewPager viewPager;
    StMainPagerAdapter pagerAdapter;

    protected class CloseClickListener implements View.OnClickListener {
        protected CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            MainPicGridStickerActivity.this.finish();
        }
    }

    @Override
    public void onStickerClick(ImageBackground sticker, StickerType type) {
        // The type code defaults to "3" for any type other than EMOJI ("1") or HEART ("2"), so a
        // HEART sticker is sent back as "2".
        String stickerType = "3";
        if (type == StickerType.EMOJI) {
            stickerType = "1";
        } else if (type == StickerType.HEART) {
            stickerType = "2";
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("stickerResName", sticker.getName());
        returnIntent.putExtra("stickerType", stickerType);
        // -1 is Activity.RESULT_OK, and the caller reads the "stickerResName" and "stickerType"
        // extras from returnIntent.
        setResult(-1, returnIntent);
        finish();
    }

    public void releaseAdapter() {
        // The null check lets this run even when onCreate never assigned pagerAdapter.
        StMainPagerAdapter StMainPagerAdapter = this.pagerAdapter;
        if (StMainPagerAdapter != null) {
            StMainPagerAdapter.release();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE, and window features must be requested before
        // setContentView or the framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_main_pic_grid_sticker);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, given as both value and mask so that
        // it hides the status bar.
        getWindow().setFlags(1024, 1024);

        this.pagerAdapter = new StMainPagerAdapter(getSupportFragmentManager(), this);
        // Registering this activity is what routes a sticker click on any page into
        // onStickerClick.
        this.pagerAdapter.setOnStickerIconItemClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        this.viewPager.setAdapter(this.pagerAdapter);
        ((viTabPageIndicator) findViewById(R.id.tab_strip)).setViewPager(this.viewPager);
        ((FrameLayout) findViewById(R.id.sticker_close_layout)).setOnClickListener(new CloseClickListener());
    }

    protected void onDestroy() {
        // The adapter is released before super.onDestroy, while the activity's fragment manager is
        // still usable.
        releaseAdapter();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Every key, back included, is reported as unhandled, and because super is not called no
        // other key gets the default Activity handling.
        return false;
    }
}
