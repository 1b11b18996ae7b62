/*
 * Binds ShopPicGridStickerActivity's views and click handlers in the Butter Knife style. The
 * constructor fills the list, progress bar, top banner and indicator fields from the source view,
 * and it routes debounced clicks on the back and share buttons to the activity. unbind nulls those
 * fields, detaches both listeners and may run once only.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.viewpagerindicator.SimpleLineIndicator;
import com.leochuan.AutoPlayRecyclerView;

public class ShopPicGridStickerActivity_ViewBinding implements Unbinder {
    private ShopPicGridStickerActivity target;

    /**
     * Holds the back button solely so that unbind can detach its listener.
     */
    private View view7f090321;

    private View view7f0900fa;

    @UiThread
    public ShopPicGridStickerActivity_ViewBinding(final ShopPicGridStickerActivity target, View source) {
        this.target = target;

        target.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        target.progressbar = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'progressbar'",
                ProgressBar.class);

        // findRequiredViewAsType is generic in the requested class, so no explicit cast is needed
        // here.
        target.stickr_topbanner = Utils.findRequiredViewAsType(source,
                R.id.sticker_top_banner, "field 'stickr_topbanner'",
                AutoPlayRecyclerView.class);
        target.stickr_indicator = Utils.findRequiredViewAsType(source,
                R.id.sticker_indicator, "field 'stickr_indicator'",
                SimpleLineIndicator.class);

        // The back button is only a click target, so this field is the only place the view is
        // kept.
        View view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClick'");
        view7f090321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.backBtnClick();
                    }
        });
        View view2 = Utils.findRequiredView(source, R.id.share_btn, "method 'shareBtnClick'");
        view7f0900fa = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.shareBtnClick();
                    }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopPicGridStickerActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressbar = null;
        target.stickr_topbanner = null;
        target.stickr_indicator = null;

        // Removing the listeners drops their reference to the captured target activity.
        view7f090321.setOnClickListener(null);
        view7f090321 = null;
        view7f0900fa.setOnClickListener(null);
        view7f0900fa = null;
    }
}
