package com.garreza.grid.photo.collage.editor.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;

/**
 * Binds the page's views and sends clicks on banner_root and download to the download screen.
 */
public class CollageStickerViewItem_ViewBinding implements Unbinder {
    @UiThread
    public CollageStickerViewItem_ViewBinding(CollageStickerViewItem target, View source) {
        target.recyclerView = Utils.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The banner root and the download button lead to the same screen.
        View view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
        target.banner_root = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadClick();
            }
        });
        target.banner = Utils.b(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.b(source, R.id.name, "field 'name'", TextView.class);
        Utils.findRequiredView(source, R.id.download, "method 'download'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download();
            }
        });
    }
}
