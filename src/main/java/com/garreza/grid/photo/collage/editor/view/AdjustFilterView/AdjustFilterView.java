/*
 * A panel that lets the user pick a filter for a cropped photo and then tune it, either with a
 * single strength slider or with a list of adjust items that each open their own slider. The
 * constructor inflates the layout and wires the tab, close and confirm buttons. setSourceImage
 * crops the image asynchronously, stores it under imagePath, and only then builds the filter bar
 * and the adjust list. Filter picks, strength changes and adjust-slider releases each reprocess an
 * image and report progress and results through the AdjustFilterListener. setDialog must be called
 * before any button or filter action, because those paths call the listener directly.
 */
package com.garreza.grid.photo.collage.editor.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.AdjustPicGridActivity;
import com.garreza.grid.photo.collage.editor.activity.PicGridImageDrawActivity;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.AdjustBarLayoutForTwoZero;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.Adjustview;
import com.garreza.grid.photo.collage.editor.adjustmodle.adjust.MyadjustAdapter;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;
import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.lib.utils.AnimUtils;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;

import java.util.ArrayList;
import java.util.List;

public class AdjustFilterView extends RelativeLayout {
    /**
     * Filter type passed to FilterBitmapTask; set by setSourceImage and replaced on each new
     * filter pick.
     */
    private FilterType currentFilter;
    private String imagePath;
    private Context appContext;
    private View closeButton;
    private View confirmButton;
    private View secondTabView;
    private RelativeLayout contentContainer;
    private RelativeLayout adjustBarContainer;
    private View colorChooseView;
    private FilterBarView filterBarView;
    private Adjustview adjustView;
    private AdjustBarLayoutForTwoZero adjustBar;
    /**
     * Latest processed image: the crop at first, then each filter result; FilterBitmapTask uses it
     * as its input.
     */
    private Bitmap previewBitmap;
    private Bitmap resultBitmap;
    private Handler handler;
    private FilterSticker selectedFilter;
    /**
     * Eleven items, addressed by position: index 4 opens the color chooser, and indices 8 to 10
     * are its sub-options. The list is replaced with fresh defaults whenever a different filter is
     * picked.
     */
    private ArrayList<AdjustItem> adjustItems;
    /**
     * Strength slider value for the selected filter; set to 100 on each new filter pick.
     */
    private int adjustProgress;
    private View bottomBarView;
    /**
     * True while the adjust bar slides out; the enter and cancel handlers in showAdjustItem ignore
     * taps while it is set, so a double tap cannot commit or revert twice.
     */
    private boolean isAnimating = false;
    private View firstTabView;
    /**
     * Starts equal to filterType, so the filter tab counts as showing at first; adjustType and
     * filterType act as fixed tab ids.
     */
    private int currentShowType = 0;
    private int adjustType = 1;
    private int filterType = 0;
    private AdjustFilterListener dialog;

    /**
     * Does nothing when the requested tab is already current. The filter tab fades the adjust list
     * out, and the adjust tab fades it back in. adjustView is created in the crop callback of
     * setSourceImage, so switching tabs depends on that callback having run.
     */
    private void setshowtype(int type) {
        if (type != this.currentShowType) {
            if (type == this.filterType) {
                this.secondTabView.setAlpha(1.0F);
                this.firstTabView.setAlpha(0.2F);
                AnimUtils.fadeOut(this.adjustView, this.handler);
            } else {
                this.secondTabView.setAlpha(0.2F);
                this.firstTabView.setAlpha(1.0F);
                // adjustView starts GONE, so it must be made visible before the fade-in can show
                // anything.
                this.adjustView.setVisibility(View.VISIBLE);
                AnimUtils.fadeIn(this.adjustView, this.handler);
            }

            this.currentShowType = type;
        }

    }

    public void setDialog(AdjustFilterListener dialog) {
        this.dialog = dialog;
    }

    /**
     * Position of the previously picked filter, starting at 0. FilterSelectionListener compares
     * against it to tell a new pick from a second tap on the same filter.
     */
    private int lastFilterIndex;

    public AdjustFilterView(Context context, Handler handler) {
        super(context);
        // The caller's handler drives the fade animations in AnimUtils.
        this.handler = handler;
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.adjustfilterview_layout, this, true);
        // Strings and child views use the application context rather than this view's own context.
        appContext = PicGridBaseApplication.context;
        secondTabView = findViewById(R.id.secondTabView);
        firstTabView = findViewById(R.id.firstTabView);
        closeButton = findViewById(R.id.categorySelectCloseButton);
        bottomBarView = findViewById(R.id.bottomBarView);
        adjustBarContainer = (RelativeLayout) findViewById(R.id.adjustBarContainer);
        confirmButton = findViewById(R.id.categorySelectConfirmButton);
        contentContainer = (RelativeLayout) findViewById(R.id.ContentContainer);
        // Read once from a static field. The crop is saved under this path and reloaded from it,
        // so every reprocess starts from the same stored image.
        imagePath = PicGridImageDrawActivity.adjustImageFileName;
        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm only fades out the bottom bar and the color chooser; the adjust values
                // are already stored on the items.
                hideBottomBars();

            }
        });

        secondTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(filterType);
            }
        });

        firstTabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setshowtype(adjustType);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left entirely to the listener.
                dialog.close();
            }
        });

    }

    /**
     * Builds the default list only when none exists. Otherwise it starts applyFilterAsync and
     * returns the existing list. Both callers in this class first check for or set a null list, so
     * from here the call always builds.
     */
    private List<AdjustItem> getAdjustItems() {

        if(adjustItems == null) {
            adjustItems = new ArrayList<>();
            // The order of entries fixes the indices that showAdjustItem and the color chooser
            // rely on.
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_bright, appContext.getString(R.string.edit_adjust_item_brightness), 200, 0, -1, R.drawable.ic_adjust_brightness_empty));

            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_contrast, appContext.getString(R.string.edit_adjust_item_contrast), 200, 0, -1, R.drawable.ic_adjust_contrast_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_saturation, appContext.getString(R.string.edit_adjust_item_saturation), 200, 0, -1, R.drawable.ic_adjust_saturation_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_color, appContext.getString(R.string.edit_adjust_item_color), 200, 0, -1, R.drawable.ic_adjust_color_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_blure, appContext.getString(R.string.edit_adjust_item_1blur), 100, 0, -1, R.drawable.ic_adjust_blue_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_edit_adjust_gauss, appContext.getString(R.string.edit_adjust_item_2gauss), 200, 0, -1, R.drawable.ic_edit_adjust_gass_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_edit_adjust_sharpen, appContext.getString(R.string.edit_adjust_item_3sharpen), 100, 0, -1, R.drawable.ic_edit_adjust_sharpen_empty));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_edit_adjust_highlight, appContext.getString(R.string.edit_adjust_item_4highlight), 100, 0, -1, R.drawable.ic_edit_adjust_highlight_empty));
            // the last three entries are the options opened from the color chooser of entry 4
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_blure1, appContext.getString(R.string.edit_adjust_item_1blur), 100, 0, -1, R.drawable.ic_adjust_blure1_empty_two));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_blure3, appContext.getString(R.string.edit_adjust_item_1blur), 100, 0, -1, R.drawable.ic_adjust_blue3_empty_two));
            adjustItems.add(new AdjustItem(false, R.drawable.ic_adjust_blure2, appContext.getString(R.string.edit_adjust_item_1blur), 100, 0, -1, R.drawable.ic_adjust_blue4_empty_two));
        }
        else
            applyFilterAsync();
        return adjustItems;
    }


    /**
     * Does nothing without an item list. It shows the progress state and then runs
     * FilterBitmapTask with the current filter, every item, the preview bitmap and the strength
     * value; the task receives the listener so it can report back.
     */
    private void applyFilterAsync() {
        if (adjustItems != null) {
            dialog.show();
            FilterBitmapTask task = new FilterBitmapTask(currentFilter,adjustItems,appContext,handler,previewBitmap,dialog,adjustProgress);
            task.execute();
        }
    }

    /**
     * show the adjust bar
     */
    private void showAdjustBar() {
        // Builds the strength bar only when no bar is up, so a repeat call while one is showing or
        // still sliding out does nothing.
        if (adjustBar == null) {
            adjustBar = new AdjustBarLayoutForTwoZero(appContext);
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);
            // The 10 ms delay lets the bar be laid out first, so getHeight returns its real height
            // and the slide starts just below it. The null check covers a bar that was removed
            // before the runnable ran.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        Animation animation = new TranslateAnimation(0, 0, adjustBar.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBar.startAnimation(animation);
                    }
                }
            }, 10);

            // Starts from the current strength, which is 100 right after a new filter pick.
            adjustBar.setProgressText(adjustProgress);
            adjustBar.setProgress(adjustProgress);
            adjustBar.setCentertv(getResources().getString(R.string.edit_adjust_item_blur));
            adjustBar.setAdjust_seek_bar(new SeekBarView.SeekBarListener() {
                @Override
                public void onProgressChanged(int progress) {
                    adjustProgress = progress;
                    adjustBar.setProgressText(progress);
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // The filter is reprocessed only when the finger lifts, not on every change,
                    // because each pass reloads and reprocesses the full image.
                    applyAdjustFilter(adjustProgress);
                }
            });


            // Cancel and enter both just hide the bar; adjustProgress keeps whatever value was
            // last dragged.
            adjustBar.setBtn_adjust_cancel(new OnClickListener() {


                @Override
                public void onClick(View v) {

                    hideAdjustBar();
                }
            });

            adjustBar.setBtn_adjust_enter(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    hideAdjustBar();
                }
            });
        }

    }

    /**
     * Slides the bar down over 300 ms, then removes it and clears the field so the next show
     * builds a new bar. The field stays set during the slide, which blocks new bars until the
     * animation ends.
     */
    public void hideAdjustBar() {
        if (adjustBar != null) {
            try {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, adjustBar.getHeight());
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimating = false;
                        adjustBar.setVisibility(GONE);
                        adjustBarContainer.removeView(adjustBar);
                        adjustBar = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                adjustBar.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
                isAnimating = false;
                if (adjustBar != null) {
                    adjustBar.setVisibility(GONE);
                    adjustBarContainer.removeView(adjustBar);
                    adjustBar = null;
                }
            }
        }
    }

    /**
     * colorChooseView is only assigned in the crop callback, so this relies on setSourceImage
     * having finished.
     */
    public void hideBottomBars() {
        AnimUtils.fadeOut(bottomBarView, handler);
        AnimUtils.fadeOut(colorChooseView, handler);
    }

    /**
     * The given list is kept as-is and mutated by the sliders; a null list gets the defaults. The
     * bitmap arrives later through the cropper callback, and every child view is built there. A
     * null or recycled crop leaves the panel without a filter bar or adjust list.
     */
    public void setSourceImage(Uri uri, final FilterType type, int size, ArrayList<AdjustItem> item) {
        adjustItems = item;
        if(adjustItems == null)
            getAdjustItems();
        currentFilter = type;
        ImageCropper ic = new ImageCropper();
        ic.setSource(appContext, uri, size);
        ic.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onCropped(Bitmap cropped) {
                if (cropped != null && !cropped.isRecycled()) {
                    previewBitmap = cropped;
                    // Saved so that later filter and strength passes reload this crop instead of
                    // stacking on a processed result.
                    BitmapStorage.saveRaw(imagePath, previewBitmap);
                    Bitmap bit3 = BitmapUtils2.decodeAssetBitmap(getResources(), "filter/picgridfilter.png");
                    filterBarView = new FilterBarView(appContext, bit3);
                    filterBarView.setmListener(new FilterSelectionListener());
                    filterBarView.setFilterType(type);
                    filterBarView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    contentContainer.addView(filterBarView);
                    // The list view is reused if it exists. It is removed and re-added so that it
                    // sits above the newly added filter bar; addView on a view that already has a
                    // parent throws IllegalStateException, so the remove is needed.
                    if (adjustView == null) {
                        adjustView = new Adjustview(appContext);
                        adjustView.bindAdapter(new AdjustItemListener(), adjustItems);
                    }
                    // The three chooser actions map to the sub-option indices 8, 9 and 10.
                    adjustView.setChoosecolor(new Adjustview.ChooseColorListener() {
                        @Override
                        public void onFirstAction() {
                            showAdjustItem(8, adjustItems.get(8));
                        }

                        @Override
                        public void onThirdAction() {
                            showAdjustItem(10, adjustItems.get(10));
                        }

                        @Override
                        public void onSecondAction() {
                            showAdjustItem(9, adjustItems.get(9));
                        }
                    });

                    adjustView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // Hidden at first, matching currentShowType starting on the filter tab.
                    adjustView.setVisibility(View.GONE);
                    // The color chooser belongs to adjustView, so showAdjustItem(4) and
                    // hideBottomBars only work after this assignment.
                    colorChooseView = adjustView.getChoosecolorview();
                    contentContainer.removeView(adjustView);
                    contentContainer.addView(adjustView);
                }
            }
        });
        ic.start2();
    }
    /**
     * Index 4 shows the color chooser instead of a slider. Any other index opens a slider bound to
     * that item, but only if no bar is currently up. Slider changes write into the item at once;
     * enter keeps the value and cancel restores getPreviousValue.
     */
    public void showAdjustItem(final int index, final AdjustItem item) {

        if (index == 4) {
            AnimUtils.fadeIn(bottomBarView, handler);
            AnimUtils.fadeIn(colorChooseView,handler);
            return;
        }


        if (adjustBar == null) {
            adjustBar = new AdjustBarLayoutForTwoZero(appContext);
            adjustBar.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBar);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBar != null) {
                        adjustBar.setVisibility(View.VISIBLE);
                        adjustBar.clearAnimation();
                        Animation animation = new TranslateAnimation(0, 0, adjustBar.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBar.startAnimation(animation);
                    }
                }
            }, 10);
            // Items with a maximum of 200 get setRightdian(true); all others get false.
            if (item.getMax() == 200) {
                adjustBar.setRightdian(true);
            } else {
                adjustBar.setRightdian(false);
            }

            // A value of -1 marks an item that has never been set: the slider is placed at the
            // original value and the text shows 0.
            if (item.getValue() == -1) {
                adjustBar.setProgress(item.getOriginalValue());
                adjustBar.setProgressText(0);
            } else {
                if (item.getMax() == 200) {
                    adjustBar.setProgressText(item.getValue());
                    adjustBar.setProgress(item.getValue());
                } else {
                    adjustBar.setProgressText(item.getValue());
                    adjustBar.setProgress(item.getValue());
                }
            }
            adjustBar.setCentertv(item.getTitle());
            adjustBar.setAdjust_seek_bar(new SeekBarView.SeekBarListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // On items with a maximum of 200, values from -2 to 2 snap to 0 and the slider
                    // jumps there. For example, 2 becomes 0, while 3 stays 3.
                    if (item.getMax() == 200) {
                        if (progress > -3 && progress < 3) {
                            progress = 0;
                            adjustBar.setProgress(0);
                        }
                        adjustBar.setProgressText(progress);
                    } else {
                        adjustBar.setProgressText(progress);
                    }

                    // The flag tracks any difference from the original value, and a changed
                    // sub-option also flags item 4. Dragging back to the original clears only this
                    // item's flag; item 4 is re-checked in the enter and cancel handlers.
                    if (progress != item.getOriginalValue()) {
                        item.setModified(true);
                        if (index == 8 || index == 9 || index == 10) {
                            adjustItems.get(4).setModified(true);
                        }
                    } else {
                        item.setModified(false);
                    }
                    // The value is stored as it changes, so the release pass reads it through
                    // adjustItems.
                    item.setValue(progress);
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // Reprocesses with every item's current value, not only this one.
                    applyFilterAsync();
                }
            });


            adjustBar.setBtn_adjust_enter(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isAnimating) {
                        if (index == 8 || index == 9 || index == 10) {
                            adjustView.refreshIcons();
                        }
                        // Records the accepted value on the item.
                        item.setCommittedValue(item.getValue());

                        // A value equal to the original clears the flag, and item 4 is cleared
                        // only when none of 8, 9 and 10 is still flagged. A value of -1 that
                        // differs from the original matches neither branch, so the flags stay as
                        // they are.
                        if (item.getValue() == item.getOriginalValue()) {
                            item.setModified(false);
                            if (!adjustItems.get(8).isModified() && !adjustItems.get(10).isModified() && !adjustItems.get(9).isModified()) {
                                adjustItems.get(4).setModified(false);
                            }
                            try{
                                // A failed list refresh is only logged; the bar still closes.
                                adjustView.refreshList();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else if (item.getValue() != -1) {
                            item.setModified(true);

                            if (index == 8 || index == 9 || index == 10) {
                                adjustItems.get(4).setModified(true);
                            }
                            try{
                                adjustView.refreshList();

                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        hideAdjustBar();

                    }
                }
            });
            adjustBar.setBtn_adjust_cancel(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isAnimating) {
                        if (index == 8 || index == 9 || index == 10) {
                            adjustView.refreshIcons();
                        }
                        // Cancel sets the flags from the value before this edit, using the same
                        // rules as enter.
                        if (item.getPreviousValue() == item.getOriginalValue()) {
                            adjustItems.get(index).setModified(false);
                            if (!adjustItems.get(8).isModified() && !adjustItems.get(10).isModified() && !adjustItems.get(9).isModified()) {
                                adjustItems.get(4).setModified(false);
                            }

                            try{
                                adjustView.refreshList();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        } else if (item.getPreviousValue() != -1) {
                            adjustItems.get(index).setModified(true);
                            if (index == 8 || index == 9 || index == 10) {
                                adjustItems.get(4).setModified(true);
                            }
                            try{
                                adjustView.refreshList();
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        // The image is reprocessed only if the value really changed. For example,
                        // with a previous value of 20 and a current value of 35, it restores 20
                        // and reapplies; if the current value is already 20, it just sets it.
                        if (item.getValue() != item.getPreviousValue()) {
                            adjustItems.get(index).setValue(item.getPreviousValue());
                            applyFilterAsync();
                        } else {
                            adjustItems.get(index).setValue(item.getPreviousValue());
                        }
                        hideAdjustBar();

                    }
                }
            });
        }

    }

    /**
     * Builds the selected filter's group, sets each member's intensity from the progress using
     * interpolate with the bounds 0.0 and 1.0, and runs the combined group on the stored crop. The
     * result goes to the listener and becomes the preview. selectedFilter is set before the
     * strength bar can open, because that bar is only reached through a filter tap.
     */
    private void applyAdjustFilter(final int progress) {
        dialog.show();
        EffectGroup effectGroup = new EffectGroup();
        // The cast assumes the factory returns an EffectGroup for every filter type offered in the
        // bar.
        EffectGroup filterGroup = (EffectGroup) FilterFactory.createFilter(appContext, selectedFilter.getFilterType());
        for (BaseFilter item : filterGroup.getFilters()) {
            item.setIntensity(AdjustPicGridActivity.interpolate(progress, 0.0F, 1.0F));
            effectGroup.addFilter(item);
        }
        // Reloading the stored crop means each strength change replaces the previous result
        // instead of applying on top of it.
        Bitmap source = BitmapStorage.loadRaw(imagePath);
        BlurHelper.blurWithCallback(source, effectGroup, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                dialog.onFilterApplied(bitmap,selectedFilter.getFilterType(),progress,adjustItems);
                previewBitmap = bitmap;
                resultBitmap = previewBitmap;
                dialog.onFilterDone();
            }
        });
    }

    /**
     * Drops the listener, the handler and the filter bar; the panel's actions need setDialog again
     * before they can report anything.
     */
    public void release() {
        dialog = null;
        handler = null;
        if (filterBarView != null) {
            filterBarView.release();
        }
        filterBarView = null;
    }

    /**
     * Treats position 0, or a position different from the last one, as a new pick. For example,
     * with the last position at 3, tapping 5 resets the items and strength and reprocesses the
     * image; tapping 5 again opens the strength bar instead.
     */
    protected class FilterSelectionListener implements FilterBarView.OnFilterSelectedListener {
        @Override
        public void onFilterSelected(BackgroundRes filterSticker, String typeName, int itemPosition, int selectedPosition) {
            FilterSticker filter = (FilterSticker) filterSticker;
            selectedFilter = filter;
            int lastIndex = lastFilterIndex;
            lastFilterIndex = selectedPosition;
            if (selectedPosition == 0 || lastFilterIndex != lastIndex) {
                // A new filter discards all adjust values and gives the list view the fresh
                // defaults.
                adjustItems = null;
                getAdjustItems();
                adjustView.setList(adjustItems);
                adjustProgress = 100;
                currentFilter = filter.getFilterType();
                dialog.show();
                dialog.onItemChanged(filter.getFilterType());
                Bitmap originalImage = BitmapStorage.loadRaw(imagePath);
                // Filters the stored crop, not the current preview, so switching filters never
                // stacks one filter on another.
                BlurHelper.applyBlur(appContext, originalImage, filter.getFilterType(), new BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        dialog.onFilterApplied(bitmap,selectedFilter.getFilterType(),100,adjustItems);
                        previewBitmap = bitmap;
                        dialog.onFilterDone();
                        resultBitmap = previewBitmap;
                    }
                });
            } else {
                // Filters whose name contains "S" do not open the strength bar on a repeat tap.
                if (!filterSticker.getName().contains("S")) {
                    showAdjustBar();
                }
            }

        }
    }

    /**
     * The adapter position is passed straight through as the index into adjustItems.
     */
    private class AdjustItemListener implements MyadjustAdapter.ItemClickListener {
        @Override
        public void onItemClick(int position, AdjustItem item) {
            showAdjustItem(position, item);
        }
    }

}
