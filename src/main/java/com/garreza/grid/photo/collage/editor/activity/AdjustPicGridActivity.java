/*
 * Edits a grid picture handed over in PicGridImageDrawActivity.adjustBitmap and writes the result
 * back to the file named by adjustImageFileName. The incoming bitmap is shown and saved to that
 * file, and a filter bar and an adjust panel of eleven slider items are set up. Choosing a filter
 * reloads the file, runs the filter through BlurHelper and makes the output the new sourceBitmap;
 * a new filter also resets every slider item. Slider values are kept on the AdjustItem objects,
 * and when a drag ends FilterRenderTask redraws sourceBitmap through a colour-matrix chain and
 * optional GPU exposure and vignette passes. Each render result becomes processedBitmap, which the
 * confirm buttons save before returning RESULT_OK.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import app.debug.log.DebugLog;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.AdjustBarLayoutForTwoZero;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.Adjustview;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.MyadjustAdapter;
import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;
import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.gpufilters.BrightnessFilter;
import com.garreza.grid.photo.collage.editor.gpufilters.GpuFilter;
import com.garreza.grid.photo.collage.editor.gpufilters.GpuFilterGroup;
import com.garreza.grid.photo.collage.editor.gpufilters.GpuFilterRenderer;
import com.garreza.grid.photo.collage.editor.gpufilters.VignetteFilter;
import com.garreza.grid.photo.collage.editor.lib.utils.AnimUtils;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;

import java.util.ArrayList;
import java.util.List;

public class AdjustPicGridActivity extends TemplatePicFragmentActivityUtils {
    /**
     * Tone curves for the temperature slider. temperatureMatrix loads them from resources on first
     * use, and every adjustment render clears them again at its end. Because they are static, all
     * instances share them.
     */
    public static int[] blueCurve;
    public static int[] greenCurve;
    public static int[] redCurve;
    /**
     * Shared colour and centre handed to every vignette filter that vignetteFilter builds.
     */
    public static float[] lightColor = {0.0f, 0.0f, 0.0f};
    public static PointF vignetteCenter = new PointF(0.5f, 0.5f);
    private View confirmButton;
    private View bottomToggle;
    private LinearLayout confirmLayout;
    private String imagePath;
    private View chooseColorView;
    private ImageView tabIconRight;
    /**
     * Position last picked in the filter bar. onFilterSelected compares a new pick with it to tell
     * a repeated tap, which opens the intensity bar, from a new filter.
     */
    private int selectedFilterIndex;
    /**
     * Intensity of the selected filter, mapped through interpolate so that 100 gives full
     * intensity 1.0. It is reset to 100 whenever a new filter is applied and changed by the bar
     * from showAdjustBar.
     */
    private int adjustProgress;
    private FilterBarView filterBar;
    private FilterSticker selectedFilter;
    private ImageView imageView;
    private ArrayList<AdjustItem> adjustItems;
    public RelativeLayout adjustBarContainer;
    private RelativeLayout filterContainer;
    /**
     * Latest rendered result. It stays null until a filter, preview or adjustment render finishes,
     * and saveAndExit only saves and reports RESULT_OK when it is set.
     */
    private Bitmap processedBitmap;
    /**
     * Image the adjustment chain starts from. It is the incoming bitmap at first, and each filter
     * output and intensity preview then replaces it, so slider edits sit on top of the current
     * filter.
     */
    private Bitmap sourceBitmap;
    private RelativeLayout chooseColorContainer;
    private View bottomBar;
    private ImageView tabIconLeft;
    private AdjustBarLayoutForTwoZero adjustBar;
    private Adjustview adjustView;
    private View cancelButton;
    private LinearLayout backLayout;
    private Handler handler = new Handler();
    /**
     * -1 marks the size as not yet recorded. loadSourceImage fills it once, and renderAdjusted
     * falls back to it when a bitmap of the source's size cannot be created.
     */
    private int sourceHeight = -1;
    private int sourceWidth = -1;
    /**
     * True while the adjust bar slides out; its enter and cancel buttons ignore clicks during that
     * time.
     */
    private boolean adjustAnimating = false;

    /**
     * currentTabIndex starts equal to rightTabIndex, so the filter tab is active at start and the
     * adjust panel stays hidden until the left tab is tapped.
     */
    private int currentTabIndex = 0;
    private int leftTabIndex = 1;
    private int rightTabIndex = 0;

    // ─────────────────────────── LIFECYCLE ─────────────────────────────

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_pic_grid);
        // initData runs before bindViews. It finds the image view and filter container itself, and
        // it may already call finish when no usable bitmap was handed over; bindViews then wires
        // the navigation bar buttons.
        initData();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bitmap references and releases the filter bar. If any step throws, the
        // remaining steps are skipped and the exception is only printed.
        try {
            sourceBitmap = null;
            processedBitmap = null;
            adjustItems = null;
            filterBar.release();
            filterBar = null;
            adjustBar = null;
            adjustView = null;
            BitmapUtils2.recycleImageView(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the innermost open layer first: the adjust bar, then the colour chooser, and
        // only then the activity. The back key is consumed; other keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (adjustBar != null && adjustBar.getVisibility() == View.VISIBLE) {
            hideAdjustBar();
        } else if (chooseColorView != null && chooseColorView.getVisibility() == View.VISIBLE) {
            showMainToolbar();
        } else {
            finish();
        }
        return true;
    }

    @Override protected void onPause()  { super.onPause();  }
    @Override protected void onResume() { super.onResume(); }

    // ─────────────────────────── STATIC MATRIX HELPERS ─────────────────

    public static ColorMatrix brightnessMatrix(int progress) {
        // Adds the same offset to red, green and blue at 0.4 per progress step, leaving alpha
        // untouched. Progress 50 gives +20 and progress -100 gives -40 on the 0 to 255 channel
        // scale.
        float b = progress * 0.4f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{1,0,0,0,b, 0,1,0,0,b, 0,0,1,0,b, 0,0,0,1,0});
        return cm;
    }

    public static GpuFilter exposureFilter(int progress) {
        DebugLog.trace(progress);
        // The brightness amount is progress / 200, so progress 100 gives 0.5 and progress 0 gives
        // 0.
        return new BrightnessFilter(Float.valueOf(progress) / 200.0f);
    }

    public static GpuFilter vignetteFilter(int progress) {
        // A higher progress pulls the vignette start inward while the end stays at 0.8, which
        // widens the darkened band. Progress 0 starts at 0.68, and progress 100 starts at 0.68 -
        // 0.45 = 0.23.
        Float start = 0.68f - (Float.valueOf(progress) / 1000.0f) * 4.5f;
        DebugLog.trace(progress);
        VignetteFilter filter = new VignetteFilter();
        filter.setVignetteCenter(vignetteCenter);
        filter.setVignetteColor(lightColor);
        filter.setVignetteStart(start.floatValue());
        filter.setVignetteEnd(0.8f);
        return filter;
    }

    /**
     * Does nothing when the tab is already active. The right tab fades the adjust panel out so the
     * filter bar shows; any other index makes the panel visible and fades it in. Both tab icons
     * are reloaded through Glide on every switch.
     */
    private void switchTab(int index) {
        DebugLog.trace(index);
        if (index != currentTabIndex) {
            if (index == rightTabIndex) {
                Glide.with(getApplicationContext())
                        .load(Integer.valueOf(R.drawable.back)).into(tabIconRight);
                Glide.with(getApplicationContext())
                        .load(Integer.valueOf(R.drawable.adjust)).into(tabIconLeft);
                AnimUtils.fadeOut(adjustView, handler);
            } else {
                adjustView.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(Integer.valueOf(R.drawable.filter)).into(tabIconRight);
                Glide.with(getApplicationContext())
                        .load(Integer.valueOf(R.drawable.new_back_)).into(tabIconLeft);
                AnimUtils.fadeIn(adjustView, handler);
            }
            currentTabIndex = index;
        }
    }

    /**
     * Opens the intensity bar for the selected filter. The bar is built only when none exists, so
     * calling this while a bar is open only hides the bottom bar. hideAdjustBar removes the bar
     * and nulls it, which lets the next call build a new one.
     */
    private void showAdjustBar() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            AnimUtils.fadeOut(bottomBar, handler);
        }
        if (adjustBar == null) {
            adjustBar = new AdjustBarLayoutForTwoZero(getApplicationContext());
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);

            // The bar is added invisible and made visible after a 10 ms delay, then slid up from
            // its own height. The null check covers hideAdjustBar having removed the bar in the
            // meantime.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, (float) adjustBar.getHeight(), 0.0f);
                        anim.setDuration(300);
                        adjustBar.startAnimation(anim);
                    }
                }
            }, 10);

            int progress = adjustProgress;
            adjustBar.setProgressText(progress);
            adjustBar.setProgress(progress);
            adjustBar.setCentertv(getResources().getString(R.string.adjust));
            // Dragging only records the value and updates the label. The filter is re-rendered
            // once, through renderPreview, when the finger lifts.
            adjustBar.setAdjust_seek_bar(new SeekBarView.SeekBarListener() {
                public void onProgressChanged(int p) {
                    adjustProgress = p;
                    adjustBar.setProgressText(p);
                }
                public void onStopTrackingTouch(int p) {
                    renderPreview(adjustProgress);
                }
            });
            // Cancel and confirm both just close the bar, and the preview already rendered on
            // release stays in place either way.
            adjustBar.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override public void onClick(View v) { hideAdjustBar(); }
            });
            adjustBar.setBtn_adjust_enter(new View.OnClickListener() {
                @Override public void onClick(View v) { hideAdjustBar(); }
            });
        }
    }

    /**
     * The image is saved at once; the dialogs then stay up for 500 ms before RESULT_OK is set and
     * the activity closes. With nothing rendered yet, the activity finishes without setting a
     * result.
     */
    private void saveAndExit() {
        if (processedBitmap != null) {
            showAllDialogsSafely();
            BitmapStorage.saveRaw(imagePath, processedBitmap);
            handler.postDelayed(new Runnable() {
                public void run() {
                    dismissDialogs();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }, 500);
        } else {
            finish();
        }
    }

    private void loadSourceImage() {
        imageView        = (ImageView)       findViewById(R.id.mImageView);
        filterContainer  = (RelativeLayout)  findViewById(R.id.mFilterBarContainer);

        // The picture arrives through a static field of the drawing activity, not through the
        // intent. A missing or recycled bitmap shows a message and closes the activity.
        Bitmap source = PicGridImageDrawActivity.adjustBitmap;
        if (source != null && !source.isRecycled()) {
            sourceBitmap = source;
            // The size is recorded only on the first load, guarded by the -1 sentinel.
            if (sourceWidth == -1) {
                sourceWidth  = sourceBitmap.getWidth();
                sourceHeight = sourceBitmap.getHeight();
            }
            imageView.setImageBitmap(sourceBitmap);
            setupFilterBar();
        } else {
            Toast.makeText(this, getString(R.string.str_input_picture), Toast.LENGTH_SHORT).show();
            finish();
        }
        // Writing the incoming bitmap to imagePath gives the filter and intensity renders, which
        // read BitmapStorage.loadRaw(imagePath), the unfiltered picture to start from.
        BitmapStorage.saveRaw(imagePath, source);
    }

    private void bindViews() {
        tabIconLeft  = (ImageView) findViewById(R.id.mAdjustNavigationBarTabIcon1);
        tabIconRight = (ImageView) findViewById(R.id.mAdjustNavigationBarTabIcon2);
        confirmButton = findViewById(R.id.mAdjustNavigationBarConfirmIcon);
        confirmLayout = (LinearLayout) findViewById(R.id.btn_imgedit_confirm_lay);
        cancelButton  = findViewById(R.id.mAdjustNavigationBarCancelIcon);
        backLayout    = (LinearLayout) findViewById(R.id.btn_imgedit_back_lay);
        adjustBarContainer  = (RelativeLayout) findViewById(R.id.mAdjustBarContainer);
        chooseColorContainer = (RelativeLayout) findViewById(R.id.mChooseColorContainer);
        bottomToggle = findViewById(R.id.mAdjustNavigationBarBottomViewIcon);
        bottomBar    = findViewById(R.id.mAdjustNavigationBar);
        setClickListeners();
    }

    /**
     * Builds the eleven slider items on the first call. Later calls keep the list and instead
     * start an adjustment render through applyAdjustments, which is why onFilterSelected sets the
     * list to null before calling this to get a fresh set. The indexes are fixed: renderAdjusted
     * reads 0 brightness, 1 contrast, 2 temperature, 3 saturation, 5 gain, 6 exposure, 7 vignette,
     * and 8 to 10 the red, green and blue offsets, while 4 opens the colour chooser.
     */
    private List<AdjustItem> getAdjustItems() {
        if (adjustItems == null) {
            adjustItems = new ArrayList<>();
            adjustItems.add(new AdjustItem(false, R.drawable.brightness_icon_photo_select, getString(R.string.Lightness_for_Adjusted_item), 200, 0, -1, R.drawable.brightness_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.contrast_icon_photo_select, getString(R.string.Contrast_for_Adjusted_item), 200, 0, -1, R.drawable.contrast_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.white_balance_icon_photo_select, getString(R.string.tem_for_Adjusted_item), 200, 0, -1, R.drawable.white_balance_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.saturation_icon_photo_select, getString(R.string.Saturation_for_Adjusted_item), 200, 0, -1, R.drawable.saturation_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.blur_icon_photo_select, getString(R.string.Color_for_Adjusted_item), 100, 0, -1, R.drawable.blur_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.gain_icon_photo_select, getString(R.string.Gain_for_Adjusted_item), 200, 0, -1, R.drawable.gain_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.fade_icon_photo_select, getString(R.string.Exposure_for_Adjusted_item), 100, 0, -1, R.drawable.fade_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.darken_icon_photo_select, getString(R.string.Vignette_for_Adjusted_item), 100, 0, -1, R.drawable.darken_icon_photo_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.red_select, getString(R.string.Color_for_Adjusted_item), 100, 0, -1, R.drawable.red_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.green_select, getString(R.string.Color_for_Adjusted_item), 100, 0, -1, R.drawable.green_normal));
            adjustItems.add(new AdjustItem(false, R.drawable.blue_select, getString(R.string.Color_for_Adjusted_item), 100, 0, -1, R.drawable.blue_normal));
        } else {
            applyAdjustments();
        }
        return adjustItems;
    }

    private void setupFilterBar() {
        Bitmap thumb = BitmapUtils2.decodeAssetBitmap(getResources(), "filter/picgridfilter.png");
        filterBar = new FilterBarView(getApplicationContext(), thumb);
        filterBar.setmListener(new FilterChangeListener());
        filterBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        filterContainer.addView(filterBar);

        // The item list must exist before the adjust panel's adapter is bound to it; on this first
        // call getAdjustItems only builds it.
        getAdjustItems();
        adjustView = new Adjustview(getApplicationContext());
        adjustView.bindAdapter(new AdjustItemListener(), adjustItems);
        // The colour chooser's three actions open the red, green and blue offset sliders at
        // positions 8, 10 and 9.
        adjustView.setChoosecolor(new Adjustview.ChooseColorListener() {
            @Override
            public void onFirstAction() { applyAdjustItem(8, adjustItems.get(8)); }
            @Override
            public void onThirdAction() { applyAdjustItem(10, adjustItems.get(10)); }
            @Override
            public void onSecondAction() { applyAdjustItem(9, adjustItems.get(9)); }
        });
        adjustView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // The panel starts hidden to match the filter tab being active at start; switchTab shows
        // it.
        adjustView.setVisibility(View.GONE);
        chooseColorView = adjustView.getChoosecolorview();
        filterContainer.addView(adjustView);
    }

    private void initData() {
        imagePath = PicGridImageDrawActivity.adjustImageFileName;
        loadSourceImage();
    }

    private void setClickListeners() {
        ViewEffects.bindSelfAlphaTouch(confirmButton);
        ViewEffects.bindSelfAlphaTouch(cancelButton);
        ViewEffects.bindSelfAlphaTouch(confirmLayout);
        ViewEffects.bindSelfAlphaTouch(backLayout);

        // Back and cancel simply finish without saving, while both confirm controls go through
        // saveAndExit.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { saveAndExit(); }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { saveAndExit(); }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        tabIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { switchTab(leftTabIndex); }
        });
        tabIconRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { switchTab(rightTabIndex); }
        });
        bottomToggle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showMainToolbar(); }
        });
    }

    /**
     * Closes the colour chooser and brings the bottom bar back if it is hidden. The back key also
     * uses this while the chooser is open.
     */
    public void showMainToolbar() {
        AnimUtils.fadeOut(chooseColorContainer, handler);
        AnimUtils.fadeOut(chooseColorView, handler);
        if (bottomBar.getVisibility() != View.VISIBLE) {
            AnimUtils.fadeIn(bottomBar, handler);
        }
    }

    /**
     * Slides the bar down by its own height over 300 ms, then removes it from its container and
     * clears the field so that showAdjustBar and applyAdjustItem build a new one. If starting the
     * animation throws, the same removal is done at once.
     */
    public void hideAdjustBar() {
        if (bottomBar.getVisibility() != View.VISIBLE) {
            AnimUtils.fadeIn(bottomBar, handler);
        }
        if (adjustBar != null) {
            try {
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) adjustBar.getHeight());
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) { adjustAnimating = true; }
                    @Override
                    public void onAnimationRepeat(Animation anim) { }
                    @Override
                    public void onAnimationEnd(Animation anim) {
                        adjustAnimating = false;
                        adjustBar.setVisibility(View.GONE);
                        adjustBarContainer.removeView(adjustBar);
                        adjustBar = null;
                    }
                });
                adjustBar.startAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
                adjustAnimating = false;
                if (adjustBar != null) {
                    adjustBar.setVisibility(View.GONE);
                    adjustBarContainer.removeView(adjustBar);
                    adjustBar = null;
                }
            }
        }
    }

    /**
     * Scales each colour channel by 1 + 0.003 per step, with no offset. Progress 100 gives 1.3 and
     * progress -100 gives 0.7.
     */
    public static ColorMatrix contrastMatrix(int progress) {
        float c = 1.0f + progress * 0.003f;
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{c,0,0,0,0, 0,c,0,0,0, 0,0,c,0,0, 0,0,0,1,0});
        return cm;
    }

    /**
     * Same shape as contrastMatrix but with a gentler step of 0.002. Progress 100 gives 1.2 and
     * progress -50 gives 0.9.
     */
    public static ColorMatrix gainMatrix(int progress) {
        float g = 1.0f + progress * 0.002f;
        return new ColorMatrix(new float[]{g,0,0,0,0, 0,g,0,0,0, 0,0,g,0,0, 0,0,0,1,0});
    }

    /**
     * A saturation of 1 leaves colours unchanged and 0 is greyscale. At 0.006 per step, progress
     * -100 gives 0.4 and progress 100 gives 1.6.
     */
    public static ColorMatrix saturationMatrix(int progress) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1.0f + progress * 0.006f);
        return cm;
    }

    /**
     * Opens the editor for one adjust item. Position 4 shows the colour chooser instead of a
     * slider; every other position builds a slider bar, unless one is already open, preloaded with
     * the item's value. The item is edited in place, so the adjust panel and renderAdjusted, which
     * share the list, see every change.
     */
    public void applyAdjustItem(int position, AdjustItem adjustItem) {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            AnimUtils.fadeOut(bottomBar, handler);
        }
        if (position == 4) {
            AnimUtils.fadeIn(chooseColorContainer, handler);
            AnimUtils.fadeIn(chooseColorView, handler);
        } else if (adjustBar == null) {
            adjustBar = new AdjustBarLayoutForTwoZero(getApplicationContext());
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, (float) adjustBar.getHeight(), 0.0f);
                        anim.setDuration(300);
                        adjustBar.startAnimation(anim);
                    }
                }
            }, 10);

            // A maximum of 200 marks a two-sided slider centred on zero, and setRightdian receives
            // that choice.
            if (adjustItem.getMaxValue() == 200) adjustBar.setRightdian(true);
            else adjustBar.setRightdian(false);

            // -1 means the item has never been set, so the slider starts at the default value and
            // the label reads 0. Both other branches load the stored progress in the same way.
            if (adjustItem.getProgress() == -1) {
                adjustBar.setProgress(adjustItem.getDefaultValue());
                adjustBar.setProgressText(0);
            } else if (adjustItem.getMaxValue() == 200) {
                adjustBar.setProgressText(adjustItem.getProgress());
                adjustBar.setProgress(adjustItem.getProgress());
            } else {
                adjustBar.setProgressText(adjustItem.getProgress());
                adjustBar.setProgress(adjustItem.getProgress());
            }

            adjustBar.setCentertv(adjustItem.getName());
            adjustBar.setAdjust_seek_bar(new SeekBarView.SeekBarListener() {
                public void onProgressChanged(int progress) {
                    if (adjustItem.getMaxValue() == 200) {
                        // Two-sided sliders snap values near the middle to zero
                        if (-3 < progress && progress < 3) {
                            // Values from -2 to 2 become 0. For example, a drag landing on 2 moves
                            // the slider back to 0 and stores 0.
                            progress = 0;
                            adjustBar.setProgress(0);
                        }
                        adjustBar.setProgressText(progress);
                    } else {
                        adjustBar.setProgressText(progress);
                    }
                    // An item counts as changed whenever it differs from its default. Moving a
                    // red, green or blue offset also marks the colour chooser entry at 4, and only
                    // enter or cancel clears that mark again.
                    if (progress != adjustItem.getDefaultValue()) {
                        adjustItem.setChanged(true);
                        if (position == 8 || position == 9 || position == 10) {
                            adjustItems.get(4).setChanged(true);
                        }
                    } else {
                        adjustItem.setChanged(false);
                    }
                    // The value is stored on every move, but rendering waits for
                    // onStopTrackingTouch.
                    adjustItem.setProgress(progress);
                }
                public void onStopTrackingTouch(int progress) {
                    applyAdjustments();
                }
            });

            adjustBar.setBtn_adjust_enter(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Clicks during the slide-out are ignored so the bar is not closed twice.
                    if (adjustAnimating) return;

                    int pos = position;
                    if (pos == 8 || pos == 9 || pos == 10) {
                        adjustView.refreshIcons();
                    }

                    // The confirmed value becomes the one that cancel restores later.
                    adjustItem.setSavedProgress(adjustItem.getProgress());

                    // A value back at default clears the item's flag, and the chooser entry at 4
                    // is cleared too once none of 8, 9 and 10 is changed. Errors from refreshing
                    // the list are only printed.
                    if (adjustItem.getProgress() == adjustItem.getDefaultValue()) {
                        adjustItem.setChanged(false);
                        if (!adjustItems.get(8).isChanged()
                                && !adjustItems.get(10).isChanged()
                                && !adjustItems.get(9).isChanged()) {
                            adjustItems.get(4).setChanged(false);
                        }
                        try { adjustView.refreshList(); } catch (Exception e) { e.printStackTrace(); }
                    } else if (adjustItem.getProgress() != -1) {
                        adjustItem.setChanged(true);
                        if (pos == 8 || pos == 9 || pos == 10) {
                            adjustItems.get(4).setChanged(true);
                        }
                        try { adjustView.refreshList(); } catch (Exception e) { e.printStackTrace(); }
                    }
                    hideAdjustBar();
                }
            });

            adjustBar.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (adjustAnimating) return;

                    int pos = position;
                    if (pos == 8 || pos == 9 || pos == 10) {
                        adjustView.refreshIcons();
                    }

                    // Cancel restores the changed flag from the last confirmed value rather than
                    // from the live one, using the same rules as enter.
                    if (adjustItem.getSavedProgress() == adjustItem.getDefaultValue()) {
                        adjustItems.get(position).setChanged(false);
                        if (!adjustItems.get(8).isChanged()
                                && !adjustItems.get(10).isChanged()
                                && !adjustItems.get(9).isChanged()) {
                            adjustItems.get(4).setChanged(false);
                        }
                        try { adjustView.refreshList(); } catch (Exception e) { e.printStackTrace(); }
                    } else if (adjustItem.getSavedProgress() != -1) {
                        adjustItems.get(position).setChanged(true);
                        if (pos == 8 || pos == 9 || pos == 10) {
                            adjustItems.get(4).setChanged(true);
                        }
                        try { adjustView.refreshList(); } catch (Exception e) { e.printStackTrace(); }
                    }

                    // Re-renders only when the live value differs from the confirmed one, since
                    // otherwise the preview already shows that value. For example, with 30
                    // confirmed and a drag to 60, progress goes back to 30 and the image is
                    // redrawn.
                    if (adjustItem.getProgress() != adjustItem.getSavedProgress()) {
                        adjustItems.get(position).setProgress(adjustItem.getSavedProgress());
                        applyAdjustments();
                    } else {
                        adjustItems.get(position).setProgress(adjustItem.getSavedProgress());
                    }
                    hideAdjustBar();
                }
            });
        }
    }

    /**
     * Rebuilds the selected filter's effect group with every filter at intensity progress / 100
     * and applies it to the unfiltered picture read back from imagePath. The result becomes both
     * the new adjustment source and the result to save, and progress 100 gives intensity 1.0. It
     * needs selectedFilter, which onFilterSelected sets before this bar can open.
     */
    private void renderPreview(int progress) {
        showAllDialogsSafely();

        EffectGroup group = new EffectGroup();
        for (BaseFilter f : ((EffectGroup) FilterFactory.createFilter(this, selectedFilter.getFilterType())).getFilters()) {
            f.setIntensity(interpolate(progress, 0.0f, 1.0f));
            group.addFilter(f);
        }

        BlurHelper.blurWithCallback(BitmapStorage.loadRaw(imagePath), group, new BitmapCallback() {
            public void onBitmap(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                sourceBitmap   = bitmap;
                processedBitmap = bitmap;
                dismissDialogs();
            }
        });
    }

    /**
     * Adds the stored progress of items 8, 9 and 10 as offsets to red, green and blue. Offsets of
     * 20, 0 and -10 turn pixel (100,100,100) into (120,100,90).
     */
    public static ColorMatrix tintMatrix(ArrayList<AdjustItem> items) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, items.get(8).getProgress(),
                0, 1, 0, 0, items.get(9).getProgress(),
                0, 0, 1, 0, items.get(10).getProgress(),
                0, 0, 0, 1, 0
        });
    }

    public static ColorMatrix temperatureMatrix(int progress, Context context) {
        // Maps progress to a curve index, with integer division truncating toward zero. Progress 0
        // gives 100, progress 100 gives 40, progress -100 gives 160 and progress 7 gives 96.
        int idx = (-progress) * 6 / 10 + 100;
        if (redCurve == null) {
            redCurve   = context.getResources().getIntArray(R.array.curve_red);
            greenCurve = context.getResources().getIntArray(R.array.curve_green);
            blueCurve  = context.getResources().getIntArray(R.array.curve_blue);
        }
        // Each channel is scaled by its curve value over 255, so a value of 255 leaves that
        // channel as it is.
        int r = redCurve[idx];
        int g = greenCurve[idx];
        int b = blueCurve[idx];
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{r/255.0f,0,0,0,0, 0,g/255.0f,0,0,0, 0,0,b/255.0f,0,0, 0,0,0,1,0});
        return cm;
    }

    /**
     * Linear mix over a 0 to 100 progress. interpolate(50, 0, 1) is 0.5, and progress 100 returns
     * end.
     */
    public static float interpolate(int progress, float start, float end) {
        return start + (end - start) * progress / 100.0f;
    }

    /**
     * Forwards taps on the adjust panel's list to applyAdjustItem.
     */
    private class AdjustItemListener implements MyadjustAdapter.ItemClickListener {
        private AdjustItemListener() { }
        @Override
        public void onItemClick(int position, AdjustItem adjustItem) {
            applyAdjustItem(position, adjustItem);
        }
    }

    protected class FilterChangeListener implements FilterBarView.OnFilterSelectedListener {
        protected FilterChangeListener() { }
        @Override
        public void onFilterSelected(BackgroundRes item, String filterName, int filterType, int position) {
            FilterSticker sticker = (FilterSticker) item;
            selectedFilter = sticker;
            int prevIndex = selectedFilterIndex;
            selectedFilterIndex = position;

            // Picking the same non-zero position again opens the intensity bar, except for items
            // whose name contains "S". Position 0 and any new position apply the filter instead.
            if (position != 0 && selectedFilterIndex == prevIndex) {
                if (!item.getName().contains("S")) {
                    showAdjustBar();
                }
            } else {
                // A new filter discards all slider settings, because the filter is rendered from
                // the unfiltered file and replaces sourceBitmap, and intensity goes back to 100.
                // The list is set to null first so that getAdjustItems rebuilds it rather than
                // starting a render.
                adjustItems = null;
                getAdjustItems();
                adjustView.setList(adjustItems);
                adjustProgress = 100;
                showAllDialogsSafely();

                BlurHelper.applyBlur(
                        getApplicationContext(),
                        BitmapStorage.loadRaw(imagePath),
                        sticker.getFilterType(),
                        new BitmapCallback() {
                            public void onBitmap(Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                sourceBitmap = bitmap;
                                dismissDialogs();
                                processedBitmap = bitmap;
                            }
                        }
                );
            }
        }
    }

    /**
     * Starts a render only while the item list exists; onPostExecute dismisses the dialogs shown
     * here.
     */
    private void applyAdjustments() {
        if (adjustItems != null) {
            showAllDialogsSafely();
            new FilterRenderTask().execute(new Void[0]);
        }
    }

    // ─────────────────────────── ASYNC RENDER TASK ─────────────────────
    class FilterRenderTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The render runs off the main thread. A missing or recycled result returns null and
            // requests a garbage collection.
            Bitmap result = renderAdjusted();
            if (result != null && !result.isRecycled()) {
                return result;
            }
            System.gc();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Only a non-null result is shown and stored as processedBitmap.
            if (result != null) {
                imageView.setImageBitmap(result);
                dismissDialogs();
                processedBitmap = result;
            }
        }

        /**
         * Redraws sourceBitmap with all changed items applied and returns a new bitmap of the same
         * size. It returns null when there are no items or no usable source, posting the message
         * to the main thread through the handler.
         */
        public Bitmap renderAdjusted() {
            if (adjustItems == null || adjustItems.size() == 0) return null;

            Bitmap source = sourceBitmap;
            if (source == null || source.isRecycled()) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.str_input_picture),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return null;
            }

            Bitmap output;
            try {
                output = Bitmap.createBitmap(
                        source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                // Fall back to the size recorded when the source was loaded
                output = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
                if (source == null) source = sourceBitmap;
                e.printStackTrace();
            }

            // Color-matrix chain
            ColorMatrix cm = new ColorMatrix();
            // postConcat applies each matrix after the ones before it, so the order is saturation,
            // brightness, contrast, temperature, gain, then tint. The order matters: brightness 50
            // then contrast 100 turns a channel of 100 into (100 + 20) x 1.3 = 156, while the
            // reverse order would give 100 x 1.3 + 20 = 150.
            if (adjustItems.get(3).isChanged())
                cm.postConcat(saturationMatrix(adjustItems.get(3).getProgress()));
            if (adjustItems.get(0).isChanged())
                cm.postConcat(brightnessMatrix(adjustItems.get(0).getProgress()));
            if (adjustItems.get(1).isChanged())
                cm.postConcat(contrastMatrix(adjustItems.get(1).getProgress()));
            // Temperature also needs a non-default value, so a flag left set at the default does
            // not load the curves.
            if (adjustItems.get(2).isChanged() && adjustItems.get(2).getProgress() != adjustItems.get(2).getDefaultValue())
                cm.postConcat(temperatureMatrix(adjustItems.get(2).getProgress(), getApplicationContext()));
            if (adjustItems.get(5).isChanged())
                cm.postConcat(gainMatrix(adjustItems.get(5).getProgress()));
            if (adjustItems.get(8).isChanged() || adjustItems.get(9).isChanged() || adjustItems.get(10).isChanged())
                cm.postConcat(tintMatrix(adjustItems));

            // One draw through the combined matrix applies all the colour steps in a single pass.
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            new Canvas(output).drawBitmap(source, 0, 0, paint);

            // GPU filters: exposure and vignette
            if (adjustItems.get(6).isChanged() && adjustItems.get(7).isChanged()) {
                // With both exposure and vignette changed, one renderer runs them as a group.
                // Otherwise each changed one gets its own renderer, exposure first, and each takes
                // the previous output.
                GpuFilterRenderer renderer = new GpuFilterRenderer(getApplicationContext());
                GpuFilterGroup chain = new GpuFilterGroup();
                renderer.setImage(output);
                chain.addFilter(exposureFilter(adjustItems.get(6).getProgress()));
                chain.addFilter(vignetteFilter(adjustItems.get(7).getProgress()));
                renderer.setFilter(chain);
                output = renderer.getFilteredBitmap();
            } else {
                if (adjustItems.get(6).isChanged()) {
                    GpuFilterRenderer r1 = new GpuFilterRenderer(getApplicationContext());
                    r1.setImage(output);
                    r1.setFilter(exposureFilter(adjustItems.get(6).getProgress()));
                    output = r1.getFilteredBitmap();
                }
                if (adjustItems.get(7).isChanged()) {
                    GpuFilterRenderer r2 = new GpuFilterRenderer(getApplicationContext());
                    r2.setImage(output);
                    r2.setFilter(vignetteFilter(adjustItems.get(7).getProgress()));
                    output = r2.getFilteredBitmap();
                }
            }

            // The temperature curves are dropped after every render, so temperatureMatrix reloads
            // them from resources the next time.
            if (redCurve != null) {
                redCurve   = null;
                blueCurve  = null;
                greenCurve = null;
            }

            if (output != source && source != null) source.isRecycled();
            return output;
        }
    }
}
