/*
 * Pins the layout's height to the first nonzero height it is given, while the width follows each
 * new size. Every size change posts a Runnable that sets FrameLayout.LayoutParams with the current
 * width and the pinned height.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {

    /**
     * Zero means no height has been recorded yet.
     */
    private int topView = 0;

    private Handler handler = new Handler();

    public ConstRelativeLayout(Context context) {
        super(context);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getTopView() {
        return topView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // keep the first measured height for every later layout
        if (topView == 0) {
            topView = h;
        }
        // Posting defers the params change until the current size pass has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(w, topView));
            }
        });
    }
}
