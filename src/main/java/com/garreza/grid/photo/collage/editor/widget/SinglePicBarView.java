/*
 * Provides a scrollable toolbar of picture actions. Each button's click is turned into one
 * PicBarAction value and sent to a single listener. bindViews looks up the buttons, gives them
 * alpha touch feedback and applies the app typeface to all text. On screens of 540 dp or less, a
 * one-time hint can scroll the bar right and back after the first size change, controlled by a
 * static flag shared by all instances.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

public class SinglePicBarView extends RelativeLayout {

    /**
     * Null until setSinglePicListener is called. Every click handler checks for null, so clicks
     * before then are ignored.
     */
    private OnPicBarActionListener listener;

    public SinglePicBarView(Context context) {
        super(context);
        initView();
    }

    /**
     * These fields are assigned in bindViews. Flip and mirror have no field and are looked up by
     * id wherever they are used.
     */
    private View breakButton;
    private View filterButton;
    private View replaceButton;
    private View rotateButton;
    private View zoomInButton;
    private View zoomOutButton;
    private View topButton;
    private View bottomButton;
    private View leftButton;
    private View rightButton;
    private View cropButton;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scrolls the bar right and back once to show that it can scroll.
        if (shouldAutoScroll && scrollView!=null) {
            // The flag is cleared before anything is posted, so later size changes and later
            // instances do not queue the hint again.
            shouldAutoScroll = false;
            // The bar scrolls right by 388 dp at 1000 ms and back by the same amount at 2300 ms,
            // leaving 1300 ms for the first smooth scroll. smoothScrollBy clamps to the scrollable
            // range, so a shorter overflow still returns to the start.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    int right = DensityUtils.dip2px(getContext(), 388);
                    scrollView.smoothScrollBy(right, 0);
                }
            }, 1000);
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    int right = DensityUtils.dip2px(getContext(), 388);
                    scrollView.smoothScrollBy(-right, 0);
                }
            }, 2300);
        }
    }

    private HorizontalScrollView scrollView;
    /**
     * Created on the constructing thread, so the hint runnables run on that thread's Looper.
     */
    private Handler handler = new Handler();

    /**
     * Also used by SinglePicBarView_Diy, which sends a subset of these values.
     */
    public enum PicBarAction {BREAK, REPLACE, FLIP, MIRROR, ROTATE, CIRCULAR, ZOOM_IN, ZOOM_OUT, TOP, BOTTOM, LEFT, RIGHT, FILTER, CROP}

    private void initView() {
        LayoutInflater in = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        in.inflate(R.layout.item_single_pic_bar_view, this, true);
        // On screens wider than 540 dp the content is at least as wide as the screen and
        // scrollView stays null, which turns off the scroll hint.
        if (DensityUtils.getScreenWidthDp(getContext()) > 540) {
            // The child is given wrap-content width with a minimum of the full screen width in
            // pixels, so its content fills the row.
            View view = findViewById(R.id.scrollview_child);
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setMinimumWidth(DensityUtils.getScreenWidth(getContext()));
        } else {
            scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        }
        // Must run before the click handlers are attached below, because the button fields are
        // null until bindViews assigns them.
        bindViews();

        breakButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.BREAK);
                }
            }
        });
        filterButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.FILTER);
                }
            }
        });
        replaceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.REPLACE);
                }
            }
        });
        this.findViewById(R.id.flip).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.FLIP);
                }
            }
        });
        this.findViewById(R.id.mirror).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.MIRROR);
                }
            }
        });

        rotateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.ROTATE);
                }
            }
        });
        zoomInButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicBarAction.ZOOM_IN);
                }
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.ZOOM_OUT);
                }
            }
        });
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicBarAction.LEFT);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicBarAction.RIGHT);
                }
            }
        });
        topButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicBarAction.TOP);
                }
            }
        });
        bottomButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicBarAction.BOTTOM);
                }
            }
        });
        cropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onAction(PicBarAction.CROP);
                }
            }

        });


    }

    /**
     * Resolves the action buttons by id, gives each alpha touch feedback, then runs settexttype
     * over the whole inflated tree.
     */
    private void bindViews() {
        breakButton = findViewById(R.id.close);
        replaceButton = findViewById(R.id.replace);
        rotateButton = findViewById(R.id.rotate);
        zoomInButton = findViewById(R.id.scale_up);
        zoomOutButton = findViewById(R.id.scale_down);
        topButton = findViewById(R.id.top);
        bottomButton = findViewById(R.id.bottom);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        filterButton = findViewById(R.id.btn_effect);
        cropButton = findViewById(R.id.btn_crop);
        ViewEffects.bindSelfAlphaTouch(breakButton);
        ViewEffects.bindSelfAlphaTouch(replaceButton);
        ViewEffects.bindSelfAlphaTouch(rotateButton);
        ViewEffects.bindSelfAlphaTouch(zoomInButton);
        ViewEffects.bindSelfAlphaTouch(zoomOutButton);
        ViewEffects.bindSelfAlphaTouch(topButton);
        ViewEffects.bindSelfAlphaTouch(bottomButton);
        ViewEffects.bindSelfAlphaTouch(leftButton);
        ViewEffects.bindSelfAlphaTouch(rightButton);
        ViewEffects.bindSelfAlphaTouch(filterButton);
        ViewEffects.bindSelfAlphaTouch(cropButton);

        settexttype(this);
    }

    /**
     * Walks the tree recursively. A TextView found as a child gets the typeface, a single line and
     * an end ellipsis. A TextView passed in directly only gets the typeface. Button extends
     * TextView, so labelled buttons are included. Null input returns at once.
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
                    ((TextView) child).setMaxLines(1);
                    ((TextView) child).setEllipsize(TextUtils.TruncateAt.END);
                } else if (child instanceof ViewGroup) {
                    settexttype(child);
                }
            }
        }
    }

    public void setSinglePicListener(OnPicBarActionListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the mirror button's selected state; the view is found by its resource id.
     */
    public void setMirrorSelected(boolean isSelected) {
        this.findViewById(R.id.mirror).setSelected(isSelected);
    }

    /**
     * Marks the flip button's selected state; the view is found by its resource id.
     */
    public void setFlipSelected(boolean isSelected) {
        this.findViewById(R.id.flip).setSelected(isSelected);
    }

    /**
     * Static, so its value is shared by every instance. It is read and cleared only in
     * onSizeChanged.
     */
    private static boolean shouldAutoScroll = false;

    /**
     * Receives one PicBarAction per button click. Both bar classes share it.
     */
    public static interface OnPicBarActionListener {
        public void onAction(PicBarAction action);
    }
}
