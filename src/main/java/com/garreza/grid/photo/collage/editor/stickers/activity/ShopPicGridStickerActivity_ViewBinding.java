package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.garreza.grid.photo.collage.editor.viewpagerindicator.SimpleLineIndicator;
import com.leochuan.AutoPlayRecyclerView;

/**
 * Binds the store screen's list, spinner, banner and indicator fields and its back and share click
 * handlers.
 */
public class ShopPicGridStickerActivity_ViewBinding implements Unbinder {
    @UiThread
    public ShopPicGridStickerActivity_ViewBinding(final ShopPicGridStickerActivity target, View source) {
        target.recyclerView = (RecyclerView) c_2.b(source, 2131297037, "field 'recyclerView'",
                RecyclerView.class);
        target.progressbar = (ProgressBar) c_2.b(source, 2131297019, "field 'progressbar'",
                ProgressBar.class);

        // These two assignments compile without a cast because the binding helper returns the type
        // of the class it is given.
        target.stickr_topbanner = c_2.b(source,
                2131297222, "field 'stickr_topbanner'",
                AutoPlayRecyclerView.class);
        target.stickr_indicator = c_2.b(source,
                2131297221, "field 'stickr_indicator'",
                SimpleLineIndicator.class);

        // Back and share use the same view ids as in PicGridStickerActivity's binding, so both
        // layouts must keep these ids.
        View view = c_2.a(source, 2131297057, "method 'backBtnClick'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                        target.backBtnClick();
                    }
        });
        View view2 = c_2.a(source, 2131296506, "method 'shareBtnClick'");
        view2.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                        target.shareBtnClick();
                    }
        });
    }

}
