/*
 * Binds CollageStickerViewItem's recyclerView, banner, banner_root and name by id and routes
 * clicks on the banner root and the download view to the item's download methods; unbind clears
 * those fields and listeners.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;

public class CollageStickerViewItem_ViewBinding implements Unbinder {
    private CollageStickerViewItem target;

    private View viewBannerRoot;

    private View viewDownload;

    @UiThread
    public CollageStickerViewItem_ViewBinding(CollageStickerViewItem target, View source) {
        this.target = target;

        // The findRequired calls throw if an id is missing from the inflated layout, so the layout
        // must contain every id here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
        target.banner_root = view;
        viewBannerRoot = view;
        // The debouncing listener drops a click that comes too soon after another; both this and
        // the download view end in downloadClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadClick();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        (viewDownload = Utils.findRequiredView(source, R.id.download, "method 'download'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerViewItem target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.banner_root = null;
        target.banner = null;
        target.name = null;

        // Removes the listeners so the views no longer reference the target.
        viewBannerRoot.setOnClickListener(null);
        viewBannerRoot = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
    }
}
