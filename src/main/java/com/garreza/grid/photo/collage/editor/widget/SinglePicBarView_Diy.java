/*
 * Provides a reduced picture toolbar with break, filter, flip, mirror and crop buttons. It reuses
 * SinglePicBarView's listener interface and PicBarAction values, so one handler can serve both
 * bars. Unlike SinglePicBarView it has no scroll hint, and its text walk sets only the typeface.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class SinglePicBarView_Diy extends RelativeLayout {

    /**
     * Null until setSinglePicListener. Each click handler skips the callback while it is null.
     */
    private SinglePicBarView.OnPicBarActionListener listener;

    public SinglePicBarView_Diy(Context context) {
        super(context);
        initView();
    }

    private View breakButton;
    private View filterButton;
    private View cropButton;

    private void initView() {
        LayoutInflater in = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        in.inflate(R.layout.item_single_pic_bar_view_diy, this, true);
        // Above 540 dp the content is at least as wide as the screen. This bar has no scroll hint.
        if (DensityUtils.getScreenWidthDp(getContext()) > 540) {
            View view = findViewById(R.id.scrollview_child);
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setMinimumWidth(DensityUtils.getScreenWidth(getContext()));
        } else {
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        }

        // Assigns the three button fields that the click handlers below depend on. It must run
        // before them.
        bindViews();

        breakButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicBarAction.BREAK);
                }
            }
        });
        filterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicBarAction.FILTER);
                }
            }
        });
        // Flip and mirror are fetched by id here and again in the two selection setters, since no
        // fields hold them.
        this.findViewById(R.id.flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicBarAction.FLIP);
                }
            }
        });
        this.findViewById(R.id.mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicBarAction.MIRROR);
                }
            }
        });

        cropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicBarAction.CROP);
                }
            }

        });
    }

    /**
     * Only these three buttons get alpha touch feedback. Flip and mirror are wired without it.
     */
    private void bindViews() {
        breakButton = findViewById(R.id.close);
        filterButton = findViewById(R.id.btn_effect);
        cropButton = findViewById(R.id.btn_crop);

        ViewEffects.bindSelfAlphaTouch(filterButton);
        ViewEffects.bindSelfAlphaTouch(cropButton);
        ViewEffects.bindSelfAlphaTouch(breakButton);

        settexttype(this);
    }

    /**
     * Same recursive walk as SinglePicBarView.settexttype, except it changes only the typeface.
     * Line count and ellipsizing are left as the layout defines them.
     */
    public void settexttype(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(PicGridBaseApplication.fontTypeface);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(PicGridBaseApplication.fontTypeface);
                } else if (child instanceof ViewGroup) {
                    settexttype(child);
                }
            }
        }
    }

    public void setSinglePicListener(SinglePicBarView.OnPicBarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Selection state lives on the view, so callers must call this to keep it in step after a
     * mirror action.
     */
    public void setMirrorSelected(boolean isSelected) {
        this.findViewById(R.id.mirror).setSelected(isSelected);
    }

    public void setFlipSelected(boolean isSelected) {
        this.findViewById(R.id.flip).setSelected(isSelected);
    }
}
