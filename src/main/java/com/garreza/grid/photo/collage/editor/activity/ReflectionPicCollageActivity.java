/*
 * Runs a one-photo mirror editor. It loads the chosen image into a square MirrorView and lets the
 * user switch 2-D and 3-D mirror layouts and add filters, backgrounds, stickers, text and brush
 * drawings, then passes a rendered bitmap to a share screen. The bottom bar dispatches on its
 * visible label text through onBottomItemClick. Some bars go into menu_parent (templates, 3-D,
 * filter, stickers) and others into bottom_parent (background bar, filter strength slider).
 * hideBottomPanel fades these containers out, empties them and shows square_top_bar again. Bitmaps
 * move to and from other screens through static fields. onCreate must measure the screen before it
 * sizes the mirror box.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.crop.CropLauncher;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.ui.dialog.ConfirmDialog;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.StickerItem;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.EditColorView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.KeyboardResizer;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.SettingView;
import com.garreza.grid.photo.collage.editor.lib.utils.AnimUtils;
import com.garreza.grid.photo.collage.editor.lib.utils.TaskExecutor;
import com.garreza.grid.photo.collage.editor.mirror.MirrorBottomBar;
import com.garreza.grid.photo.collage.editor.mirror.MirrorTemplate3dBarView;
import com.garreza.grid.photo.collage.editor.mirror.MirrorTemplateBarView;
import com.garreza.grid.photo.collage.editor.mirror.MirrorTemplateItem;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;
import com.garreza.grid.photo.collage.editor.stickers.CollageStickerView;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.view.TextPanel;
import com.garreza.grid.photo.collage.editor.widget.AdjustFilterLayout;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;
import com.garreza.grid.photo.collage.editor.widget.bg.MirrorBackgroundBar;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgItemClickListener;

/**
 * The mirror view, bars and containers are held in package-private fields. ButterKnife.bind is
 * called on this activity right after the content view is set.
 */
public class ReflectionPicCollageActivity extends TemplatePicFragmentActivityUtils implements TextPanel {

    /**
     * Request code for the gallery pick started by the background bar; onActivityResult matches on
     * it. Brush results use the literal 1111 instead.
     */
    public static int pickRequestCode = 9;
    MirrorBottomBar bottom_bar;
    FrameLayout menu_parent;
    FrameLayout bottom_parent;
    LinearLayout bottom_menu;
    TextView bottom_title;
    FrameLayout mirror_ll;
    FrameLayout square_top_bar;
    FrameLayout rootLayout;
    /**
     * Source image for cropPicture and for the background bar's blur option; it is set in onCreate
     * from the "select_single_result_key" extra.
     */
    Uri photoUri;
    Bitmap photoBitmap;
    int screenWidth = 0;
    int screenHeight = 0;
    MirrorView mMirrorOperationView;
    MirrorTemplate3dBarView template3dBar;
    MirrorTemplateBarView templateBar;
    private Handler handler = new Handler();
    /**
     * Height and width of the square mirror box, in pixels, computed in adjustMirrorLayout. Every
     * updateSize call passes them as (mirrorSideSize, mirrorSize).
     */
    int mirrorSize = 0;
    int mirrorSideSize = 0;
    /**
     * Debounce flag for checkClickDebounce. It is false for 500 ms after an accepted click.
     */
    private boolean clickEnabled = true;
    private FilterBarView filterBar;
    /**
     * Group id of the last filter tapped. FilterSelectListener compares it with the next tap to
     * decide between applying a filter and opening the strength slider.
     */
    private int lastFilterIndex;
    private FilterType currentFilter = FilterType.NOFILTER;
    private AdjustFilterLayout adjustFilterLayout;
    /**
     * Filter strength on a 0–100 scale. scaleProgress maps it to 0–1 before it reaches the mirror
     * view.
     */
    private int filterProgress;
    /**
     * Blocks a second brush screen launch for 2 s after one is started.
     */
    private boolean brushEnabled = true;
    private MirrorBackgroundBar backgroundBar;
    CollageStickerView stickerView;

    StickerGroupManager stickerLoader;
    private InstaTextView textView;
    /**
     * Remembered bar selections, so that a rebuilt or re-added template bar highlights the last
     * choice.
     */
    private int templateSelectPos;
    private int template3dSelectPos;

    /**
     * Reuses one MirrorTemplateBarView and restores its selection, but installs a new listener
     * each time before adding the bar to menu_parent. A selection is matched against a fixed list
     * of template names and runs the first matching branch. A name that matches none changes
     * nothing.
     */
    private void initMirrorTemplateBar() {
        if (templateBar == null) {
            templateBar = new MirrorTemplateBarView(this);
        }
        templateBar.setSelectPos(templateSelectPos);
        // Each branch sets the layout type and then resizes to the current box size, so the mirror
        // redraws at the same square dimensions.
        templateBar.listener = new MirrorTemplateBarView.TemplateChosenListener() {

            @Override
            public void onTemplateChosen(Bitmap bmp, BackgroundRes res) {
                // A selection that carries no bitmap is ignored entirely, and the remembered
                // position is left as it was.
                if (bmp != null) {

                    if (templateBar != null) {
                        templateSelectPos = templateBar.getSelectPos();
                    } else {
                        return;
                    }

                    // The chosen resource is expected to be a MirrorTemplateItem. A different
                    // BackgroundRes subtype would throw ClassCastException here.
                    MirrorTemplateItem mirrorItem = (MirrorTemplateItem) res;
                    if (mirrorItem.getName() == "g2_1") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.TOPBOTTOM);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    if (mirrorItem.getName() == "g2_1_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.BOTTOMTOP);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    if (mirrorItem.getName() == "g2_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.LEFTRIGHT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    if (mirrorItem.getName() == "g2_2_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.RIGHTLEFT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    if (mirrorItem.getName() == "g2_3") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.LEFTBOTTOM);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    if (mirrorItem.getName() == "g2_3_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.TOPRIGHT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        return;

                    }
                    // The four- and six-tile layouts also call setPictureImageBitmap with the
                    // layout type after resizing. The two-tile branches above stop at updateSize.
                    if (mirrorItem.getName() == "g4_1") {
                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURLEFTRIGHT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURLEFTRIGHT);
                        return;

                    }
                    if (mirrorItem.getName() == "g4_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURRIGHTLEFT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURRIGHTLEFT);
                        return;

                    }
                    if (mirrorItem.getName() == "g4_3") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURTOPBOTTOM);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPBOTTOM);
                        return;

                    }
                    if (mirrorItem.getName() == "g4_4") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMTOP);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMTOP);
                        return;

                    }

                    if (mirrorItem.getName() == "g4_5") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURTOPTOP);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURTOPTOP);
                        return;

                    }
                    if (mirrorItem.getName() == "g4_6") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.FOURBOTTOMBOTTOM);
                        return;

                    }

                    // Six-tile variants follow the same three-step order as the four-tile ones.
                    if (mirrorItem.getName() == "g6_1_1") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.SIXLEFTRIGHT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.SIXLEFTRIGHT);
                        return;
                    }

                    if (mirrorItem.getName() == "g6_1_2") {

                        mMirrorOperationView.setLayoutType(MirrorView.LayoutType.SIXRIGHTLEFT);
                        mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                        mMirrorOperationView.setPictureImageBitmap(MirrorView.LayoutType.SIXRIGHTLEFT);
                        return;
                    }


                }
            }
        };
        // menu_parent is emptied by hideBottomPanel, so the bar is added again each time this menu
        // opens.
        menu_parent.addView(templateBar);
    }


    /**
     * Builds the strength slider only when none is showing, starting from the current
     * filterProgress, and places it in bottom_parent. hideAdjustFilter and hideBottomPanel null
     * the field, which lets the next call build it again.
     */
    private void showAdjustFilter() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams adjustFilterlayoutlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Dragging only records the value. The filter is re-applied once, on release, so each
            // step of the drag does not trigger a full filter pass.
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    filterProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Re-applies the mirror view's current filter at the new strength, with dialog
                // show and dismiss calls around the work. For example, a release at 40 gives
                // strength 0.4.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    showAllDialogsSafely();
                    FilterSticker lastSelectFilter = mMirrorOperationView.getCurrentFilterRes();
                    mMirrorOperationView.applyFilter(lastSelectFilter, scaleProgress(filterProgress, 0f, 1f));
                    dismissDialogs();
                }
            });
            // The confirm button closes only the slider, not the whole bottom panel.
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAdjustFilter();
                }
            });
            // bottom_parent is made visible here because updateBottomVisibility hides it for the
            // filter menu.
            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustFilterLayout, adjustFilterlayoutlp);
            AnimUtils.fadeIn(adjustFilterLayout, handler);
        }
    }

    /**
     * Same reuse pattern as the 2-D bar, for the 3-D layouts. The "_r" names select the mirrored
     * counterpart of each layout type. Unlike the 2-D listener, this one does not skip a null
     * bitmap.
     */
    private void initMirror3dBar() {
        if (template3dBar == null) {
            template3dBar = new MirrorTemplate3dBarView(this);
        }
        template3dBar.setSelectPos(template3dSelectPos);
        // Each 3-D branch only sets the layout type and resizes. None of them calls
        // setPictureImageBitmap.
        template3dBar.listener = new MirrorTemplate3dBarView.Template3dChosenListener() {

            @Override
            public void onTemplateChosen(Bitmap bmp, BackgroundRes res) {
                // The position is saved before matching, so even an unmatched name updates the
                // remembered selection.
                template3dSelectPos = template3dBar.getSelectPos();
                MirrorTemplateItem mirrorItem = (MirrorTemplateItem) res;

                if (mirrorItem.getName() == "3d_apple") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_APPLE);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_apple_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_APPLE_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_pages") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_PAGES);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_pages_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_PAGES_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_cover") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_COVER);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_cover_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_COVER_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_window") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_WINDOW);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_window_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_WINDOW_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_siye") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_SIYE);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_clock") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_CLOCK);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_clock_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_CLOCK_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_fly") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_FLY);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_fly_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_FLY_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_book") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_BOOK);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_book_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_BOOK_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_heart") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_HEART);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_heart_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_HEART_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_double_heart") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_HEART);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_double_heart_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_HEART_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_heart2") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_HEART2);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_heart2_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_HEART2_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_yezi") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_YEZI);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_yezi_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_YEZI_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_circle") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_CIRCLE);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_circle_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_CIRCLE_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_dobule_circle") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_CIRCLE);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_dobule_circle_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_DOUBLE_CIRCLE_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_triangle") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_TRIANGLE);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_triangle_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_TRIANGLE_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }


                if (mirrorItem.getName() == "3d_screen") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_SCREEN);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_screen_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_SCREEN_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

                if (mirrorItem.getName() == "3d_shield") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_SHIELD);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }
                if (mirrorItem.getName() == "3d_shield_r") {
                    mMirrorOperationView.setLayoutType(MirrorView.LayoutType.THREE_SHIELD_R);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    return;
                }

            }
        };
        menu_parent.addView(template3dBar);
    }


    /**
     * Created once and added to bottom_parent. hideBottomPanel removes all of bottom_parent's
     * children and nulls this field, so the next open builds a new bar wired to the mirror view,
     * the photo URI and the listener.
     */
    private void initBackgroundBar() {
        if (backgroundBar == null) {
            backgroundBar = new MirrorBackgroundBar(this);
            backgroundBar.setMirrorView(mMirrorOperationView);
            backgroundBar.setblurUri(photoUri);
            backgroundBar.setCollageBgBarClickListener(new CollageBgBarClickListener());
            bottom_parent.addView(backgroundBar);
        }
    }

    /**
     * Decodes the filter icon from assets only when the bar is first built. Later opens reuse it
     * and re-add it to menu_parent.
     */
    private void showFilterBar() {
        // Closes whatever panel is open before the filter bar is added.
        hideBottomPanel();

        if (filterBar == null) {
            Bitmap normalIconBitmap = BitmapUtils2.decodeAssetBitmap(getResources(), "filter/picgridfilter.png");
            filterBar = new FilterBarView(this, normalIconBitmap);
        }
        menu_parent.addView(filterBar);
        filterBar.setmListener(new FilterSelectListener());
        filterBar.setVisibility(View.VISIBLE);
        // Restores the highlighted filter from currentFilter, which FilterSelectListener keeps up
        // to date.
        filterBar.setFilterType(currentFilter);
    }

    /**
     * Renders the current mirror at its on-screen width and scale 1, hands it to the brush screen
     * through PicGridImageDrawActivity.cachedBitmap, and waits for request 1111. Any earlier
     * cached bitmap reference is dropped first.
     */
    private void openBrushTemplate() {
        Intent intent;
        intent = new Intent(getApplicationContext(), PicGridBrushTemplateActivity.class);
        if (brushEnabled) {
            if (PicGridImageDrawActivity.cachedBitmap != null) {
                PicGridImageDrawActivity.cachedBitmap = null;
            }
            // onStickerCleared runs before rendering, so the rendered bitmap reflects the state
            // after that call.
            mMirrorOperationView.onStickerCleared();

            Bitmap bmp = mMirrorOperationView.renderMirrorBitmap(mMirrorOperationView.getWidth(), 1f);
            PicGridImageDrawActivity.cachedBitmap = bmp;
            startActivityForResult(intent, 1111);
            brushEnabled = false;
            // Re-enables launching after 2000 ms, so a double tap opens the brush screen once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brushEnabled = true;
                }
            }, 2000);
        }
    }

    /**
     * Fades the slider out and removes it after 300 ms, the same delay hideBottomPanel uses. The
     * field is nulled afterwards even if removal throws, so showAdjustFilter can build a new
     * slider.
     */
    private void hideAdjustFilter() {
        if (adjustFilterLayout != null) {
            AnimUtils.fadeOut(adjustFilterLayout, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null)
                            adjustFilterLayout.setVisibility(View.GONE);
                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }


    void BtnCancel() {
        hideBottomPanel();
    }

    void BtnSure() {
        hideBottomPanel();
    }

    void backBtnClick() {
        showExitDialog();
    }

    /**
     * Linear map from a 0–100 progress to [originMin, originMax]. For example, progress 100 with
     * range 0–1 gives 1.0, and progress 25 gives 0.25.
     */
    protected float scaleProgress(int progress, float originMin, float originMax) {
        return (originMax - originMin) * progress / 100f + originMin;
    }

    /**
     * Returns true for the first call and false for any call within the next 500 ms, when the
     * handler sets the flag back.
     */
    private boolean checkClickDebounce() {
        if (clickEnabled) {
            clickEnabled = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickEnabled = true;
                }
            }, 500);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two-button confirm. "Yes" returns to the picture picker and finishes this screen; "no" only
     * closes the dialog. Title and buttons are set after show().
     */
    protected void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.exit_confirm, PicGridBaseApplication.fontTypeface);
        dialog.setRightButton(R.string.yes, PicGridBaseApplication.fontTypeface, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSelectPic();
                dialog.dismiss();
            }
        });
        dialog.setLeftButton(R.string.no, PicGridBaseApplication.fontTypeface, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Makes the mirror box a square whose side is the smaller screen dimension, and centres it
     * vertically in the usable height. Example: width 1080 and usable height 1800 give side 1080
     * and top margin (1800−1080)/2 = 360. Landscape 1920 × 900 gives side 900 and margin 0.
     */
    void adjustMirrorLayout() {
        RelativeLayout.LayoutParams mirrorlp = (RelativeLayout.LayoutParams) mirror_ll.getLayoutParams();
        // Depends on screenWidth and screenHeight from setupBottomBar, so onCreate calls that
        // method first.
        if (screenHeight > screenWidth) {
            mirrorSideSize = screenWidth;
            mirrorSize = screenWidth;
        } else {
            mirrorSideSize = screenHeight;
            mirrorSize = screenHeight;
        }
        mirrorlp.width = mirrorSideSize;
        mirrorlp.height = mirrorSize;
        mirrorlp.topMargin = (screenHeight - mirrorSize) / 2;

        mirror_ll.setLayoutParams(mirrorlp);
    }

    /**
     * Creates the sticker loader and panel on the UI thread, then loads the groups on the shared
     * executor so the list is not read on the main thread.
     */
    void initStickers() {
        stickerLoader = new StickerGroupManager(this);
        initPlaceholder();
        // The panel is built here; a tapped sticker goes onto the mirror's sticker canvas and the
        // panel's close button closes it.
        stickerView = new CollageStickerView(this);
        stickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageBackground imageBackground) {
                mMirrorOperationView.addSticker(imageBackground.getLocalImageBitmap(),
                        mMirrorOperationView.getWidth() / 2f, mMirrorOperationView.getHeight() / 2f, false, 0);
            }
        });
        stickerView.setOnStickerItemClickListener(new CollageStickerView.OnStickerItemClickListener() {
            @Override
            public void onClick(View view) {
                hideBottomPanel();
            }
        });

        // Loading runs off the main thread. When it finishes, the panel gets the items and its
        // loadData call is posted back to the view's thread with stickerView.post.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerLoader.loadGroups(new StatusCallback() {

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(Error error) {
                        Log.e("CollageActivity", "error: ", error);
                    }

                    @Override
                    public void onDone() {
                        // Nothing is done when the panel field has been cleared.
                        if (stickerView == null) {
                            return;
                        }
                        stickerView.setAdapterData(stickerLoader.getItems());
                        stickerView.post(new Runnable() {
                            @Override
                            public void run() {
                                stickerView.loadData();
                            }
                        });
                    }
                });
            }
        });
    }

    private void initPlaceholder() {
    }

    /**
     * Renders the mirror at a width of 1200 px, stores it in the static BitmapCache.bitmap, and
     * opens the share screen, which reads it from there.
     */
    void shareBtnClick() {
        Intent intent = new Intent(this, PicGridSharFXActivity.class);
        Bitmap bitmap = BitmapCache.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapCache.bitmap = null;
        }
        // Whatever bitmap was cached before is replaced by this render, whichever branch above
        // ran.
        bitmap = mMirrorOperationView.renderMirrorBitmap(1200, 1.0f);
        BitmapCache.bitmap = bitmap;
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick result. The URI is cropped to CanvasConfig.getBaseSize() and becomes the
        // mirror background, with dialog show and dismiss calls around the crop. A cancelled pick
        // (null data) does nothing.
        if (requestCode == pickRequestCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    showAllDialogsSafely();
                    CropLauncher.cropImage(this, uri, CanvasConfig.getBaseSize(), new OnBitmapCropListener() {
                        @Override
                        public void onCropped(Bitmap bitmap) {
                            // set background
                            mMirrorOperationView.setBackgroundBitmap(bitmap, true);
                            dismissDialogs();
                        }
                    });
                } else {
                    Toast.makeText(PicGridBaseApplication.appContext, "The image does not exist!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // Brush result. The bitmap comes through the static sharedBitmap rather than the
            // intent, and the intent carries only its placement floats.
            Bitmap bmp = PicGridBrushTemplateActivity.sharedBitmap;
            if (bmp != null) {
                // Each placement value defaults to −1 when absent.
                float topx = data.getFloatExtra("topx", -1);
                float topy = data.getFloatExtra("topy", -1);
                float allx = data.getFloatExtra("allx", -1);
                float ally = data.getFloatExtra("ally", -1);

                // A missing topx means no placement was sent, so the drawing becomes an ordinary
                // sticker at (100, 100). Otherwise the four values position a brush sticker.
                if (topx == -1) {
                    mMirrorOperationView.addSticker(bmp, 100, 100, false, 1);
                } else {
                    mMirrorOperationView.addBrushSticker(bmp, topx, topy, allx, ally);
                }

                // The static reference is cleared after use so the next brush result starts empty.
                PicGridBrushTemplateActivity.sharedBitmap = null;
                System.gc();
                System.runFinalization();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reflection_collage);
        ButterKnife.bind(this);
        // Reads the picked photo's URI string from the launching intent.
        Uri uri = Uri.parse(getIntent().getStringExtra("select_single_result_key"));
        if(uri != null){
            photoUri = uri;
            photoUri.toString();

        }
        // Order matters: setupBottomBar measures the screen, adjustMirrorLayout uses that measure,
        // and initStickers starts loading the panel. The photo itself is loaded later in onResume.
        setupBottomBar();
        adjustMirrorLayout();
        initStickers();

        KeyboardResizer.attachTo(this);
    }

    /**
     * Recycles the photo bitmap set by cropPicture, if it is still live.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

    }

    /**
     * Back key: when the top bar shows, no panel is open, so the exit dialog appears. Otherwise
     * back closes the open panel. The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (square_top_bar.getVisibility() == View.VISIBLE) {
                showExitDialog();
            } else {
                hideBottomPanel();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores screen width, and screen height minus 110 dp, which is kept for the bars. At density
     * 3 that is 330 px, so a 2340 px screen leaves 2010. It also wires the bottom bar.
     */
    void setupBottomBar() {
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this) - DensityUtils.dpToPx(this, 110.0f);
        // An item view is scanned for its first TextView child, and that child's text is the
        // command passed to onBottomItemClick. An item with no TextView does nothing.
        bottom_bar.setRecyInterface(new BgItemClickListener() {
            @Override
            public void onItemClick2(View view, int selectPos) {
                if (view != null) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View v = viewGroup.getChildAt(i);
                        if (v instanceof TextView) {
                            String text = ((TextView) v).getText().toString();
                            onBottomItemClick(text);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * The photo is cropped and loaded on every resume, including the return from the gallery or
     * the brush screen, so the picture bitmap is rebuilt each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cropPicture();
    }


    /**
     * A tap in a new group, or any tap in group 0, applies the filter at full strength and resets
     * progress to 100. A second tap in the same non-zero group opens the strength slider instead,
     * unless the item's name contains "S".
     */
    private class FilterSelectListener implements FilterBarView.OnFilterSelectedListener {
        @Override
        public void onFilterSelected(BackgroundRes bkg, String path, int filterType, int groupId) {
            // The previous group is saved before it is overwritten, so the comparison below sees
            // old against new.
            int tmp = lastFilterIndex;
            lastFilterIndex = groupId;
            if (groupId == 0 || lastFilterIndex != tmp) {
                filterProgress = 100;
                if (bkg != null) {
                    FilterSticker lastSelectFilter = (FilterSticker) bkg;
                    currentFilter = lastSelectFilter.getFilterType();
                    mMirrorOperationView.applyFilter(lastSelectFilter, scaleProgress(filterProgress, 0.0f, 1.0f));
                }
            } else {
                // Here bkg is dereferenced without the null check used in the other branch.
                if (!bkg.getName().contains("S")) {
                    showAdjustFilter();
                }
            }
        }
    }

    /**
     * Routes background bar events. onDismiss opens the system gallery (the result arrives in
     * onActivityResult under pickRequestCode), confirm and cancel both close the panel, and a
     * selected resource is passed to the mirror view.
     */
    private class CollageBgBarClickListener implements MirrorBackgroundBar.BgBarListener {

        @Override
        public void onDismiss() {

            // Any failure to start the picker is caught and printed, so the screen stays as it is.
            try {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, pickRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfirm() {
            hideBottomPanel();
        }

        @Override
        public void onCancel() {
            hideBottomPanel();
        }

        @Override
        public void onBgResSelected(BackgroundRes backgroundRes) {
            if (backgroundRes != null)
                mMirrorOperationView.setBackGroundRes(backgroundRes);
        }
    }

    /**
     * Debounced. On the next main-loop turn it sets the shared label and default strings of the
     * text editor classes, overlays a new InstaTextView on rootLayout, starts a new text, and
     * hides the sticker canvas while editing.
     */
    public void addTextView() {
        if (checkClickDebounce()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // These are static fields, so the values are set before the editor is
                    // constructed.
                    SettingView.subtitleText = getString(R.string.text_color);
                    SettingView.titleText = getString(R.string.text_size);
                    EditColorView.labelText = getString(R.string.edit_color);
                    EditColorView.hintText = getString(R.string.edit_color_hint);
                    // Default size is 20 scaled by density. At density 3 that is 60.
                    TextFixedView.defaultTextSize = PicGridBaseApplication.density * 20.0f;
                    TextFixedView.defaultText = getString(R.string.text_text);

                    textView = new InstaTextView(getApplicationContext());
                    textView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void onEditStart() {

                        }

                        @Override
                        public void onEditEnd() {
                            // Ending the edit is also gated by the same 500 ms flag. The cleanup
                            // runs only when the gate accepts the call.
                            if (checkClickDebounce()) {
                                rootLayout.removeView(textView);
                                mMirrorOperationView.getStickerCanvasView().setVisibility(View.VISIBLE);

                                hideBottomPanel();
                                textView = null;

                                mMirrorOperationView.getStickerCanvasView().getImageTransformPanel().setShowing(false);
                            }
                        }
                    });
                    rootLayout.addView(textView);
                    textView.addText();
                    textView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                    mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
                }
            });
        }

    }

    /**
     * Opens the same overlay editor on an existing text sticker, hiding the top bar while it is
     * open. When editing ends the overlay is removed, the canvas is shown and refreshed, and the
     * selected sticker is deleted if its text was left empty.
     */
    @Override
    public void showTextEditor(TextSticker s) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                textView = new InstaTextView(getApplicationContext());
                textView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void onEditStart() {

                    }

                    @Override
                    public void onEditEnd() {
                        rootLayout.removeView(textView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        mMirrorOperationView.getStickerCanvasView().setVisibility(View.VISIBLE);
                        mMirrorOperationView.refreshTextSticker();
                        textView = null;
                        StickerItem sticker = mMirrorOperationView.getselectsticker();
                        // This check stops an empty text sticker from staying on the canvas after
                        // editing.
                        if (sticker != null && TextUtils.isEmpty(sticker.getTextHolder().getText())) {
                            mMirrorOperationView.getStickerCanvasView().removeSelectedSticker();
                        }
                    }
                });
                // The top bar is hidden before the overlay is added, and onEditEnd shows it again.
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(textView);
                textView.showEditText(s);
                textView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Hides the top bar and shows one container. The background entry shows bottom_parent.
     * Stickers, layout, filter and 3-D show menu_parent and fade in bottom_menu. Any other label
     * only hides the top bar.
     */
    private void updateBottomVisibility(String s) {
        square_top_bar.setVisibility(View.GONE);
        if (s.equals(getString(R.string.more_option_sticker))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.fadeIn(bottom_menu, handler);
        } else if (s.equals(getString(R.string.layout))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.fadeIn(bottom_menu, handler);
        } else if (s.equals(getString(R.string.background_text))) {
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            AnimUtils.fadeIn(bottom_parent, handler);
        } else if (s.equals(getString(R.string.filter_text))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.fadeIn(bottom_menu, handler);
        } else if (s.equals(getString(R.string.long_squared_text))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtils.fadeIn(bottom_menu, handler);
        }
    }


    /**
     * Dispatch is by the displayed label. The "layout" entry opens the 2-D mirror template bar,
     * "filter_text" the filter bar, and "long_squared_text" the 3-D bar. A label with no match does
     * nothing.
     */
    void onBottomItemClick(String s) {
        // Text and brush entries open their own screens or overlays and do not call
        // updateBottomVisibility.
        if (s.equals(getString(R.string.add_text))) {
            square_top_bar.setVisibility(View.GONE);
            mMirrorOperationView.resetTransformPanel();
            addTextView();
        } else if (s.equals(getString(R.string.more_option_sticker))) {
            square_top_bar.setVisibility(View.GONE);
            PicGridStickerActivity.entryMode = 5;
            bottom_title.setText(s);
            showStickerView();
            updateBottomVisibility(s);
        } else if (s.equals(getString(R.string.filter_text))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(s);
            showFilterBar();
            updateBottomVisibility(s);
        } else if (s.equals(getString(R.string.background_text))) {
            square_top_bar.setVisibility(View.GONE);
            initBackgroundBar();
            updateBottomVisibility(s);
        } else if (s.equals(getString(R.string.do_it_yourself))) {
            openBrushTemplate();
        } else if (s.equals(getString(R.string.long_squared_text))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(s);
            initMirror3dBar();
            updateBottomVisibility(s);
        } else if (s.equals(getString(R.string.layout))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(s);
            initMirrorTemplateBar();
            updateBottomVisibility(s);
        }
    }

    /**
     * Closes whichever container is open. bottom_parent is checked first, then bottom_menu. Each
     * fades for 300 ms before its views are removed. The top bar is shown before and after the try
     * block, and again when a non-Exception Throwable is caught, so it is never left hidden.
     */
    private void hideBottomPanel() {
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            if (mMirrorOperationView != null)
                mMirrorOperationView.setTransformPanelEnabled(false);
            // Only one container is closed per call. If both are visible, bottom_menu stays until
            // the next call.
            if (bottom_parent.getVisibility() == View.VISIBLE) {
                AnimUtils.fadeOut(bottom_parent, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removing all children means bars such as the background bar must be
                        // added again. The fields are cleared so the next open builds and adds
                        // them afresh.
                        bottom_parent.removeAllViews();
                        backgroundBar = null;
                        adjustFilterLayout = null;
                        bottom_parent.setVisibility(View.GONE);
                    }
                }, 300);
            } else if (bottom_menu.getVisibility() == View.VISIBLE) {
                // menu_parent is emptied, so the template, 3-D, filter and sticker bars must be
                // re-added on their next open.
                AnimUtils.fadeOut(bottom_menu, handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        menu_parent.removeAllViews();
                        bottom_menu.setVisibility(View.GONE);
                    }
                }, 300);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches the sticker panel from any earlier parent before adding it, since a view can have
     * only one parent. Nothing happens if initStickers has not built it.
     */
    void showStickerView() {
        if (stickerView != null) {
            if (stickerView.getParent() != null) {
                ((ViewGroup) stickerView.getParent()).removeView(stickerView);
            }
            menu_parent.addView(stickerView);
        }

    }

    /**
     * Loads photoUri scaled to 1200 and, once the bitmap is ready, installs it as the mirror
     * picture. It then resizes to the current box, shows the view and dismisses the dialogs.
     */
    private void cropPicture() {
        ImageCropper mImageCrop = new ImageCropper();
        mImageCrop.setSource(this, photoUri, 1200);
        mImageCrop.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onCropped(Bitmap bitmap) {
                // A null bitmap or a missing mirror view skips every step, including
                // dismissDialogs.
                if (mMirrorOperationView != null && bitmap != null) {
                    photoBitmap = bitmap;
                    mMirrorOperationView.setPictureImageBitmap(photoBitmap);
                    mMirrorOperationView.updateSize(mirrorSideSize, mirrorSize);
                    mMirrorOperationView.setVisibility(View.VISIBLE);

                    dismissDialogs();
                }
            }
        });
        mImageCrop.start2();
    }

    /**
     * Passes 12 under "start_activity_key" to the picker, then finishes this screen so Back does
     * not return to it.
     */
    private void backToSelectPic() {
        Intent newIntent = new Intent(this, PicGridSelectPicActivity.class);
        newIntent.putExtra("start_activity_key", 12);
        startActivity(newIntent);
        finish();
    }
}
