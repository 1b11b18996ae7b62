package com.garreza.grid.photo.collage.editor.stickers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the tab bar, pager and cancel row, and sends the store button to goToStore.
 */
public class CollageStickerView_ViewBinding implements Unbinder {
    @UiThread
    public CollageStickerView_ViewBinding(CollageStickerView target, View source) {
        target.stickerGroup = Utils.b(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
        target.stickerIcon = Utils.b(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
        target.rl_cancle = Utils.b(source, R.id.rl_cancle, "field 'rl_cancle'", RelativeLayout.class);
        Utils.findRequiredView(source, R.id.rl_store, "method 'goToStore'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToStore();
            }
        });
    }
}
