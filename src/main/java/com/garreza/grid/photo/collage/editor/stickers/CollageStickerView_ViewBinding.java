/*
 * Binds CollageStickerView's tab layout, view pager and rl_cancle by id and sends rl_store clicks
 * to goToStore; unbind reverses this, and calling it twice throws.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;
import com.google.android.material.tabs.TabLayout;

public class CollageStickerView_ViewBinding implements Unbinder {
    private CollageStickerView target;

    private View viewRlStore;

    @UiThread
    public CollageStickerView_ViewBinding(CollageStickerView target, View source) {
        this.target = target;

        target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
        target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
        // Only the field is bound here; its click listener is set by bindTabView.
        target.rl_cancle = Utils.findRequiredViewAsType(source, R.id.rl_cancle, "field 'rl_cancle'", RelativeLayout.class);
        (viewRlStore = Utils.findRequiredView(source, R.id.rl_store, "method 'goToStore'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Debounced, so quick repeat taps do not open the store twice.
                target.goToStore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stickerGroup = null;
        target.stickerIcon = null;
        target.rl_cancle = null;

        viewRlStore.setOnClickListener(null);
        viewRlStore = null;
    }
}
