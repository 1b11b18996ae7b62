/*
 * Hosts the background tools inside a titled panel. Its one-argument addView and removeView are
 * redirected into contentLayout, where a BgSquareBar is placed at construction. Color and image
 * picks from the square bar go straight to barListener.onBackgroundChosen. The effect click builds
 * a BgEffectBar that edits a BlurBgRes, and each slider move or pattern pick reports that same
 * object again. Title and back clicks close one layer at a time (chooser, then effect bar, then
 * the host). Confirm closes everything and calls onClose. setCollageView must be called before the
 * effect icon is clicked, and blurBitmap comes from setblurUri.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.view.CollageOperationView;

public class CollageBackgroundBar extends FrameLayout implements
        BgEffectBar.BgEffectListener {

    private RelativeLayout toolbarLayout;
    private FrameLayout contentLayout;
    private View backView, confirmView;
    private BgSquareBar squareBar;
    /**
     * Read by initEffectBar for the current background. If it is unset when the effect icon is
     * clicked, the call throws.
     */
    CollageOperationView operationView;
    private Context context;

    /**
     * Filled asynchronously by the callback registered in setblurUri.
     */
    Bitmap blurBitmap;

    BgEffectBar effectBar;

    public CollageBackgroundBar(@NonNull Context context) {
        this(context, null);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageBackgroundBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * MODE_1 is the mode passed when an effect bar is built.
     */
    public static int MODE_1 = 1, MODE_2 = 2, MODE_3 = 3;

    //子view都添加到内部容器中
    @Override
    public void addView(View vv) {
        // Only the one-argument form is redirected. contentLayout must therefore be found before
        // any such call, which is why initView looks it up before initSquareBar adds the square
        // bar.
        contentLayout.addView(vv);
    }

    @Override
    public void removeView(View vv) {
        contentLayout.removeView(vv);
    }

    public void setCollageBgBarClickListener(
            CollageBgBarListener collageBgBarClickListener) {
        barListener = collageBgBarClickListener;
    }

    public interface CollageBgBarListener {
        void onBackClicked();

        void onClose();

        void onCancel();

        void onBackgroundChosen(BackgroundRes bg);
    }

    CollageBgBarListener barListener;

    public void setCollageView(CollageOperationView v) {
        operationView = v;
    }


    /**
     * Decodes the image at the URI asynchronously, with 300 as the size argument. blurBitmap stays
     * null until the callback runs, so applyBlurBackground does nothing if the effect is opened
     * too early.
     */
    public void setblurUri(Uri mUri) {
        ImageCropper mImageCropper = new ImageCropper();
        mImageCropper.setSource(getContext(), mUri, 300);
        mImageCropper.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onCropped(Bitmap bitmap) {
                // A later setblurUri call replaces this bitmap once its own callback runs.
                blurBitmap = bitmap;
                CollageBackgroundBar.this.blurBitmap =  blurBitmap;
            }
        });
        mImageCropper.start2();
    }
    /**
     * Reuses a BlurBgRes already on operationView so the slider starts at its level. Otherwise it
     * builds a new one from blurBitmap, and returns without showing a bar while that bitmap is
     * missing.
     */
    private void initEffectBar() {
        bgInfo = null;
        float level = 0;

        bgRes = operationView.getBackGroundRes();
        if (bgRes != null && bgRes instanceof BlurBgRes) {
            bgInfo = (BlurBgRes) bgRes;
            level = bgInfo.getBlurLevel();
        } else {
            applyBlurBackground();
            if (bgInfo == null) {
                return;
            }
            level = bgInfo.getBlurLevel();
        }
        effectBar = new BgEffectBar(context, MODE_1);
        // Levels are stored as 0..1 and the bar works in hundredths, so 0.6 starts the slider at
        // 60.
        effectBar.selectEffect((int) (level * 100), 0);
        effectBar.setBgEffectClickListner(this);
        // The color position is restored only when a pattern is set, so a plain blur keeps the
        // bar's default selection.
        if(bgInfo.getPattern() != null){//当前有颜色或者图片
            int colorPosition =  this.bgInfo.getColor();
            effectBar.setSelectedPosition(colorPosition);
        }
        addView(effectBar);
    }

    BackgroundRes bgRes;
    BlurBgRes bgInfo;

    @Override
    public void onSeekStop(SeekBar bar) {
    }

    /**
     * Converts back from hundredths: progress 45 becomes level 0.45. The same bgInfo object is
     * reported on every change.
     */
    @Override
    public void onSeekProgress(SeekBar bar) {
        if (bgInfo != null) {
            int cur = bar.getProgress();
            bgInfo.setBlurLevel(cur / 100f);
            if (barListener != null) {
                barListener.onBackgroundChosen(bgInfo);
            }
        }
    }

    /**
     * Both the position and the pattern are stored, so initEffectBar can restore the position next
     * time.
     */
    @Override
    public void onEffectSelected(ColorSelector color, int position) {
        if (bgInfo != null) {
            bgInfo.setColor(position);
            bgInfo.setPattern(color);
            if (barListener != null) {
                barListener.onBackgroundChosen(bgInfo);
            }
        }
    }

    @Override
    public void onNoneClicked() {
        if (barListener != null) {
            barListener.onCancel();
        }
    }

    /**
     * Goes through the redirected removeView. The field is cleared so the back handlers stop
     * treating the effect bar as open.
     */
    private void removeEffectBar() {
        removeView(effectBar);
        effectBar = null;
    }
    //点击每个方框调用监听

    public void initSquareBar(Context context) {
        // Added through the redirected addView, so it lands in contentLayout.
        squareBar = new BgSquareBar(context);
        addView(squareBar);
        squareBar.setOnBgBarItemClickListener(new BgSquareBar.OnBgBarItemClickListener() {

            @Override
            public void onColorSelected(ColorSelector color) {
                if (barListener != null) {
                    barListener.onBackgroundChosen(color);
                }
            }

            @Override
            public void onEffectClick() {
                initEffectBar();
            }

            @Override
            public void onImageSelected(ImageBackground imgBg) {
                if (barListener != null) {
                    barListener.onBackgroundChosen(imgBg);
                }
            }

            @Override
            public void onNoneSelected() {

                if (barListener != null) {
                    barListener.onCancel();
                }
            }
        });
    }

    /**
     * Order matters here: the layout is inflated, the views are looked up, and contentLayout is
     * found before initSquareBar adds the square bar.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bg_square_panel_layout, this, true);

        backView = findViewById(R.id.bg_bar_back1);
        LinearLayout backView2 = findViewById(R.id.bg_bar_back2);
        toolbarLayout = findViewById(R.id.layout_title);
        // The title bar and back button unwind identically. An open chooser closes first, then the
        // effect bar, and only then is the host told.
        toolbarLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.restorePanel();
                } else if (effectBar != null) {
                    removeEffectBar();
                } else {
                    if (barListener != null) {
                        barListener.onBackClicked();
                    }
                }

            }
        });

        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.restorePanel();
                } else if (effectBar != null) {
                    removeEffectBar();
                } else {
                    if (barListener != null) {
                        barListener.onBackClicked();
                    }
                }
            }
        });

        confirmView = findViewById(R.id.bg_bar_close1);
        // Confirm closes every open layer in one step and always reports onClose, even when
        // nothing was open.
        confirmView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.restorePanel();
                }
                if (effectBar != null) {
                    removeEffectBar();
                }
                if (barListener != null) {
                    barListener.onClose();
                }
            }
        });

        contentLayout = findViewById(R.id.collage_bg_container);
        Log.e("==背景---", "success: ");
        initSquareBar(context);
    }

    /**
     * Replaces bgInfo with a new blur background built from the last cropped bitmap, at a default
     * level of 0.6. Does nothing while that bitmap is not yet available.
     */
    public void applyBlurBackground() {
        if (blurBitmap == null) {
            return;
        }
        bgInfo = new BlurBgRes();
        bgInfo.saveBlurredBitmap(blurBitmap);
        bgInfo.setBlurLevel(.6f);
    }
}
