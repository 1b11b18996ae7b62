package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class FullScreenFrameLayout extends FrameLayout {

    /**
     * Kept for the screen size lookup inside the posted Runnable.
     */
    private Context context;

    private Handler handler = new Handler();

    public FullScreenFrameLayout(Context context) {
        super(context);
        this.context = context;
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting applies the new params outside the layout pass that triggered them; this repeats
        // after every layout, using DensityUtils' screen width and height.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new LayoutParams(DensityUtils.screenWidth(context), DensityUtils.screenHeight(context)));
            }
        });
    }
}
