package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

/**
 * Wires views of PicGridStickerActivity's layout to its fields and click methods; the target
 * fields and methods must stay non-private for these assignments to compile.
 */
public class PicGridStickerActivity_ViewBinding implements Unbinder {
    @UiThread
    public PicGridStickerActivity_ViewBinding(final PicGridStickerActivity target, View source) {
        target.progressBar = (ProgressBar) c_2.b(source, 2131296947, "field 'progressBar'", ProgressBar.class);
        target.banner = (ImageView) c_2.b(source, 2131296390, "field 'banner'"
                , ImageView.class);
        target.name = (TextView) c_2.b(source, 2131296976, "field 'name'",
                TextView.class);
        // The download view is looked up once and used both for the field and for the click
        // listener, so both refer to the same view.
        View view = c_2.a(source, 2131296636, "field 'download' " +
                "and method 'download'");
        target.download = (TextView) c_2.a(view, 2131296636, "field 'download'",
                TextView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                        target.download();
                    }
        });
        target.recyclerView = (RecyclerView) c_2.b(source, 2131297037, "field 'recyclerView'",
                RecyclerView.class);
        // The back and share views are bound only for clicks, not kept as fields.
        View view2 = c_2.a(source, 2131297057, "method 'backBtnClick'");
        view2.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                        target.backBtnClick();
                    }
        });
        View view3 = c_2.a(source, 2131296506, "method 'shareBtnClick'");
        view3.setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                        target.shareBtnClick();
                    }
        });
    }

}
