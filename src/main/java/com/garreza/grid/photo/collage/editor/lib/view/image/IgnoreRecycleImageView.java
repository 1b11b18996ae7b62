/*
 * Runs the usual image drawing and drops any RuntimeException it throws, so a draw of a recycled
 * bitmap ends that frame early instead of ending the app.
 */
package com.garreza.grid.photo.collage.editor.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose bitmap may be recycled while it is still attached (the picker tray recycles its
 * thumbnails on teardown): drawing a recycled bitmap is skipped instead of crashing.
 */
public class IgnoreRecycleImageView extends AppCompatImageView {

    public IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The catch is broad: every RuntimeException from the draw is dropped, not only the
        // recycled bitmap one.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
        }
    }
}
