/*
 * Lets the user paint over a source image with selectable brushes and returns the painted result
 * to the calling screen. The source bitmap comes from the static
 * PicGridImageDrawActivity.cachedBitmap, and the brush view is sized to it 500 ms after the first
 * start, with the original shown underneath. Four brush tabs swap their own adapter into one
 * shared RecyclerView and hand that adapter's selected brush to the DissolveBrushView; a fifth tab
 * switches to erasing. The undo and redo buttons call into the brush view and then refresh their
 * enabled look. Done crops the drawing into the static sharedBitmap, sends its offset and the view
 * size back as result extras, and clears cachedBitmap.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.brush.BackImgBrushList;
import com.garreza.grid.photo.collage.editor.brush.BrushAdapter_color;
import com.garreza.grid.photo.collage.editor.brush.BrushRes;
import com.garreza.grid.photo.collage.editor.brush.BrushSizeAdjustBar;
import com.garreza.grid.photo.collage.editor.brush.ColorManager;
import com.garreza.grid.photo.collage.editor.brush.DashColorList;
import com.garreza.grid.photo.collage.editor.brush.DissolveBrushView;
import com.garreza.grid.photo.collage.editor.brush.RecItemDecoration;
import com.garreza.grid.photo.collage.editor.brush.SolidColorList;
import com.garreza.grid.photo.collage.editor.brush.StyleManager;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.bumptech.glide.Glide;

public class PicGridBrushTemplateActivity extends TemplatePicFragmentActivityUtils {
    /**
     * Displays the source bitmap beneath the brush view; onStart gives it the brush view's layout
     * params so both cover the same area.
     */
    private ImageView originalImage;
    private View doneButton;
    private View undoButton;
    private View redoButton;
    private SolidColorList solidColorList;
    private DissolveBrushView brushView;
    private BrushSizeAdjustBar sizeBar;
    private View bottomLayout;
    private ImageView eraserTab;
    private RecyclerView brushRecycler;
    private BrushAdapter_color solidAdapter;
    private BrushAdapter_color styleAdapter;
    private BrushAdapter_color colorAdapter;
    private BrushAdapter_color dashAdapter;
    private ImageView colorTab;
    private ImageView dashTab;
    private ImageView waterTab;
    private ImageView imageTab;
    private ImageView[] tabs;
    private Bitmap sourceBitmap;
    private int imageWidth;
    private int imageHeight;
    /**
     * Index into tabs: 0 color, 1 dash, 2 water, 3 image, 4 eraser. switchTab uses it to ignore a
     * repeated click on the same brush tab.
     */
    int currentTab = 0;
    /**
     * Makes the delayed sizing in onStart run only once per activity instance, not again after a
     * restart.
     */
    private boolean started = false;
    /**
     * Set only by the eraser tab; cleared when a brush item is picked or another brush tab is
     * chosen, and it stops the eraser tab from re-entering its branch.
     */
    private boolean eraserMode = false;
    private BackImgBrushList brushManager;
    /**
     * Static hand-off of the cropped drawing to the caller, which reads it after this activity
     * finishes; it is null when nothing was drawn.
     */
    public static Bitmap sharedBitmap;

    /**
     * The position is not used; picking any brush item from any of the four lists only leaves
     * eraser mode.
     */
    public void onBrushSelected(int position) {
        eraserMode = false;
    }

    private void saveAndFinish() {
        // The result is published to the static field before the checks below, so the blank case
        // must null it again.
        sharedBitmap = brushView.cropBitmap(20);
        if (sharedBitmap != null && !sharedBitmap.isRecycled()) {
            boolean isBlank = false;
            try {
                // Compares the result with a fresh bitmap of the same size and config; if that
                // allocation runs out of memory, isBlank stays false and the result is returned as
                // drawn.
                Bitmap b = Bitmap.createBitmap(sharedBitmap.getWidth(), sharedBitmap.getHeight(), sharedBitmap.getConfig());
                isBlank = sharedBitmap.sameAs(b);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // A result identical to an empty bitmap means nothing was drawn
            if (isBlank) {
                sharedBitmap = null;
                PicGridImageDrawActivity.cachedBitmap = null;
                finish();
            } else {
                Intent data = new Intent();
                // topx/topy are the brush view's minX/minY and allx/ally its size as floats, so
                // the caller can place the cropped bitmap relative to the full drawing area.
                data.putExtra("topx", brushView.minX);
                data.putExtra("topy", brushView.minY);
                data.putExtra("allx", (float) brushView.getWidth());
                data.putExtra("ally", (float) brushView.getHeight());
                // -1 is the value of Activity.RESULT_OK.
                this.setResult(-1, data);
                // cachedBitmap is cleared on each of the three exit paths of this method.
                PicGridImageDrawActivity.cachedBitmap = null;
                finish();
            }
        } else {
            PicGridImageDrawActivity.cachedBitmap = null;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_fx_);
        // initViews must run before initBrushList and initTabs, which use the brush view, buttons
        // and tabs it looks up.
        loadSourceBitmap();
        initViews();
        initBrushList();
        initTabs();
    }

    private void loadSourceBitmap() {
        // If the shared bitmap is null or recycled, imageWidth and imageHeight keep their default
        // 0.
        this.sourceBitmap = PicGridImageDrawActivity.cachedBitmap;
        if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
            this.imageWidth = this.sourceBitmap.getWidth();
            this.imageHeight = this.sourceBitmap.getHeight();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.brushView != null) {
            // The null check covers a destroy that happens before initViews assigned the view.
            this.brushView.clearAll();
        }
        BitmapUtils2.releaseImage(this.originalImage);
        this.sourceBitmap = null;
    }

    private void initViews() {
        // Roles follow the field names, not the view ids: initTabs makes redoButton call redo and
        // undoButton call undo.
        this.redoButton = this.findViewById(R.id.image_button_start_erase);
        this.undoButton = this.findViewById(R.id.image_button_start_brush);
        this.doneButton = this.findViewById(R.id.image_button_complete);
        this.bottomLayout = this.findViewById(R.id.layout_bottom);
        this.colorTab = (ImageView) this.findViewById(R.id.brush_type_color);
        this.dashTab = (ImageView) this.findViewById(R.id.brush_type_dash);
        this.waterTab = (ImageView) this.findViewById(R.id.brush_type_water);
        this.imageTab = (ImageView) this.findViewById(R.id.brush_type_image);
        this.brushView = (DissolveBrushView) this.findViewById(R.id.fxview);
        View drawLayout = this.findViewById(R.id.fl_backimg_draw);
        ViewEffects.bindSelfAlphaTouch(this.redoButton);
        ViewEffects.bindSelfAlphaTouch(this.undoButton);
        // The done button's touch feedback is bound together with the drawing layout.
        ViewEffects.bindAlphaTouch(this.doneButton, drawLayout);
        // Starting brush width is 10 dp converted to pixels; the size bar later replaces it.
        this.brushView.setBrushSize(DensityUtils.dp2px(this, 10.0f));
        this.brushView.setClickListener(new DissolveBrushView.TouchListener() {
            @Override
            public void onTouchEnd() {
                // Refreshes the undo/redo buttons once each stroke ends, since a stroke changes
                // both histories.
                PicGridBrushTemplateActivity.this.updateUndoRedoState();
            }

            @Override
            public void onTouchStart() {

            }
        });
        this.sizeBar = (BrushSizeAdjustBar) this.findViewById(R.id.brush_size_adjust_bar);
        this.sizeBar.setListener(new BrushSizeAdjustBar.OnSizeChangeListener() {
            @Override
            public void onSizeChanged2(int size) {
                // The bar's value is passed straight through as the brush size.
                PicGridBrushTemplateActivity.this.brushView.setBrushSize(size);
            }
        });
        this.originalImage = (ImageView) this.findViewById(R.id.image_view_original);
        this.eraserTab = (ImageView) this.findViewById(R.id.brush_type_eraser);
        this.findViewById(R.id.cutout_template_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.finish();
            }
        });
        // Sets the buttons' look before any stroke has been made.
        this.updateUndoRedoState();
    }

    private void initBrushList() {
        this.brushRecycler = (RecyclerView) this.findViewById(R.id.brush_recycler);
        // Each adapter wraps a list from a getInstance call; only the solid adapter also gets the
        // brush list, and only the style adapter gets the extra true flag.
        this.brushManager = BackImgBrushList.getInstance(this);
        this.solidColorList = SolidColorList.getInstance(this);
        this.solidAdapter = new BrushAdapter_color(this, this.solidColorList, this.brushManager);
        this.styleAdapter = new BrushAdapter_color(this, StyleManager.getInstance(this), true);
        this.colorAdapter = new BrushAdapter_color(this, ColorManager.getInstance(this));
        this.dashAdapter = new BrushAdapter_color(this, DashColorList.getInstance(this));
        // All four click listeners do the same: cast the clicked resource to BrushRes, make it the
        // active brush, and leave eraser mode.
        this.solidAdapter.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundRes tsr) {
                PicGridBrushTemplateActivity.this.brushView.setSelectBrushRes((BrushRes) tsr);
                PicGridBrushTemplateActivity.this.onBrushSelected(position);
            }
        });
        this.styleAdapter.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void onItemClick(int brushResId, BackgroundRes tsr) {
                PicGridBrushTemplateActivity.this.brushView.setSelectBrushRes((BrushRes) tsr);
                PicGridBrushTemplateActivity.this.onBrushSelected(brushResId);
            }
        });
        this.colorAdapter.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void onItemClick(int brushResId, BackgroundRes tsr) {
                PicGridBrushTemplateActivity.this.brushView.setSelectBrushRes((BrushRes) tsr);
                PicGridBrushTemplateActivity.this.onBrushSelected(brushResId);
            }
        });
        this.dashAdapter.setOnItemClickListener(new BrushAdapter_color.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundRes tsr) {
                PicGridBrushTemplateActivity.this.brushView.setSelectBrushRes((BrushRes) tsr);
                PicGridBrushTemplateActivity.this.onBrushSelected(position);
            }
        });
        this.brushRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The solid list is shown first, matching currentTab 0 and highlightTab(0) in initTabs,
        // and its first item becomes the starting brush.
        this.brushRecycler.setAdapter(this.solidAdapter);
        this.brushView.setSelectBrushRes(this.solidColorList.getItem(0));
        this.brushRecycler.addItemDecoration(new RecItemDecoration());
    }

    private void updateUndoRedoState() {
        // Alpha 0.2 plus not clickable marks a disabled button. When the stroke list is empty in
        // eraser mode, the eraser icon goes back to its normal image, but eraserMode itself is not
        // changed.
        if (this.brushView.isBrushListEmpty()) {
            this.undoButton.setAlpha(0.2F);
            this.undoButton.setClickable(false);
            if (this.eraserMode) {
                this.eraserTab.setImageResource(R.drawable.ic_eraser_nor);
            }
        } else {
            this.undoButton.setAlpha(1.0F);
            this.undoButton.setClickable(true);
        }

        if (this.brushView.isRedoEmpty()) {
            this.redoButton.setAlpha(0.2F);
            this.redoButton.setClickable(false);
        } else {
            this.redoButton.setAlpha(1.0F);
            this.redoButton.setClickable(true);
        }

    }

    private void initTabs() {
        // Click path: button → setDissolveEnabled(true/false) → brushView.redo()/undo() →
        // updateUndoRedoState.
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.setDissolveEnabled(true);
            }
        });
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.setDissolveEnabled(false);
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.saveAndFinish();
            }
        });
        this.eraserTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eraser tab is index 4, the last entry in tabs.
                PicGridBrushTemplateActivity.this.switchTab(true, 4);
            }
        });
        this.colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.switchTab(false, 0);
            }
        });
        this.dashTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.switchTab(false, 1);
            }
        });
        this.waterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.switchTab(false, 2);
            }
        });
        this.imageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PicGridBrushTemplateActivity.this.switchTab(false, 3);
            }
        });
        // The array order must match the indices that the click listeners pass to switchTab and
        // highlightTab.
        this.tabs = new ImageView[]{this.colorTab, this.dashTab, this.waterTab, this.imageTab, this.eraserTab};
        float density = PicGridBaseApplication.density;
        // Tab icons are 30 × 36 dp; for example density 2.0 gives 60 × 72 px.
        int width = (int) (30F * density);
        int height = (int) (density * 36F);

        // 使用 Glide (第三方库)
        Glide.with(this).load(R.drawable.color_green_fx).override(width, height).into(this.colorTab);
        Glide.with(this).load(R.drawable.watercolor).override(width, height).into(this.dashTab);
        Glide.with(this).load(R.drawable.diff_line_color).override(width, height).into(this.waterTab);
        Glide.with(this).load(R.drawable.paper_color).override(width, height).into(this.imageTab);
        Glide.with(this).load(R.drawable.ic_eraser_nor).override(width, height).into(this.eraserTab);


        // Has to run after the tabs array is built above.
        this.highlightTab(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only once, so the delayed sizing is not repeated on later starts.
        if (!this.started) {
            if (this.sourceBitmap != null) {
                // With no source bitmap, no dialog is shown and the brush view is never sized to
                // an image.
                this.showAllDialogsSafely();
                // The 500 ms delay runs before the brush view is sized to the image; then the
                // dialog closes and the original image is laid out exactly over the brush view.
                this.brushView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PicGridBrushTemplateActivity.this.brushView.setImageSize(PicGridBrushTemplateActivity.this.imageWidth, PicGridBrushTemplateActivity.this.imageHeight);
                        PicGridBrushTemplateActivity.this.dismissDialogs();
                        PicGridBrushTemplateActivity.this.originalImage.setImageBitmap(PicGridBrushTemplateActivity.this.sourceBitmap);
                        PicGridBrushTemplateActivity.this.originalImage.setLayoutParams(PicGridBrushTemplateActivity.this.brushView.getLayoutParams());
                    }
                }, 500L);
            }

            this.started = true;
        }
    }

    /**
     * The selected tab gets full alpha and bottom margin 0; the others get alpha 0.2 and a
     * negative margin of 8 dp, for example -24 px at density 3. The cast needs each tab to sit in
     * a RelativeLayout.
     */
    private void highlightTab(int selected) {
        for (int i1 = 0; i1 < this.tabs.length; ++i1) {
            if (i1 == selected) {
                this.tabs[i1].setAlpha(1F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tabs[i1].getLayoutParams();
                layoutParams.bottomMargin = 0;
                this.tabs[i1].setLayoutParams(layoutParams);
            } else {
                this.tabs[i1].setAlpha(0.2F);
                RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.tabs[i1].getLayoutParams();
                localLayoutParams.bottomMargin = (int) (-PicGridBaseApplication.density * 8.0F);
                this.tabs[i1].setLayoutParams(localLayoutParams);
            }
        }

    }

    /**
     * Erasing starts only if the brush view has strokes and eraser mode is off: the active brush
     * is set to null, the brush panel is hidden, and eraserMode flips to true. Otherwise the
     * method returns early and currentTab is not changed.
     */
    private void switchTab(boolean eraser, int tab) {
        if (eraser) {
            if (!this.brushView.isBrushesEmpty() && !this.eraserMode) {
                this.brushView.setSelectBrushRes(null);
                this.bottomLayout.setVisibility(View.GONE);
                this.highlightTab(tab);
                this.eraserMode = !this.eraserMode;
            } else {
                return;
            }
        } else {
            // A repeat click on the current brush tab does nothing; after the eraser (tab 4), any
            // brush tab passes this check.
            if (this.currentTab == tab) {
                return;
            }
            // Tab 3 uses the style list, 2 the color list, 1 the dash list, and anything else the
            // solid list. The second chain restores the brush last selected in that same adapter,
            // so for example tab 2 shows and uses colorAdapter.
            if (tab == 3) {
                this.brushRecycler.setAdapter(this.styleAdapter);
            } else if (tab == 2) {
                this.brushRecycler.setAdapter(this.colorAdapter);
            } else if (tab == 1) {
                this.brushRecycler.setAdapter(this.dashAdapter);
            } else {
                this.brushRecycler.setAdapter(this.solidAdapter);
            }

            if (tab == 3) {
                this.brushView.setSelectBrushRes(this.styleAdapter.getSelectedBrush());
            } else if (tab == 0) {
                this.brushView.setSelectBrushRes(this.solidAdapter.getSelectedBrush());
            } else if (tab == 1) {
                this.brushView.setSelectBrushRes(this.dashAdapter.getSelectedBrush());
            } else {
                this.brushView.setSelectBrushRes(this.colorAdapter.getSelectedBrush());
            }

            // Brings back the brush panel that the eraser branch hid.
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.highlightTab(tab);
            this.eraserMode = false;
        }

        this.currentTab = tab;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void setDissolveEnabled(boolean paramBoolean) {
        if (paramBoolean) {
            this.brushView.redo();
        } else {
            this.brushView.undo();
        }

        // Both histories change after an undo or a redo, so both buttons are refreshed.
        this.updateUndoRedoState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a garbage collection and pending finalizers each time the activity comes back
        // from being stopped.
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
