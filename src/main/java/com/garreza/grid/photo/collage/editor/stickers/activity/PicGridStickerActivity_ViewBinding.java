/*
 * Binds PicGridStickerActivity's views and click handlers in the Butter Knife style. The
 * constructor looks up required views in the source view, stores them in the target's fields and
 * wires debounced clicks to download, backBtnClick and shareBtnClick. The three clicked views are
 * kept so that unbind can detach their listeners. unbind clears everything and works only once,
 * and a second call throws IllegalStateException.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garreza.grid.photo.collage.editor.R;

public class PicGridStickerActivity_ViewBinding implements Unbinder {
    /**
     * A null target marks this binding as already cleared.
     */
    private PicGridStickerActivity target;

    /**
     * Holds the download view so that unbind can remove its click listener.
     */
    private View view7f09017c;

    private View view7f090321;

    private View view7f0900fa;

    @UiThread
    public PicGridStickerActivity_ViewBinding(final PicGridStickerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has a different type, and
        // the quoted string names the field in that error.
        target.progressBar = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.detail_progress, "field 'progressBar'", ProgressBar.class);
        target.banner = (ImageView) Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'"
                , ImageView.class);
        target.name = (TextView) Utils.findRequiredViewAsType(source, R.id.name, "field 'name'",
                TextView.class);
        // The download view is both a field and a click target, so it is looked up once as a plain
        // View and cast afterwards, and the description string names both uses.
        View view = Utils.findRequiredView(source, R.id.download, "field 'download' " +
                "and method 'download'");
        target.download = (TextView) Utils.castView(view, R.id.download, "field 'download'",
                TextView.class);
        view7f09017c = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still
        // pending, so a quick double tap calls download once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.download();
                    }
        });
        target.recyclerView = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        View view2 = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClick'");
        view7f090321 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.backBtnClick();
                    }
        });
        View view3 = Utils.findRequiredView(source, R.id.share_btn, "method 'shareBtnClick'");
        view7f0900fa = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                        target.shareBtnClick();
                    }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicGridStickerActivity target = this.target;
        // The check comes before target is cleared, which is what makes a repeated unbind throw
        // instead of failing on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.banner = null;
        target.name = null;
        target.download = null;
        target.recyclerView = null;

        // The anonymous listeners capture target, so they are detached to stop the views from
        // keeping the activity reachable.
        view7f09017c.setOnClickListener(null);
        view7f09017c = null;
        view7f090321.setOnClickListener(null);
        view7f090321 = null;
        view7f0900fa.setOnClickListener(null);
        view7f0900fa = null;
    }
}
