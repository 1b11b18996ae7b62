/*
 * Collage editor screen. onCreate reads the photo URIs and sizes a square collage from the screen.
 * It loads the templates for that photo count and crops every photo to the collage size; when they
 * arrive, applyTemplate(0) lays them out and the layout strip is filled. The bottom bar and the
 * decoration menu swap panels into menuContainer through showPanel, and selecting a cell shows the
 * cell tools. Cell tool screens get the static adjustBitmap and return their result in the
 * adjustImageFileName file, while editingLayout remembers the target cell. Filters run as chains
 * of asynchronous crops, one cell after another, and end by rebuilding a blurred background.
 * Saving renders into BitmapCache.bitmap and opens the share screen.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.crop.multi.MultiBitmapLoader;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.StickerItem;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.EditColorView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.SettingView;
import com.garreza.grid.photo.collage.editor.lib.utils.MultiBitmapCropHelper;
import com.garreza.grid.photo.collage.editor.lib.utils.TaskExecutor;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutBuilder;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutJsonParser;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutLoader;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.stickers.CollageStickerView;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.stickers.activity.MainPicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.PicCollageDiyStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory.StickerType;
import com.garreza.grid.photo.collage.editor.stickers.resource.adapter.StickerAdapter;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerEventListener;
import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.template.Template;
import com.garreza.grid.photo.collage.editor.template.TemplateManager;
import com.garreza.grid.photo.collage.editor.view.BitmapView;
import com.garreza.grid.photo.collage.editor.view.CollageOperationView;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.widget.AdjustBarView;
import com.garreza.grid.photo.collage.editor.widget.BottomBarViewNew;
import com.garreza.grid.photo.collage.editor.widget.FilterBarView;
import com.garreza.grid.photo.collage.editor.widget.IconCollageView;
import com.garreza.grid.photo.collage.editor.widget.SinglePicBarView;
import com.garreza.grid.photo.collage.editor.widget.SinglePicBarView_Diy;
import com.garreza.grid.photo.collage.editor.widget.adapters.FramerColoraAdapter;
import com.garreza.grid.photo.collage.editor.widget.adapters.IconListAdapter;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;
import com.garreza.grid.photo.collage.editor.widget.bg.BlurBgRes;
import com.garreza.grid.photo.collage.editor.widget.bg.CollageBackgroundBar;
import com.garreza.grid.photo.collage.editor.widget.frame.FrameCatalog;
import com.garreza.grid.photo.collage.editor.widget.frame.FrameViewNew;
import com.garreza.grid.photo.collage.editor.widget.frame.FramerAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BackgroundManager;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BackgroundType;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgItemClickListener;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgViewNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage editor: the chosen photos in a layout for their count, the strip of the other
 * layouts for that count, the tools for one cell, spacing, corners and aspect ratio, and the save
 * that hands the rendered picture to the share screen.
 */
public class PicGridImageDrawActivity extends TemplatePicFragmentActivityUtils {

    /** The cell's bitmap handed to the crop, adjust and doodle screens. */
    public static Bitmap adjustBitmap;
    /** File name under BitmapStorage's temp folder where those screens leave their result. */
    public static String adjustImageFileName = "adjust_image";
    /** A render of the collage handed to the brush screen. */
    public static Bitmap cachedBitmap;
    /** The share screen saves PNG when set, JPEG otherwise. */
    public static boolean pngOutput = false;
    public static String savedPicPath;
    public static String savedPicName;

    /**
     * onActivityResult routes results by these codes; the background and sticker codes are handled
     * before the others.
     */
    static final int REQUEST_REPLACE = 3;
    static final int REQUEST_CROP = 4;
    static final int REQUEST_ADJUST = 5;
    static final int REQUEST_DOODLE = 6;
    static final int REQUEST_BG_PHOTO = 7;
    static final int REQUEST_DIY_STICKER = 8;
    static final int REQUEST_PRESET_STICKER = 9;
    /** The background pack's banner screen (BgpagerItem starts it with this code). */
    static final int REQUEST_BG_BANNER = 1002;
    // The screens this one opens, by name.
    static final String PICKER_ACTIVITY = PicGridSelectPicActivity.class.getName();
    /**
     * Screens are started by class name through Intent.setClassName.
     */
    static final String SHARE_ACTIVITY = PicGridSharFXActivity.class.getName();
    static final String CROP_ACTIVITY = SelectImagePicGridActivity.class.getName();
    static final String ADJUST_ACTIVITY = AdjustPicGridActivity.class.getName();
    static final String DOODLE_ACTIVITY = PicTZStickerActivity.class.getName();
    static final String DIY_STICKER_ACTIVITY = PicCollageDiyStickerActivity.class.getName();
    static final String PRESET_STICKER_ACTIVITY = MainPicGridStickerActivity.class.getName();

    /**
     * Created with the activity, so it posts to the main thread; error and load callbacks use it
     * to touch views.
     */
    Handler uiHandler = new Handler();
    /**
     * The filter last chosen for all cells; applyFilterIntensity does nothing while it is null.
     */
    FilterSticker selectedFilter;
    /**
     * Ranges over 0..1 from the intensity bar and is reset to 1 whenever a new filter is chosen.
     */
    float filterIntensity = 1f;

    private CollageOperationView operationView;
    private CollageView collageView;
    private RecyclerView layoutList;
    private FrameLayout menuContainer;
    private View doodleButton;
    private View cellBar;
    private AdjustBarView adjustBar;
    private IconListAdapter iconAdapter;

    /**
     * One URI per photo, indexed by photo order. Once loaded, bitmaps is parallel to it, and
     * applyTemplate writes edited cells back into both.
     */
    private final List<Uri> uris = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    private List<Template> templates;
    /**
     * Side of the square collage in pixels. imageSize starts equal to it and is the size photos
     * are cropped to.
     */
    private int collageSize;
    private int imageSize;
    private boolean drawMode;
    private boolean flipSelected;
    private boolean mirrorSelected;
    /**
     * spacing is the gap in pixels from the adjust bar; round is a 0..1 corner factor. Both are
     * kept across template changes.
     */
    private float spacing = 0;
    private float round = 0;
    private boolean wideRatio = false;
    /**
     * The cell a started tool or picker screen's result is put into; results are dropped while it
     * is null.
     */
    private ImageLayout editingLayout;
    private BgViewNew bgView;
    private CollageStickerView stickerPanel;
    private String stickerGroupName;
    private CollageBackgroundBar bgBar;
    /**
     * Photos offered on the background panel: the collage photos plus any picked for the
     * background.
     */
    private final ArrayList<Uri> bgUris = new ArrayList<>();
    /** The photo the blurred background is made of, -1 when the background is no blur. */
    private int blurSourceIndex = -1;
    private View framePanel;
    private FilterBarView filterBar;
    /**
     * One preview tile per cell, filled only when the filter panel works on all cells.
     */
    private final List<BitmapView> previewTiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_draw);
        operationView = findViewById(R.id.collage_operation_view);
        collageView = operationView.getCollageView();
        layoutList = findViewById(R.id.layout_list);
        menuContainer = findViewById(R.id.menu_container);
        doodleButton = findViewById(R.id.btn_doodle);
        layoutList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        readIntent(getIntent());
        // The side is the smaller of the screen width and the screen height minus 200 dp, leaving
        // room for the bars. On 1080×2340 at density 3 that is min(1080, 2340 − 600) = 1080.
        collageSize = Math.min(DensityUtils.getScreenWidth(this),
                DensityUtils.getScreenHeight(this) - DensityUtils.dpToPx(this, 200));
        imageSize = collageSize;
        operationView.setCollageSize(collageSize, collageSize);
        // The scaler is given the collage size before getInstance is called.
        ScreenScaler.setScreenSize(collageSize, collageSize);
        ScreenScaler.getInstance(this);
        // This must follow readIntent, because the template list depends on how many URIs were
        // read.
        templates = TemplateManager.getInstance(this).getTemplates(uris.size());

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToSelectPic();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCollage();
            }
        });
        doodleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCellEditor(DOODLE_ACTIVITY, REQUEST_DOODLE);
            }
        });
        // One listener serves all eight menu items and tells them apart by view id.
        View.OnClickListener menuListener = new MenuListener();
        for (int id : new int[]{R.id.menu_background, R.id.menu_frame, R.id.menu_filter, R.id.menu_shadow,
                R.id.menu_sticker, R.id.menu_text, R.id.menu_diy_sticker, R.id.menu_preset_sticker}) {
            findViewById(id).setOnClickListener(menuListener);
        }
        FrameLayout bottomBar = findViewById(R.id.bottom_bar_container);
        bottomBar.addView(new BottomBarViewNew(this, new BottomItemListener(), true, false, "Yes"));
        operationView.getStickerCanvasView().setStickerCallBack(new TextStickerListener());
        // Selecting or deselecting a cell shows or removes the cell tool bar.
        collageView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectedEdit(boolean isEditing) {
                showCellBar(isEditing);
            }
        });

        // The progress dialogs stay up until the crop finishes; both onLoaded and onError dismiss
        // them.
        showAllDialogsSafely();
        MultiBitmapCropHelper.crop(this, uris, imageSize, new MultiBitmapLoader.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(List<Bitmap> loaded) {
                // A list of its own, because applyTemplate writes into it with set().
                bitmaps = new ArrayList<>(loaded);
                // The first template is applied before the strip is built, since initLayoutList
                // puts the loaded bitmaps on the icons.
                applyTemplate(0);
                initLayoutList();
                dismissDialogs();
                if (stickerGroupName != null) {
                    // the sticker store sent the photos to take its group's stickers
                    showStickerPanel();
                }
            }

            @Override
            public void onError() {
                // The error goes through uiHandler, so the dialog and toast are handled on the
                // main thread whatever thread reports it.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        Toast.makeText(PicGridImageDrawActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Photos come as "uris" (strings; the picker's single-photo path puts Uri objects in the same
     * list, so each entry is read through its string form) or, for direct draw, as the data Uri.
     */
    private void readIntent(Intent intent) {
        List<?> list = intent.getStringArrayListExtra("uris");
        if (list != null) {
            for (Object item : list) {
                uris.add(Uri.parse(String.valueOf(item)));
            }
        } else if (intent.getData() != null) {
            // A single photo can also arrive as the intent's data URI when no "uris" list is
            // present.
            uris.add(intent.getData());
        }
        // Draw mode chooses the Diy cell bar and hides the doodle button.
        drawMode = intent.getBooleanExtra(PicGridBaseApplication.extraDrawMode, false);
        stickerGroupName = intent.getStringExtra("sticker_group_name");
    }

    /** Lays the photos out in template index, keeping each cell's current bitmap for its photo. */
    void applyTemplate(int index) {
        // Before the old layout is replaced, each cell's current bitmap and URI are copied back
        // into its photo slot, so crops, replacements and filters carry over to the new template.
        LayoutState old = collageView.getLayoutPuzzle();
        if (old != null) {
            for (ImageLayout layout : old.getImageLayouts()) {
                if (layout.getmBitmap() != null && layout.getOrder() < bitmaps.size()) {
                    bitmaps.set(layout.getOrder(), layout.getmBitmap());
                    uris.set(layout.getOrder(), layout.getOriImageUri());
                }
            }
        }
        Template template = templates.get(index);
        LayoutBuilder builder = new LayoutBuilder(this);
        new LayoutJsonParser().parse(template.getJson(), builder);
        LayoutState state = builder.getPuzzle();
        state.setImageName(template.getName());
        collageView.setLayoutPuzzle(state);
        operationView.getShadowView().setPuzzle(state);
        int next = 0;
        for (ImageLayout layout : state.getImageLayouts()) {
            ItemConfig config = layout.getImageExtras();
            // The template's order is 1-based; a value of 0 or less takes the next photo in
            // sequence. With orders 0, 0, 0 the cells get photos 0, 1, 2, and with 2, 1 they get
            // photos 1, 0. Every order must be below bitmaps.size() or get() throws.
            int order = config.getOrder() - 1;
            if (order < 0) {
                order = next++;
            }
            Bitmap bitmap = bitmaps.get(order);
            // A config marked clickable gets the photo mirrored horizontally, and one marked
            // selectable gets it flipped vertically.
            if (config.isClickable()) {
                bitmap = BitmapUtils2.flipHorizontal(bitmap, false);
            }
            if (config.isSelectable()) {
                bitmap = BitmapUtils2.flipVertical(bitmap, false);
            }
            // The cell keeps its URI, bitmap and photo order together, so later filters can
            // re-crop from the URI and the order leads back to the photo slot.
            layout.setBitwithuri(new ImageItem(uris.get(order), bitmap, order));
            layout.loadBitmap(bitmap, null);
            layout.setOriImageUri(uris.get(order));
            layout.setImageSize(imageSize);
            layout.setOrder(order);
        }
        // Spacing is applied on every template change, but rounding only once it has been changed
        // from 0.
        collageView.applyPadding(spacing);
        if (round != 0) {
            collageView.setLayoutRound(round);
        }
        applyTemplateBackground(state.getPuzzleExtras());
        // A fresh layout has no selection, so the cell tools are taken down.
        showCellBar(false);
    }

    /**
     * A template may ask for its background: a blur of one of the photos (blur_background, the
     * 1-based blur_image_number) or a named image background (isImageBackground, imageName).
     */
    private void applyTemplateBackground(LayoutOptions options) {
        if (options == null) {
            return;
        }
        if (options.isVisible()) {
            // The 1-based count is clamped into 1..bitmaps.size() before becoming an index: 0
            // gives photo 0, and 5 with three photos gives photo 2.
            int photo = Math.min(Math.max(options.getCount(), 1), bitmaps.size()) - 1;
            BlurBgRes blur = new BlurBgRes();
            blur.saveBlurredBitmap(bitmaps.get(photo));
            blur.setBlurLevel(.6f);
            // Remembering the photo lets a later filter rebuild the blur from that photo's
            // filtered cell.
            blurSourceIndex = photo;
            operationView.setBackground(blur);
        } else if (options.isEnabled()) {
            // When no blur is set, a named image background is looked up by the title.
            applyBackground(BackgroundManager.getInstance(this).getItemByName(options.getTitle()));
        }
    }

    private void initLayoutList() {
        int iconSize = IconCollageView.getIconSize(this);
        List<LayoutState> icons = new ArrayList<>();
        for (Template template : templates) {
            // Each template is parsed a second time at icon size for the strip, so the icons are
            // separate from the collage's own LayoutState.
            LayoutLoader loader = new LayoutLoader(this, iconSize);
            new LayoutJsonParser().parse(template.getJson(), loader);
            icons.add(loader.getPuzzle());
        }
        iconAdapter = new IconListAdapter(this, icons, uris.size());
        iconAdapter.applyBitmaps(bitmaps);
        iconAdapter.setClickListener(new IconListAdapter.OnTemplateClickListener() {
            @Override
            public void onItemClick3(View view, int position) {
                iconAdapter.setSelectedIndex(position);
                // The strip position is also the template index, because icons are built in
                // template order.
                applyTemplate(position);
            }
        });
        layoutList.setAdapter(iconAdapter);
    }

    private void showCellBar(boolean show) {
        // The container is cleared even when hiding. The doodle button shows only for a selected
        // cell outside draw mode.
        menuContainer.removeAllViews();
        doodleButton.setVisibility(show && !drawMode ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        // A new bar starts with flip and mirror unselected, so the flags are reset to match it.
        flipSelected = false;
        mirrorSelected = false;
        if (drawMode) {
            SinglePicBarView_Diy bar = new SinglePicBarView_Diy(this);
            bar.setSinglePicListener(new CellActionListener());
            cellBar = bar;
        } else {
            SinglePicBarView bar = new SinglePicBarView(this);
            bar.setSinglePicListener(new CellActionListener());
            cellBar = bar;
        }
        menuContainer.addView(cellBar);
    }

    private void showAdjustBar() {
        collageView.hideSelection();
        menuContainer.removeAllViews();
        // Built once and reused. Its listener writes spacing and round, which the next
        // applyTemplate applies again.
        if (adjustBar == null) {
            adjustBar = new AdjustBarView(this);
            adjustBar.setAdjustBarProgressListener(new AdjustBarView.AdjustProgressListener() {
                @Override
                public void onFirstProgressChanged(int progress) {
                    // 0..100 on the bar gives a gap of up to 20 px around each cell
                    spacing = progress / 5f;
                    collageView.applyPadding(spacing);
                    operationView.getShadowView().invalidate();
                }

                @Override
                public void onSecondProgressChanged(int progress) {
                    // Integer division halves the bar value, so 51 gives a border of 25.
                    operationView.setBorder(progress / 2);
                }

                @Override
                public void onRoundProgressChanged(int progress) {
                    // The percent becomes a 0..1 factor. The shadow view gets it too, so the
                    // shadows keep the cells' corner shape.
                    round = progress / 100f;
                    collageView.setLayoutRound(round);
                    operationView.getShadowView().setLayoutRound(round);
                    operationView.getShadowView().invalidate();
                }
            });
        }
        menuContainer.addView(adjustBar);
    }

    /** Switches the collage between square and 5:4. */
    private void toggleAspectRatio() {
        wideRatio = !wideRatio;
        // 0.8 and 1.25 are reciprocals (0.8 × 1.25 = 1), so toggling twice returns to the starting
        // factor.
        collageView.scaleHeight(wideRatio ? 0.8f : 1.25f);
    }

    private ImageLayout selectedLayout() {
        // Returns null when no layout is selected.
        return collageView.getSelectedLayout() != null ? collageView.getSelectedLayout().getSelectedImageLayout() : null;
    }

    /** Hands the selected cell's bitmap to a one-photo screen; its result comes back in onActivityResult. */
    private void openCellEditor(String screen, int requestCode) {
        // The cell is remembered so the result is put back into it, even if the selection changes
        // meanwhile.
        editingLayout = selectedLayout();
        if (editingLayout == null || editingLayout.getmBitmap() == null) {
            return;
        }
        // The tool screens recycle the bitmap they were handed when they close: hand them a copy.
        adjustBitmap = editingLayout.getmBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // The request code is how onActivityResult knows which tool returned.
        startActivityForResult(new Intent().setClassName(this, screen), requestCode);
    }

    private class CellActionListener implements SinglePicBarView.OnPicBarActionListener {
        @Override
        public void onAction(SinglePicBarView.PicBarAction action) {
            switch (action) {
                case BREAK:
                    collageView.hideSelection();
                    showCellBar(false);
                    break;
                case REPLACE:
                    // The picker opens in single-photo mode and returns its choice under
                    // "select_single_result_key", which onActivityResult reads.
                    editingLayout = selectedLayout();
                    Intent intent = new Intent().setClassName(PicGridImageDrawActivity.this, PICKER_ACTIVITY);
                    intent.putExtra("start_activity_key", REQUEST_REPLACE);
                    startActivityForResult(intent, REQUEST_REPLACE);
                    break;
                case FLIP:
                    collageView.flipSelectedVertical();
                    // The state is tracked here and pushed to whichever bar class showCellBar
                    // created.
                    flipSelected = !flipSelected;
                    if (cellBar instanceof SinglePicBarView) ((SinglePicBarView) cellBar).setFlipSelected(flipSelected);
                    else ((SinglePicBarView_Diy) cellBar).setFlipSelected(flipSelected);
                    break;
                case MIRROR:
                    collageView.flipSelectedHorizontal();
                    mirrorSelected = !mirrorSelected;
                    if (cellBar instanceof SinglePicBarView) ((SinglePicBarView) cellBar).setMirrorSelected(mirrorSelected);
                    else ((SinglePicBarView_Diy) cellBar).setMirrorSelected(mirrorSelected);
                    break;
                case ROTATE:
                    collageView.rotateSelectedBitmap();
                    break;
                case CIRCULAR:
                    collageView.toggleCircleShape();
                    break;
                case ZOOM_IN:
                    collageView.zoomIn();
                    break;
                case ZOOM_OUT:
                    collageView.zoomOut();
                    break;
                case TOP:
                    collageView.moveSelected(CollageView.Direction.TOP);
                    break;
                case BOTTOM:
                    collageView.moveSelected(CollageView.Direction.BOTTOM);
                    break;
                case LEFT:
                    collageView.moveSelected(CollageView.Direction.LEFT);
                    break;
                case RIGHT:
                    collageView.moveSelected(CollageView.Direction.RIGHT);
                    break;
                // FILTER opens the adjust screen and CROP the crop screen, both through the shared
                // bitmap hand-off.
                case FILTER:
                    openCellEditor(ADJUST_ACTIVITY, REQUEST_ADJUST);
                    break;
                case CROP:
                    openCellEditor(CROP_ACTIVITY, REQUEST_CROP);
                    break;
            }
        }
    }

    /** The bottom bar's items are told apart by their label, as the mirror screen does. */
    private class BottomItemListener implements BgItemClickListener {
        @Override
        public void onItemClick2(View view, int position) {
            // Items that are not view groups are ignored.
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    String label = ((TextView) group.getChildAt(i)).getText().toString();
                    // Only the first TextView is checked, and the method returns after it whether
                    // or not its label matched. Borders and edges both open the adjust bar.
                    if (label.equals(getString(R.string.aspect_ratio))) {
                        toggleAspectRatio();
                    } else if (label.equals(getString(R.string.borders)) || label.equals(getString(R.string.edges))) {
                        showAdjustBar();
                    } else if (label.equals(getString(R.string.blur))) {
                        showBackgroundBar();
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Background and sticker results are routed before the RESULT_OK check, since the DIY
        // library answers with result code 0 and those results do not use editingLayout.
        if (requestCode == REQUEST_BG_PHOTO || requestCode == REQUEST_BG_BANNER) {
            onBackgroundResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == REQUEST_DIY_STICKER || requestCode == REQUEST_PRESET_STICKER) {
            onStickerResult(requestCode, resultCode, data);
            return;
        }
        // Replace and tool results need RESULT_OK and a remembered cell.
        if (resultCode != RESULT_OK || editingLayout == null) {
            return;
        }
        if (requestCode == REQUEST_REPLACE && data != null && data.getStringExtra("select_single_result_key") != null) {
            final Uri uri = Uri.parse(data.getStringExtra("select_single_result_key"));
            // The cell is captured now, because the crop finishes later and editingLayout may have
            // changed by then.
            final ImageLayout layout = editingLayout;
            ImageCropper cropper = new ImageCropper();
            cropper.setSource(this, uri, imageSize);
            cropper.setOnBitmapCropListener(new OnBitmapCropListener() {
                @Override
                public void onCropped(Bitmap bitmap) {
                    // A failed crop leaves the cell unchanged.
                    if (bitmap != null) {
                        layout.setBitwithuri(new ImageItem(uri, bitmap, layout.getOrder()));
                        layout.setOriImageUri(uri);
                        layout.loadBitmap(bitmap, null);
                        layout.invalidate();
                    }
                }
            });
            cropper.start2();
        } else if (requestCode == REQUEST_CROP || requestCode == REQUEST_ADJUST || requestCode == REQUEST_DOODLE) {
            // The tool screens leave their result in this temp file; nothing changes when it
            // cannot be read.
            Bitmap result = BitmapStorage.loadRaw(adjustImageFileName);
            if (result != null) {
                // the edited picture becomes the cell's source, in a file of its own, so a later filter starts from it
                Uri uri = Uri.fromFile(new File(BitmapStorage.saveJpeg("cell_" + System.currentTimeMillis() + ".jpg", result)));
                editingLayout.setBitwithuri(new ImageItem(uri, result, editingLayout.getOrder()));
                editingLayout.setOriImageUri(uri);
                editingLayout.loadBitmap(result, null);
                editingLayout.invalidate();
            }
        }
    }

    /**
     * A sticker from the DIY library (its files under "data", with result code 0) or from the
     * preset picker ("stickerResName" in the tab "stickerType": 1 Emoji, 2 Heart, 3 Cute, with
     * RESULT_OK) goes onto the collage's sticker canvas.
     */
    private void onStickerResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        // Each returned file path is decoded and added as a separate sticker.
        if (requestCode == REQUEST_DIY_STICKER && data.getStringArrayListExtra("data") != null) {
            for (String path : data.getStringArrayListExtra("data")) {
                operationView.addSticker(BitmapFactory.decodeFile(path));
            }
        } else if (requestCode == REQUEST_PRESET_STICKER && resultCode == RESULT_OK) {
            StickerAdapter preset = new StickerAdapter();
            preset.setContext(this);
            String type = data.getStringExtra("stickerType");
            // "1" gives Emoji, "2" gives Heart, and anything else, including a missing extra,
            // gives Cute.
            preset.setStickerType("1".equals(type) ? StickerType.EMOJI : "2".equals(type) ? StickerType.HEART : StickerType.CUTE);
            // Every sticker in the tab whose name matches is added, so a duplicated name is added
            // more than once.
            for (int i = 0; i < preset.getCount(); i++) {
                if (preset.getItem(i).getName().equals(data.getStringExtra("stickerResName"))) {
                    operationView.addSticker(preset.getItem(i).getLocalImageBitmap());
                }
            }
        }
    }

    /** Renders the collage into the share holder and opens the save-and-share screen. */
    void saveCollage() {
        collageView.hideSelection();
        // The output side comes from the saved preference, 1024 when none is stored.
        int size = PreferenceStore.getInt2(this, PreferenceStore.PrefKey.OUTSIZE_INT, 1024);
        if (BitmapCache.bitmap != null && !BitmapCache.bitmap.isRecycled()) {
            BitmapCache.bitmap = null;
        }
        // The render happens here on the calling thread, at the chosen size, before the share
        // screen starts.
        BitmapCache.bitmap = operationView.createResultBitmap(size);
        pngOutput = false;
        // a collage, not a long picture: the share screen's preview reads this mode
        PicGridMoreDrawActivity.longPicMode = false;
        startActivity(new Intent().setClassName(this, SHARE_ACTIVITY));
    }

    private void backToSelectPic() {
        // the picker's mode the photos came from ("backType" on the Edit paths), else the picker's
        // mode for the kept selection (102), which reopens this editor in the same draw mode
        int backType = getIntent().getIntExtra("backType", 102);
        Intent intent = new Intent().setClassName(this, PICKER_ACTIVITY);
        intent.putExtra("start_activity_key", backType);
        // isMore is "No" only for back type 12 and "Yes" for every other mode.
        intent.putExtra("isMore", backType == 12 ? "No" : "Yes");
        // Draw mode is passed back so the picker reopens this editor the same way.
        intent.putExtra(PicGridBaseApplication.extraDrawMode, drawMode);
        startActivity(intent);
        // Finishing means the picker replaces this screen instead of opening on top of it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToSelectPic();
            // Returning true consumes the back key, so it behaves exactly like the back button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The decoration menu over the layout strip. */
    private class MenuListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.menu_background) {
                showBackgroundPanel();
            } else if (id == R.id.menu_frame) {
                showFramePanel();
            } else if (id == R.id.menu_filter) {
                showFilterPanel();
            } else if (id == R.id.menu_shadow) {
                // Toggles the shadows; no panel is shown.
                operationView.setShadowVisible(!operationView.isShadowVisible());
            } else if (id == R.id.menu_sticker) {
                showStickerPanel();
            } else if (id == R.id.menu_text) {
                addText();
            } else if (id == R.id.menu_diy_sticker) {
                startActivityForResult(new Intent().setClassName(PicGridImageDrawActivity.this, DIY_STICKER_ACTIVITY), REQUEST_DIY_STICKER);
            } else if (id == R.id.menu_preset_sticker) {
                startActivityForResult(new Intent().setClassName(PicGridImageDrawActivity.this, PRESET_STICKER_ACTIVITY), REQUEST_PRESET_STICKER);
            }
        }
    }

    /**
     * The sticker panel (its groups load on a worker); a tapped sticker goes onto the collage's
     * sticker canvas. The group the picker named ("sticker_group_name") is selected.
     */
    private void showStickerPanel() {
        // Built once. Its groups load on the shared executor, and the panel is shown at once and
        // filled when loading ends.
        if (stickerPanel == null) {
            stickerPanel = new CollageStickerView(this);
            stickerPanel.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ImageBackground imageBackground) {
                    operationView.addSticker(imageBackground.getLocalImageBitmap());
                }
            });
            stickerPanel.setOnStickerItemClickListener(new CollageStickerView.OnStickerItemClickListener() {
                @Override
                public void onClick(View view) {
                    menuContainer.removeAllViews();
                }
            });
            final StickerGroupManager loader = new StickerGroupManager(this);
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    loader.loadGroups(new StatusCallback() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(Error error) {
                            // the server can't be reached: the groups the loader holds (the built-in ones)
                            onDone();
                        }

                        @Override
                        public void onDone() {
                            // The result is posted to uiHandler, since the panel's adapter and
                            // views may only change on the main thread.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stickerPanel.setAdapterData(loader.getItems());
                                    // Selects the group the store named; stickerGroupName is null
                                    // when the editor was opened from the picker.
                                    stickerPanel.setStickerGroupSelected(stickerGroupName);
                                    stickerPanel.loadData();
                                }
                            });
                        }
                    });
                }
            });
        }
        showPanel(stickerPanel);
    }

    /** A double tap on a text on the collage opens the text editor on it; the rest needs nothing. */
    private class TextStickerListener implements StickerEventListener {
        @Override
        public void onTextStickerChanged(ImageSticker sticker) {
            // Only text stickers open the editor; image stickers are ignored.
            if (sticker instanceof StickerItem) {
                editText((StickerItem) sticker);
            }
        }

        @Override public void enableStickerTouch() { }
        @Override public void onStickerFocused(ImageSticker sticker) { }
        @Override public void onStickerMoveStart(ImageSticker sticker) { }
        @Override public void onStickerEdited(ImageSticker sticker) { }
        @Override public void onStickerFocusLost(ImageSticker sticker) { }
        @Override public void onStickerTouched(ImageSticker sticker) { }
        @Override public void onStickerSelected(ImageSticker sticker) { }
        @Override public void onStickerCleared() { }
        @Override public void refreshCurrentSticker() { }
        @Override public void removeSticker(ImageSticker sticker) { }
    }

    private void addText() {
        editText(null);
    }

    /**
     * The text editor over the screen, on a new text or on a placed one (edited, drawn again when
     * the edit ends); a new text goes onto the collage's sticker canvas, hidden while the editor
     * is open.
     */
    private void editText(final StickerItem edited) {
        collageView.hideSelection();
        // These static labels and defaults are set on every call, before the text views are
        // created.
        SettingView.subtitleText = getString(R.string.text_color);
        SettingView.titleText = getString(R.string.text_size);
        EditColorView.labelText = getString(R.string.edit_color);
        EditColorView.hintText = getString(R.string.edit_color_hint);
        // The default text size is 20 scaled by the screen density.
        TextFixedView.defaultTextSize = PicGridBaseApplication.density * 20.0f;
        TextFixedView.defaultText = getString(R.string.text_text);
        final ViewGroup root = findViewById(android.R.id.content);
        final InstaTextView textView = new InstaTextView(getApplicationContext());
        textView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
            @Override
            public void onEditStart() {
            }

            @Override
            public void onEditEnd() {
                root.removeView(textView);
                if (edited != null) {
                    // An edited text is rebuilt and added to the canvas as a new sticker from its
                    // refreshed bitmap.
                    edited.rebuild();
                    operationView.getStickerCanvasView().addTextSticker(edited.getBitmap(), edited.getSize());
                }
                // a text left empty is removed, as on the mirror screen, not kept invisible
                TransformSticker selected = operationView.getStickerCanvasView().getImageTransformPanel().getSticker();
                // The check looks at whichever sticker is selected when the editor closes.
                if (selected != null && selected.getImage() instanceof StickerItem
                        && TextUtils.isEmpty(((StickerItem) selected.getImage()).getTextHolder().getText())) {
                    operationView.getStickerCanvasView().removeSelectedSticker();
                }
                // The canvas is shown again, undoing the hiding done when the editor opened.
                operationView.getStickerCanvasView().setVisibility(View.VISIBLE);
            }
        });
        root.addView(textView);
        if (edited == null) {
            // A new text is added by the editor, while an existing one has its text holder loaded
            // for editing.
            textView.addText();
        } else {
            textView.showEditText(edited.getTextHolder());
        }
        // The editor is linked to the collage's canvas so a new text lands there.
        textView.getShowTextView().setStickerCanvasView(operationView.getStickerCanvasView());
        operationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
    }

    /** Shows a decoration panel in place of the cell tools. */
    private void showPanel(View panel) {
        collageView.hideSelection();
        menuContainer.removeAllViews();
        doodleButton.setVisibility(View.GONE);
        // A View can have only one parent: a reused panel is detached first, or addView throws
        // IllegalStateException.
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Every panel gets the full width and a fixed 220 dp height.
        menuContainer.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 220)));
    }

    /** The background pages: the user's photos (blurred), colours and the image packs by type. */
    private void showBackgroundPanel() {
        ResourceDownloader.dialogContext = this;
        // Built once, so the collage photos are copied into bgUris only on first use and reopening
        // adds no duplicates.
        if (bgView == null) {
            bgView = new BgViewNew(this);
            bgView.setBgClick(new BackgroundListener());
            bgUris.addAll(uris);
            bgView.setLayoutList(new ArrayList<>(bgUris));
        }
        showPanel(bgView);
    }

    private class BackgroundListener implements BgViewNew.BgClickListener {
        @Override
        public void close() {
            menuContainer.removeAllViews();
        }

        @Override
        public void onPageChanged() {
        }

        @Override
        public void onImageChosen(Uri uri, int transType, String type) {
            // A photo from the first page becomes a blurred background.
            setBlurBackground(uri);
        }

        @Override
        public void onBgRequested() {
            Intent intent = new Intent().setClassName(PicGridImageDrawActivity.this, PICKER_ACTIVITY);
            // The picker opens in single-photo mode, but under REQUEST_BG_PHOTO, so its answer
            // goes to onBackgroundResult and not to a cell.
            intent.putExtra("start_activity_key", REQUEST_REPLACE);
            startActivityForResult(intent, REQUEST_BG_PHOTO);
        }

        @Override
        public void onBgSelected(BgImageRes bg) {
            applyBackground(bg);
        }

        @Override
        public void onBgTypeSelected(BackgroundType type) {
            // a locked pack: it stays locked, BgpagerItem goes on with its ad flow
        }

        @Override
        public void onRefresh() {
            // The refresh action switches to the background bar.
            showBackgroundBar();
        }
    }

    /**
     * The background bar: none, colours, the image groups and the blur of a photo (the blurred
     * background's photo, else the first) with its level and pattern colour.
     */
    private void showBackgroundBar() {
        // Captured as final for the listener: the photo the blur uses, or photo 0 when there is no
        // blurred background.
        final int photo = blurSourceIndex >= 0 ? blurSourceIndex : 0;
        if (bgBar == null) {
            bgBar = new CollageBackgroundBar(this);
            bgBar.setCollageView(operationView);
        }
        // The listener is replaced on each opening, so it captures this call's photo index.
        bgBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarListener() {
            @Override
            public void onBackClicked() {
                menuContainer.removeAllViews();
            }

            @Override
            public void onClose() {
                menuContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                menuContainer.removeAllViews();
            }

            @Override
            public void onBackgroundChosen(BackgroundRes bg) {
                if (bg instanceof BlurBgRes) {
                    // Choosing a blur in the bar ties the background to that photo for later
                    // filters.
                    blurSourceIndex = photo;
                }
                applyBackground(bg);
            }
        });
        bgBar.setblurUri(uris.get(photo));
        showPanel(bgBar);
    }

    private void onBackgroundResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or banner screen leaves the panel as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_BG_PHOTO && data != null && data.getStringExtra("select_single_result_key") != null) {
            bgUris.add(Uri.parse(data.getStringExtra("select_single_result_key")));
        }
        // a new photo or a downloaded pack: the pages are built again
        if (bgView != null && bgView.getParent() != null) {
            menuContainer.removeAllViews();
        }
        // The pages are rebuilt on every accepted result, with a picked photo appended to bgUris.
        bgView = new BgViewNew(this);
        bgView.setBgClick(new BackgroundListener());
        bgView.setLayoutList(new ArrayList<>(bgUris));
        showPanel(bgView);
    }

    /** A colour swatch carries its colour as its file name; the first one ("#") is no colour. */
    void applyBackground(BackgroundRes res) {
        if (res instanceof BgImageRes && ((BgImageRes) res).getBgType() == BackgroundType.COLOR) {
            String name = ((BgImageRes) res).getImageFileName();
            ColorSelector color = new ColorSelector();
            // A name longer than "#" is parsed as a colour string ("#ff0000" gives red), and "#"
            // alone gives white. Color.parseColor throws IllegalArgumentException on a string it
            // cannot read.
            color.setColor(name.length() > 1 ? Color.parseColor(name) : Color.WHITE);
            res = color;
        }
        if (res != null) {
            // Any background other than a blur ends the tie to a photo, so filters stop rebuilding
            // it. A null res changes nothing.
            if (!(res instanceof BlurBgRes)) {
                blurSourceIndex = -1;
            }
            operationView.setBackground(res);
        }
    }

    /** The photo, blurred, fills the background. */
    private void setBlurBackground(final Uri uri) {
        ImageCropper cropper = new ImageCropper();
        // The photo is cropped to 300 px, enough for a blurred background.
        cropper.setSource(this, uri, 300);
        cropper.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onCropped(Bitmap bitmap) {
                if (bitmap != null) {
                    BlurBgRes blur = new BlurBgRes();
                    blur.saveBlurredBitmap(bitmap);
                    blur.setBlurLevel(.6f);
                    // indexOf gives -1 for a photo that is not in the collage, so filters will not
                    // rebuild this blur.
                    blurSourceIndex = uris.indexOf(uri);
                    operationView.setBackground(blur);
                }
            }
        });
        cropper.start2();
    }

    /** The frames (two pages) over the frame colours; locked frames are not put on. */
    private void showFramePanel() {
        // Built once: the frame pages over a strip of frame colours.
        if (framePanel == null) {
            LinearLayout panel = new LinearLayout(this);
            panel.setOrientation(LinearLayout.VERTICAL);
            final FrameViewNew frameView = new FrameViewNew(this);
            frameView.setClickByAd(new FramerAdapter.OnFrameSelectListener() {
                @Override
                public void close() {
                    menuContainer.removeAllViews();
                }

                @Override
                public void onSelected(int i, int t) {
                }

                @Override
                public void onFrameChosen(FrameCatalog frameCatalog) {
                    // Dynamic frames are put on only when the ISBUY_AD preference is true; all
                    // others always go on.
                    if (!frameCatalog.isDynamic() || PreferenceStore.getBoolean2(PicGridImageDrawActivity.this, PreferenceStore.PrefKey.ISBUY_AD, false)) {
                        operationView.setFrame(frameCatalog);
                    }
                }

                @Override
                public void onFrameLocked(FrameCatalog frameCatalog) {
                }

                @Override
                public void onMessage(String str) {
                }
            });
            // Weight 1 with height 0 lets the frame pages take the height the colour strip leaves.
            panel.addView(frameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            RecyclerView colours = new RecyclerView(this);
            colours.setId(R.id.frame_colours);
            colours.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            FramerColoraAdapter colourAdapter = new FramerColoraAdapter(this);
            // the frames start in their own picture (item 0), not in the first colour
            colourAdapter.setSelectedPosition(0);
            colourAdapter.setOnColorClickListener(new FramerColoraAdapter.OnColorClickListener() {
                @Override
                public void onColorClick(int i) {
                    // item 0 shows the frame's own picture
                    operationView.setFrameColor(i == 0 ? 0 : FramerColoraAdapter.colors[i - 1]);
                }
            });
            colours.setAdapter(colourAdapter);
            panel.addView(colours, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 48)));
            framePanel = panel;
        }
        showPanel(framePanel);
    }

    /**
     * The filter strip with its intensity bar: for the selected cell if one is selected, else for
     * all cells, whose previews then show above the strip.
     */
    private void showFilterPanel() {
        // A cell counts as selected only while the selection view is visible; otherwise the filter
        // goes onto all cells.
        final ImageLayout cell = collageView.getSelectedLayout() != null && collageView.getSelectedLayout().getVisibility() == View.VISIBLE
                ? selectedLayout() : null;
        if (filterBar == null) {
            // The strip and its thumbnail are loaded once; the listener is swapped on each
            // opening.
            filterBar = new FilterBarView(this, BitmapUtils2.decodeAssetBitmap(getResources(), "filter/picgridfilter.png"));
        }
        filterBar.setmListener(cell != null ? new SinglePicFilterListener(this, cell) : new AllCellsFilterListener());
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The tiles are rebuilt each time, one per cell in all-cells mode. In single-cell mode the
        // list stays empty.
        previewTiles.clear();
        if (cell == null) {
            LinearLayout tiles = new LinearLayout(this);
            for (int i = 0; i < collageView.getLayoutPuzzle().getImageLayouts().size(); i++) {
                BitmapView tile = new BitmapView(this, null);
                previewTiles.add(tile);
                tiles.addView(tile, new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 40), DensityUtils.dpToPx(this, 40)));
            }
            panel.addView(tiles);
        }
        if (filterBar.getParent() != null) {
            ((ViewGroup) filterBar.getParent()).removeView(filterBar);
        }
        panel.addView(filterBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 100)));
        SeekBar intensity = new SeekBar(this);
        intensity.setId(R.id.filter_intensity);
        intensity.setMax(100);
        // The bar opens at the current intensity, as a percent.
        intensity.setProgress(Math.round(filterIntensity * 100));
        intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is applied again only when the thumb is released, not on every step
                // of a drag.
                filterIntensity = seekBar.getProgress() / 100f;
                applyFilterIntensity(cell);
            }
        });
        panel.addView(intensity);
        showPanel(panel);
    }

    private class AllCellsFilterListener implements FilterBarView.OnFilterSelectedListener {
        @Override
        public void onFilterSelected(BackgroundRes item, String name, int type, int position) {
            // A new filter resets the intensity to full. The previews are filtered first, and
            // applyStickerEffect then goes on to the cells.
            selectedFilter = (FilterSticker) item;
            filterIntensity = 1f;
            showAllDialogsSafely();
            applyStickerEffect(new ArrayList<>(previewTiles), 0, selectedFilter);
        }
    }

    /** The chosen filter again at the bar's intensity, the blurred background following its photo. */
    private void applyFilterIntensity(ImageLayout cell) {
        if (selectedFilter == null) {
            return;
        }
        List<ImageLayout> cells = collageView.getLayoutPuzzle().getImageLayouts();
        // 100 stands for no cell showing the blur's photo.
        int blurCell = blurCell();
        showAllDialogsSafely();
        if (cell == null) {
            // All cells are refiltered. The background is rebuilt only when blurCell found a real
            // cell, that is when it is below the cell count.
            applyFilterToImages(blurCell, new ArrayList<>(cells), 0, blurCell < cells.size(), selectedFilter.getFilterType());
        } else {
            int position = cells.indexOf(cell);
            ImageCropper cropper = new ImageCropper();
            cropper.setSource(this, cell.getOriImageUri(), cell.getImageSize());
            // Only this cell is refiltered from its source. The last two arguments tell the
            // listener whether it holds the blur's photo and where it sits.
            cropper.setOnBitmapCropListener(new BitmapLoadListener(this, intensityGroup(selectedFilter.getFilterType()), cell, position == blurCell, position));
            cropper.start2();
        }
    }

    /**
     * Re-applies the background after a cell's filter: with useBlur the blurred background is
     * made again of cell position's filtered photo. Position 100 stands for no cell.
     */
    void applyBlurBackground(boolean useBlur, FilterType type, int position) {
        List<ImageLayout> cells = collageView.getLayoutPuzzle().getImageLayouts();
        // The blur is rebuilt only if the background is still a blur and position names a real
        // cell.
        if (useBlur && position < cells.size() && operationView.getBackGroundRes() instanceof BlurBgRes) {
            BlurBgRes blur = (BlurBgRes) operationView.getBackGroundRes();
            blur.saveBlurredBitmap(cells.get(position).getmBitmap());
            operationView.setBackground(blur);
        }
        operationView.invalidate();
        // Every filter chain ends here, which closes its progress dialogs.
        dismissDialogs();
    }

    /** The index of the cell showing the photo the blurred background is made of, else 100. */
    private int blurCell() {
        List<ImageLayout> cells = collageView.getLayoutPuzzle().getImageLayouts();
        for (int i = 0; i < cells.size(); i++) {
            // Cells are matched by photo order, so the blur follows its photo even after a
            // template change moves it to another cell. With blurSourceIndex 1 shown in cell 2,
            // this returns 2.
            if (blurSourceIndex >= 0 && cells.get(i).getOrder() == blurSourceIndex) {
                return i;
            }
        }
        return 100;
    }

    /** Filters layouts index.. one after another with the sticker's filter. */
    void applyFilterToLayouts(List layouts, int index, FilterSticker sticker) {
        // Past the last cell, the chain closes its dialogs.
        if (index >= layouts.size()) {
            dismissDialogs();
            return;
        }
        ImageLayout layout = (ImageLayout) layouts.get(index);
        ImageCropper cropper = new ImageCropper();
        // Each cell is cropped again from its source URI, so the filter starts from the source and
        // not from an earlier filtered bitmap.
        cropper.setSource(this, layout.getOriImageUri(), layout.getImageSize());
        cropper.setOnBitmapCropListener(new FilterChainLoadListener(this, sticker, layout, layouts, index));
        cropper.start2();
    }

    /**
     * Shows the sticker's filter on each preview tile in turn (tile i previews cell i); after the
     * last tile the filter goes onto all the cells.
     */
    void applyStickerEffect(List items, int index, FilterSticker sticker) {
        List<ImageLayout> cells = collageView.getLayoutPuzzle().getImageLayouts();
        // The preview stops at whichever list is shorter, then filtering of the real cells starts
        // from cell 0.
        if (index >= items.size() || index >= cells.size()) {
            applyFilterToLayouts(new ArrayList<>(cells), 0, sticker);
            return;
        }
        // The preview filters the cell's current bitmap into tile index, and the callback carries
        // the list and index forward.
        BlurHelper.applyBlur(getApplicationContext(), cells.get(index).getmBitmap(), sticker.getFilterType(),
                new ViewSwapCallback(this, (BitmapView) items.get(index), items, index, sticker));
    }

    /** Filters images index.. one after another at the current intensity, then the background. */
    void applyFilterToImages(int blurIndex, List images, int index, boolean apply, FilterType type) {
        // After the last image, the background is rebuilt with the flag and blur index carried
        // through the chain.
        if (index >= images.size()) {
            applyBlurBackground(apply, type, blurIndex);
            return;
        }
        ImageLayout layout = (ImageLayout) images.get(index);
        ImageCropper cropper = new ImageCropper();
        // Cropped again from the source URI at the cell's size, as in the no-intensity chain.
        cropper.setSource(this, layout.getOriImageUri(), layout.getImageSize());
        cropper.setOnBitmapCropListener(new ChainedLoadListener(this, intensityGroup(type), layout, blurIndex, images, index, apply, type));
        cropper.start2();
    }

    private EffectGroup intensityGroup(FilterType type) {
        // A fresh group on every call, holding the factory's filters for the type, each set to the
        // current intensity. The cast expects the factory to return an EffectGroup for every type.
        EffectGroup effectGroup = new EffectGroup();
        EffectGroup filterGroup = (EffectGroup) FilterFactory.createFilter(getApplicationContext(), type);
        for (BaseFilter item : filterGroup.getFilters()) {
            item.setIntensity(filterIntensity);
            effectGroup.addFilter(item);
        }
        return effectGroup;
    }
}
