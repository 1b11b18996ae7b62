/*
 * Square image button whose side is 50 units scaled by ScreenScaler's X factor, placed in a
 * RelativeLayout through margins so setCenter can put its centre on a point.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PullButtonView extends ImageView
{
    private float size;

    public PullButtonView(Context context) {
        super(context);
        this.size = ScreenScaler.getSharedInstance().scaleX(50.0f);
        float size = this.size;
        this.setLayoutParams(new RelativeLayout.LayoutParams((int)size, (int)size));
    }

    public void setCenter(float x, float y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
        float size = this.size;
        // Margins are truncated and edited in place, taking effect at the next layout pass; size
        // 50 and x 100 give a left margin of 75.
        layoutParams.leftMargin = (int)(x - size / 2.0f);
        layoutParams.topMargin = (int)(y - size / 2.0f);
    }
}
