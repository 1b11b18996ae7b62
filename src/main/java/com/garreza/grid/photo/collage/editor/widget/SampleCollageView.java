/*
 * Builds a centred square preview frame. A background image and a content layout are sized to the
 * same square, seven eighths of the screen width. Children added through addView go into the
 * content layout. Every touch is consumed, and each finger release becomes one click callback.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class SampleCollageView extends RelativeLayout {

    private ImageView bgImage;
    private RelativeLayout contentLayout;
    private OnClickListener clickListener;

    public SampleCollageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater in = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        in.inflate(R.layout.item_abc_collage_view, this, true);
        bgImage = (ImageView) this.findViewById(R.id.imageView);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        // Integer arithmetic, for example a 1080 px wide screen gives 1080 - 135 = 945 px per
        // side.
        int wh = (int) (DensityUtils.getScreenWidth(getContext()) - (DensityUtils.getScreenWidth(getContext()) / 8));
        RelativeLayout.LayoutParams bgImageLayoutParams = new RelativeLayout.LayoutParams(wh, wh);
        // For CENTER_IN_PARENT any non-zero subject counts as true. FILL_PARENT is -1, the same
        // value as RelativeLayout.TRUE.
        bgImageLayoutParams.addRule(CENTER_IN_PARENT, LayoutParams.FILL_PARENT);
        bgImage.setLayoutParams(bgImageLayoutParams);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wh, wh);
        lp.addRule(CENTER_IN_PARENT, LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Only this one-argument overload is redirected. The inflater in initView attaches through
     * another overload, so the inflated layout still lands on this view. Calls made before
     * contentLayout is set are dropped.
     */
    @Override
    public void addView(View child) {
        if (contentLayout != null) {
            contentLayout.addView(child);
        }
    }

    @Override
    public void removeAllViews() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    /**
     * The listener is kept here instead of being passed to super, so View's own click handling is
     * never armed. dispatchTouchEvent is the only caller.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Returning true for every event consumes all touches, so no child ever sees them. Only
     * ACTION_UP fires the listener, once per gesture, and the view argument it receives is null.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        }
        return true;
    }
}
