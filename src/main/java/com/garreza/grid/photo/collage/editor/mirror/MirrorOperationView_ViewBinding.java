/*
 * Finds the four view fields of MirrorOperationView by ID in the inflated layout, and
 * ButterKnife.bind calls it from initView. Each lookup throws if its ID is missing or the view has
 * the wrong type.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;
import com.garreza.grid.photo.collage.editor.view.Drawborderimg;
import com.garreza.grid.photo.collage.editor.view.MyStickerCanvasView_Framer;

public class MirrorOperationView_ViewBinding implements Unbinder {
    @UiThread
    public MirrorOperationView_ViewBinding(MirrorOperationView target, View source) {
        target.mirror_view = Utils.findRequiredViewAsType(source, R.id.mirror_view, "field 'mirror_view'", MirrorView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", MyStickerCanvasView_Framer.class);
        target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bg_image_view, "field 'bgImageView'", Drawborderimg.class);
        target.img_bg_filter = Utils.findRequiredViewAsType(source, R.id.img_bg_filter, "field 'img_bg_filter'", ImageView.class);
    }

    /**
     * Leaves the bound fields in place.
     */
    public void unbind() {
    }
}
