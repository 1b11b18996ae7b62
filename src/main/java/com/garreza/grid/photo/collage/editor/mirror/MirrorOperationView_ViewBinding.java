package com.garreza.grid.photo.collage.editor.mirror;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;
import com.garreza.grid.photo.collage.editor.view.Drawborderimg;
import com.garreza.grid.photo.collage.editor.view.MyStickerCanvasView_Framer;

/**
 * Binds the four child views of the mirror layout by resource id. findRequiredViewAsType throws if
 * a view is missing or has the wrong type.
 */
public class MirrorOperationView_ViewBinding implements Unbinder {
    @UiThread
    public MirrorOperationView_ViewBinding(MirrorOperationView target, View source) {
        target.mirror_view = Utils.findRequiredViewAsType(source, 2131296959, "field 'mirror_view'", MirrorView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, 2131297228, "field 'surfaceView'", MyStickerCanvasView_Framer.class);
        target.bgImageView = Utils.findRequiredViewAsType(source, 2131296408, "field 'bgImageView'", Drawborderimg.class);
        target.img_bg_filter = Utils.findRequiredViewAsType(source, 2131296814, "field 'img_bg_filter'", ImageView.class);
    }

    /**
     * Nothing is released, so the target fields keep their views after unbind.
     */
    public void unbind() {
    }
}
