/*
 * Builds a mirror-collage editor as a RelativeLayout that holds a movable picture view
 * (maskMirrorView), five slice ImageViews for flipped copies of its masked output, a shape
 * foreground for the THREE layouts, a background image view, a tint view and a sticker canvas. A
 * picture enters through setPictureImageBitmap or applyFilter and goes to
 * maskMirrorView.setMirrorBitmap. It comes back through the mask listener into
 * setMirrorImageBitmap, which gives the slices per-layout flip matrices. layoutType drives three
 * parallel switches (slice placement in layoutMirrorViews, slice matrices in setMirrorImageBitmap,
 * export geometry in renderMirrorBitmap), so a new layout needs matching branches in all three,
 * and a change takes setLayoutType followed by updateSize. Drags and pinches on a slice become
 * moveBy and zoomBy calls on maskMirrorView. renderMirrorBitmap rebuilds the whole composition
 * off-screen and draws any overlay and the sticker canvas's result on top.
 */
package com.garreza.grid.photo.collage.editor.mirror.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;
import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.TextSticker;
import com.garreza.grid.photo.collage.editor.mirror.MirrorBackgroundTemplate;
import com.garreza.grid.photo.collage.editor.stickers.touch.SelectionListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerEventListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;
import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.view.MyStickerCanvasView_Framer;
import com.garreza.grid.photo.collage.editor.view.TextPanel;
import com.garreza.grid.photo.collage.editor.widget.StickerFlagView;
import com.garreza.grid.photo.collage.editor.widget.bg.BlurBgRes;
import com.garreza.grid.photo.collage.editor.widget.bg.CachedBgRes;

/**
 * Passes itself to the sticker canvas through setStickerCallBack in initView, so sticker focus,
 * selection, clearing, removal and text changes come back through the overrides further down.
 */
public class MirrorView extends RelativeLayout implements SelectionListener, StickerEventListener {

    /**
     * Package-private so the touch listener and the layout code reach it directly; it holds the
     * user-positioned picture, and its masked output is what the slice views display.
     */
    MaskMirrorImageViewTouch maskMirrorView;
    /**
     * forwardImageView carries the shape foreground for THREE layouts. layoutMirrorViews hides
     * slices 2 and 3 first and shows them for four- and six-part layouts, and shows slices 4 and 5
     * for six-part layouts.
     */
    ImageView forwardImageView, sliceImageView1, sliceImageView2, sliceImageView3, sliceImageView4, sliceImageView5;
    private MyStickerCanvasView_Framer stickerCanvasView;
    private TextPanel textPanel;

    /**
     * Last resource given to setBackGroundRes; setBackground requires it to be non-null before any
     * branch applies.
     */
    private BackgroundRes backGroundRes;

    /**
     * Text sticker last focused or changed; refreshTextSticker rebuilds it and removeSticker
     * clears it.
     */
    private TextSticker currentTextSticker;
    /**
     * Reassigned from stickerCanvasView.getImageTransformPanel() before each use here, then used
     * to toggle the flip and copy icons.
     */
    private StickerView imageTransformPanel;

    /**
     * Filter last chosen in applyFilter; it is stored before the filter runs, so
     * getCurrentFilterRes reports the latest choice even while a result is pending.
     */
    private FilterSticker currentFilterRes;

    /**
     * Source of the overlay preview; renderPreview dereferences it without a check, and
     * renderMirrorBitmap calls renderPreview only when it is non-null.
     */
    private MirrorBackgroundTemplate mirrorProvider;

    /**
     * Edge length of the square destination used by renderPreview's centre-crop mode; each of the
     * three constructors sets it to 960.
     */
    private int canvasSize;

    /**
     * Size last passed to updateSize and used to place the mirror parts; onSizeChanged does not
     * write these, it only forwards the new size to the listener.
     */
    int viewHeight;
    int viewWidth;

    /**
     * When true, tileOrScaleBitmap repeats the image across the square; when false it stretches
     * the image to fill it.
     */
    private boolean tileEnabled;

    /**
     * Chooses how renderPreview paints its base: 1 paints fillColor, 2 tiles or scales the local
     * background image, and any other value centre-crops sourceBitmap.
     */
    private int backgroundMode;

    /**
     * Colour int drawn by renderPreview; the constructors' -1 is 0xFFFFFFFF, which is opaque
     * white.
     */
    public int fillColor;
    /**
     * Used by renderPreview's mode 2, where it is cast to ImageBackground, so it has to be one
     * when that mode is active.
     */
    private BackgroundRes localBackgroundRes;
    /**
     * Read by renderPreview's crop mode, so it must be non-null whenever backgroundMode is neither
     * 1 nor 2.
     */
    private Bitmap sourceBitmap;

    ImageView bgImageView;
    /**
     * Bitmap shown in bgImageView. It is either owned by a BackgroundRes (image, blur or cached)
     * or created here (a tiled image or a 200x200 colour swatch), which matters before recycling
     * it.
     */
    private Bitmap backgroundBitmap;
    private int backgroundColor;
    /**
     * Prebuilt overlay; when it is present and not recycled, renderMirrorBitmap draws it directly
     * instead of requesting a preview.
     */
    private Bitmap overlayBitmap;
    /**
     * Unfiltered picture owned by this view. setPictureImageBitmap recycles the previous one, and
     * applyFilter always filters from this bitmap, so successive filters replace each other rather
     * than stack.
     */
    Bitmap pictureBitmap;
    /**
     * Mask output last handed back by maskMirrorView; this view owns it and recycles it when a
     * different bitmap arrives.
     */
    Bitmap mirrorImageBitmap;
    /**
     * Shape foreground scaled to the view width; setForwardImage recycles and rebuilds it on each
     * call.
     */
    Bitmap forwardBitmap;
    /**
     * Result of the last applyFilter. When non-null it is preferred over pictureBitmap by
     * updateSize and applyMirrorLayout; setPictureImageBitmap clears it.
     */
    private Bitmap filteredBitmap;

    /**
     * Image sticker treated as current: set by addSticker, addBrushSticker, onStickerFocused and
     * onStickerSelected, cleared by onStickerCleared and removeSticker, and replayed by
     * refreshCurrentSticker.
     */
    private StickerFlagView currentImageSticker;

    private float radius = -1;

    /**
     * Current mirror geometry; change it with setLayoutType and then call updateSize so that
     * placement, picture and foreground follow.
     */
    LayoutType layoutType = LayoutType.LEFTRIGHT;
    private SizeChangedListener sizeChangedListener;

    /**
     * Asset path of the current foreground, kept so renderMirrorBitmap can reload the shape at
     * export time.
     */
    String forwardImagePath;


    /**
     * Loads a shape foreground from assets. It decodes the file, copies it to a mutable ARGB_8888
     * bitmap, scales that with BitmapUtils2.scaleToWidth to the view's current getWidth() and
     * shows it visibly. Each intermediate is recycled once the next step has produced a different
     * object. Because the target width comes from getWidth(), this belongs after layout.
     */
    private void setForwardImage(String assetPath) {
        forwardImagePath = assetPath;
        // The image view lets go of the old bitmap before it is recycled, so the view does not try
        // to draw a freed bitmap.
        forwardImageView.setImageBitmap(null);
        if (forwardBitmap != null && !forwardBitmap.isRecycled()) {
            forwardBitmap.recycle();
            forwardBitmap = null;
        }
        Bitmap assetBitmap = BitmapUtils2.decodeAssetBitmap(this.getResources(), assetPath);
        Bitmap argbBitmap = assetBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // copy can return a separate object; the decoded original is recycled only when it differs
        // from the copy.
        if (argbBitmap != assetBitmap) {
            assetBitmap.recycle();
        }
        forwardBitmap = BitmapUtils2.scaleToWidth(argbBitmap, getWidth());
        // scaleToWidth can hand back its input unchanged; recycling is skipped then because that
        // same bitmap is now forwardBitmap.
        if (argbBitmap != forwardBitmap && argbBitmap != null && !argbBitmap.isRecycled()) {
            argbBitmap.recycle();
        }
        forwardImageView.setImageBitmap(forwardBitmap);
        forwardImageView.setVisibility(VISIBLE);
    }

    /**
     * Static, so the value is shared by every MirrorView instance; renderMirrorBitmap also applies
     * it to the overlay paint at export.
     */
    private static int shapeAlpha = 255;

    /**
     * Alpha on the 0–255 scale of ImageView.setAlpha(int), applied to the on-screen foreground now
     * and to the exported overlay later.
     */
    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        forwardImageView.setAlpha(shapeAlpha);
    }

    /**
     * Two-part values split the view in halves, FOUR values into a 2x2 grid and SIX values into
     * two columns by three rows. THREE values reuse the left-right split plus a shape foreground,
     * and their _R twins reuse the right-left split.
     */
    public enum LayoutType {
        LEFTRIGHT, RIGHTLEFT,
        TOPBOTTOM, BOTTOMTOP,
        LEFTBOTTOM, TOPRIGHT,
        FOURLEFTRIGHT, FOURRIGHTLEFT,
        FOURTOPBOTTOM, FOURBOTTOMTOP,
        FOURTOPTOP, FOURBOTTOMBOTTOM,
        SIXLEFTRIGHT, SIXRIGHTLEFT,
        THREE_HEART, THREE_HEART_R,
        THREE_CIRCLE, THREE_CIRCLE_R,
        THREE_DOUBLE_CIRCLE, THREE_DOUBLE_CIRCLE_R,
        THREE_TRIANGLE, THREE_TRIANGLE_R,
        THREE_SCREEN, THREE_SCREEN_R,
        THREE_SHIELD, THREE_SHIELD_R,
        THREE_APPLE, THREE_APPLE_R,
        THREE_PAGES, THREE_PAGES_R,
        THREE_COVER, THREE_COVER_R,
        THREE_WINDOW, THREE_WINDOW_R,
        THREE_SIYE, THREE_CLOCK, THREE_CLOCK_R, THREE_FLY,
        THREE_FLY_R, THREE_BOOK, THREE_BOOK_R, THREE_HEART2,
        THREE_HEART2_R, THREE_DOUBLE_HEART, THREE_DOUBLE_HEART_R,THREE_YEZI,THREE_YEZI_R
    }

    /**
     * Called from onSizeChanged with the same four arguments, in the same order.
     */
    public interface SizeChangedListener {
        void onLayoutSizeChanged(int width, int height, int oldwidth, int oldheight);
    }

    /**
     * Callback for renderPreview; it receives null when the provider reports a load failure.
     */
    public interface BitmapReadyListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * True for THREE layouts without the _R suffix; these share LEFTRIGHT's branches in placement,
     * slice matrices and export, and add the foreground shape.
     */
    private boolean isThreeLayout() {
        return layoutType == LayoutType.THREE_HEART || layoutType == LayoutType.THREE_CIRCLE
                || layoutType == LayoutType.THREE_DOUBLE_CIRCLE || layoutType == LayoutType.THREE_TRIANGLE
                || layoutType == LayoutType.THREE_SCREEN || layoutType == LayoutType.THREE_SHIELD
                || layoutType == LayoutType.THREE_APPLE || layoutType == LayoutType.THREE_PAGES
                || layoutType == LayoutType.THREE_COVER || layoutType == LayoutType.THREE_WINDOW
                || layoutType == LayoutType.THREE_SIYE
                || layoutType == LayoutType.THREE_CLOCK || layoutType == LayoutType.THREE_FLY
                || layoutType == LayoutType.THREE_BOOK || layoutType == LayoutType.THREE_HEART2
                || layoutType == LayoutType.THREE_DOUBLE_HEART || layoutType == LayoutType.THREE_YEZI;
    }

    /**
     * True for the THREE _R layouts, which share RIGHTLEFT's branches. THREE_SIYE has no _R value
     * in the enum, so it has no entry here.
     */
    private boolean isThreeReversedLayout() {
        return layoutType == LayoutType.THREE_HEART_R || layoutType == LayoutType.THREE_CIRCLE_R
                || layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R || layoutType == LayoutType.THREE_TRIANGLE_R
                || layoutType == LayoutType.THREE_SCREEN_R || layoutType == LayoutType.THREE_SHIELD_R
                || layoutType == LayoutType.THREE_APPLE_R || layoutType == LayoutType.THREE_PAGES_R
                || layoutType == LayoutType.THREE_COVER_R || layoutType == LayoutType.THREE_WINDOW_R
                || layoutType == LayoutType.THREE_CLOCK_R || layoutType == LayoutType.THREE_FLY_R
                || layoutType == LayoutType.THREE_BOOK_R || layoutType == LayoutType.THREE_HEART2_R
                || layoutType == LayoutType.THREE_DOUBLE_HEART_R || layoutType == LayoutType.THREE_YEZI_R;
    }

    /**
     * Picks the foreground asset for the current layout, with a layout and its _R twin using the
     * same file. Layouts outside the THREE family match no branch, so the foreground stays
     * invisible as updateSize left it.
     */
    public void updateForwardImage() {
        if (layoutType == LayoutType.THREE_HEART || layoutType == LayoutType.THREE_HEART_R) {
            setForwardImage("mirror/s/img_3d_heart.png");
        } else if (layoutType == LayoutType.THREE_APPLE) {
            setForwardImage("mirror/s/img_3d_apple.png");
        } else if (layoutType == LayoutType.THREE_APPLE_R) {
            setForwardImage("mirror/s/img_3d_apple.png");
        } else if (layoutType == LayoutType.THREE_PAGES) {
            setForwardImage("mirror/s/img_3d_pages.png");
        } else if (layoutType == LayoutType.THREE_PAGES_R) {
            setForwardImage("mirror/s/img_3d_pages.png");
        } else if (layoutType == LayoutType.THREE_COVER) {
            setForwardImage("mirror/s/img_3d_cover.png");
        } else if (layoutType == LayoutType.THREE_COVER_R) {
            setForwardImage("mirror/s/img_3d_cover.png");
        } else if (layoutType == LayoutType.THREE_WINDOW) {
            setForwardImage("mirror/s/img_3d_window.png");
        } else if (layoutType == LayoutType.THREE_WINDOW_R) {
            setForwardImage("mirror/s/img_3d_window.png");
        } else if (layoutType == LayoutType.THREE_SIYE) {
            setForwardImage("mirror/s/img_3d_siye.png");
        } else if (layoutType == LayoutType.THREE_CLOCK) {
            setForwardImage("mirror/s/img_3d_clock.png");
        } else if (layoutType == LayoutType.THREE_CLOCK_R) {
            setForwardImage("mirror/s/img_3d_clock.png");
        } else if (layoutType == LayoutType.THREE_FLY) {
            setForwardImage("mirror/s/img_3d_fly.png");
        } else if (layoutType == LayoutType.THREE_FLY_R) {
            setForwardImage("mirror/s/img_3d_fly.png");
        } else if (layoutType == LayoutType.THREE_BOOK) {
            setForwardImage("mirror/s/img_3d_book.png");
        } else if (layoutType == LayoutType.THREE_BOOK_R) {
            setForwardImage("mirror/s/img_3d_book.png");
        } else if (layoutType == LayoutType.THREE_HEART2) {
            setForwardImage("mirror/s/img_3d_heart2.png");
        } else if (layoutType == LayoutType.THREE_HEART2_R) {
            setForwardImage("mirror/s/img_3d_heart2.png");
        } else if (layoutType == LayoutType.THREE_DOUBLE_HEART || layoutType == LayoutType.THREE_DOUBLE_HEART_R) {
            setForwardImage("mirror/s/img_3d_double_heart.png");
        } else
        if (layoutType == LayoutType.THREE_YEZI || layoutType == LayoutType.THREE_YEZI_R) {
            setForwardImage("mirror/s/img_3d_yezi.png");
        }else if (layoutType == LayoutType.THREE_CIRCLE || layoutType == LayoutType.THREE_CIRCLE_R) {
            setForwardImage("mirror/s/img_3d_circle.png");
        } else if (layoutType == LayoutType.THREE_DOUBLE_CIRCLE || layoutType == LayoutType.THREE_DOUBLE_CIRCLE_R) {
            setForwardImage("mirror/s/img_3d_double_circle.png");
        } else if (layoutType == LayoutType.THREE_TRIANGLE || layoutType == LayoutType.THREE_TRIANGLE_R) {
            setForwardImage("mirror/s/img_3d_triangle.png");
        } else if (layoutType == LayoutType.THREE_SCREEN || layoutType == LayoutType.THREE_SCREEN_R) {
            setForwardImage("mirror/s/img_3d_screen.png");
        } else if (layoutType == LayoutType.THREE_SHIELD || layoutType == LayoutType.THREE_SHIELD_R) {
            setForwardImage("mirror/s/img_3d_shield.png");
        }
    }

    /**
     * Clears the selection flag on each StickerFlagView on the canvas; stickers of other image
     * types are left alone.
     */
    private void deselectAllStickers() {
        for (TransformSticker sticker : stickerCanvasView.getStickers()) {
            ImageSticker imageSticker = sticker.getImage();
            if (imageSticker instanceof StickerFlagView) {
                ((StickerFlagView) imageSticker).setFlag(false);
            }
        }
    }

    /**
     * Passes bgImageView to BitmapUtils2.recycleImageView, drops its bitmap and resource, and
     * paints the fallback colour. backgroundBitmap is nulled only when backgroundIndex is -1,
     * which setBackgroundBitmap sets before calling here, so the field does not keep pointing at
     * the old image.
     */
    private void resetBackground() {
        BitmapUtils2.recycleImageView(bgImageView);
        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.color_FFA91B1B));
        if (backgroundIndex == -1) {
            backgroundBitmap = null;
        }
    }

    /**
     * Clears the mask view's image with setImageBitmapWithStatKeep and re-applies the mirror
     * layout, which picks filteredBitmap over pictureBitmap, then redraws the mask view.
     */
    private void setFilterBitmapNoReset(Bitmap bm) {
        maskMirrorView.setImageBitmapWithStatKeep(null);
        applyMirrorLayout(layoutType, true);
        maskMirrorView.invalidate();
    }

    /**
     * Hands the bitmap to the mask view with the same extra arguments (true, null, 2.5f) that
     * setPictureImageBitmap and applyMirrorLayout use.
     */
    private void setPictureWithMirrStyleChange(Bitmap bm) {
        maskMirrorView.setMirrorBitmap(bm, true, null,2.5F);
    }

    /**
     * All three constructors set the same defaults before initView: a 960 canvas, tiling on,
     * background mode 1 and a white fill.
     */
    public MirrorView(Context context) {
        super(context);
        this.canvasSize = 960;
        this.tileEnabled = true;
        this.backgroundMode = 1;
        this.fillColor = -1;
        initView();
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.canvasSize = 960;
        this.tileEnabled = true;
        this.backgroundMode = 1;
        this.fillColor = -1;
        initView();
    }

    public MirrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.canvasSize = 960;
        this.tileEnabled = true;
        this.backgroundMode = 1;
        this.fillColor = -1;
        initView();
    }

    /**
     * Inflates the mirror layout into this view, looks up the child views and wires the listeners.
     * Each slice gets a touch handler, maskMirrorView gets press and mask callbacks, and the
     * sticker canvas gets this view as its callback. The mask callback is what keeps the slice
     * images in step with the picture.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mirro_view, this, true);
        ButterKnife.bind(this);
        FrameLayout layoutContainer = findViewById(R.id.image_frame);
        bgImageView = findViewById(R.id.bg_image_view);
        img_bg_filter = findViewById(R.id.img_bg_filter);
        // A TextPanel is available only when the hosting Context implements it; otherwise
        // onTextStickerChanged has no editor to open.
        if (getContext() instanceof TextPanel) {
            textPanel = (TextPanel) getContext();
        }
        forwardImageView = findViewById(R.id.view_forward);
        sliceImageView1 = findViewById(R.id.view_slice1);
        // Each slice has its own listener instance, but the gesture state they read and write
        // (touchMode, lastTouchPoint, pinchDistance) lives on this view and is shared.
        sliceImageView1.setOnTouchListener(new MirrorTouchListener());

        sliceImageView2 = findViewById(R.id.view_slice2);
        sliceImageView2.setOnTouchListener(new MirrorTouchListener());

        sliceImageView3 = findViewById(R.id.view_slice3);
        sliceImageView3.setOnTouchListener(new MirrorTouchListener());

        sliceImageView4 = findViewById(R.id.view_slice4);
        sliceImageView4.setOnTouchListener(new MirrorTouchListener());

        sliceImageView5 = findViewById(R.id.view_slice5);
        sliceImageView5.setOnTouchListener(new MirrorTouchListener());

        maskMirrorView = findViewById(R.id.view_image);
        // A press on the picture itself reports a touch to touchStateListener, as slice touches
        // do.
        maskMirrorView.pressListener = new MaskMirrorImageViewTouch.PressListener() {
            @Override
            public void onPress(int pointerCount) {
            if (touchStateListener != null) {
                touchStateListener.onTouchStateChanged(true);
            }
            }
        };
        // Each new masked output of the picture becomes the slice image; setMirrorImageBitmap
        // takes ownership and recycles the previous one.
        maskMirrorView.maskListener = new MaskMirrorImageViewTouch.MaskListener() {
            @Override
            public void onMaskReady(Bitmap bitmap) {
                MirrorView.this.setMirrorImageBitmap(bitmap);
            }
        };
        maskMirrorView.setDoubleTapToZoomEnabled(false);
        stickerCanvasView = findViewById(R.id.image_canvas);
        stickerCanvasView.initCanvas();
        stickerCanvasView.setVisibility(View.VISIBLE);
        stickerCanvasView.setStickerCallBack(this);


    }

    public void setSizeChanged(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public SizeChangedListener getSizeChanged() {
        return sizeChangedListener;
    }

    /**
     * Does not call super or change the layout; it only forwards the four sizes to
     * sizeChangedListener when one is set.
     */
    @Override
    protected void onSizeChanged(int new_width, int new_height, int old_width, int old_height) {
        if (sizeChangedListener != null) {
            sizeChangedListener.onLayoutSizeChanged(new_width, new_height, old_width, old_height);
        }
    }

    /**
     * Turns drags and pinches on a slice into moves and zooms of maskMirrorView. Each slice shows
     * a flipped copy, so the drag delta is negated on every axis that slice's matrix flips. The
     * picture is then moved in its own orientation.
     */
    private class MirrorTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (touchStateListener != null) {
                touchStateListener.onTouchStateChanged(true);
            }
            try {
                // Masked action codes match the MotionEvent constants: 0 down, 1 up, 2 move, 5 a
                // further pointer down, 6 a pointer up.
                switch (motionEvent.getAction() & 255) {
                    // A first finger starts a drag anchored at its position.
                    case 0:
                        touchMode = 1;
                        lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        break;
                    case 1:
                        break;
                    case 2:
                        // Drag step: the delta since the last event goes to moveBy with its sign
                        // flipped on the mirrored axes. In LEFTRIGHT, a move from (100,50) to
                        // (90,60) sends moveBy(10, 10), because x is mirrored and y is not.
                        if (touchMode == 1) {
                            // LEFTRIGHT and RIGHTLEFT negate x, TOPBOTTOM and BOTTOMTOP negate y,
                            // and LEFTBOTTOM and TOPRIGHT negate both, following slice 1's
                            // horizontal, vertical or 180° matrix.
                            if (layoutType == LayoutType.LEFTRIGHT) {
                                maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                            } else if (layoutType == LayoutType.RIGHTLEFT) {
                                maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                            } else if (layoutType == LayoutType.TOPBOTTOM) {
                                maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                            } else if (layoutType == LayoutType.BOTTOMTOP) {
                                maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                            } else if (layoutType == LayoutType.LEFTBOTTOM) {
                                maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                            } else if (layoutType == LayoutType.TOPRIGHT) {
                                maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                            } else if (layoutType == LayoutType.FOURLEFTRIGHT) {
                                // In the four-part layouts, slice 1 mirrors horizontally, slice 2
                                // vertically and slice 3 both ways, matching the matrices set in
                                // setMirrorImageBitmap.
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                                }
                            } else if (layoutType == LayoutType.FOURRIGHTLEFT) {
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                                }
                            } else if (layoutType == LayoutType.FOURTOPBOTTOM) {
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                                }
                            } else if (layoutType == LayoutType.FOURBOTTOMTOP) {
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);

                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, lastTouchPoint.y - motionEvent.getY());
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), lastTouchPoint.y - motionEvent.getY());
                                }
                            } else if (layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM) {
                                // Here slices 1 and 2 are horizontal mirrors and slice 3 is
                                // unflipped, so x is negated for the first two and slice 3 passes
                                // the delta as is.
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);

                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                                }
                            } else if (layoutType == LayoutType.SIXLEFTRIGHT) {
                                // Six-part: slices 1, 3 and 5 are horizontal mirrors and slices 2
                                // and 4 are unflipped, so x is negated for the odd-numbered
                                // slices.
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);

                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView4) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView5) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                }
                            } else if (layoutType == LayoutType.SIXRIGHTLEFT) {
                                if (view == sliceImageView1) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);

                                } else if (view == sliceImageView2) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView3) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView4) {
                                    maskMirrorView.moveBy(motionEvent.getX() - lastTouchPoint.x, motionEvent.getY() - lastTouchPoint.y);
                                } else if (view == sliceImageView5) {
                                    maskMirrorView.moveBy(lastTouchPoint.x - motionEvent.getX(), motionEvent.getY() - lastTouchPoint.y);
                                }
                            }
                            // Re-anchoring after each move keeps the next delta incremental rather
                            // than measured from the start of the gesture.
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // After a pointer lifts (mode 2), the next move returns to dragging from
                        // the current point, so the picture does not jump from the stale anchor.
                        if (touchMode == 2) {
                            touchMode = 1;
                            lastTouchPoint.set(motionEvent.getX(), motionEvent.getY());
                        }
                        // Pinch step: zoom by the ratio of the current finger spread to the
                        // previous one, then store the new spread so the next factor is
                        // incremental; a spread going from 200px to 220px gives zoomBy(1.1).
                        if (touchMode == 3) {
                            float pointerDistance = calculateDistance(motionEvent);
                            float pinchScaleFactor = pointerDistance / MirrorView.this.pinchDistance;
                            // If only one finger remains, the pinch turns back into a drag.
                            if (motionEvent.getPointerCount() > 1) {
                                maskMirrorView.zoomBy(pinchScaleFactor);
                            } else {
                                touchMode = 1;
                            }
                            MirrorView.this.pinchDistance = pointerDistance;
                            // Returning here keeps a pinch step from falling through into the
                            // pinch-start code below.
                            return true;
                        }
                        // a move that did not zoom falls through and starts a pinch
                    case 5:
                        // Pinch start: records the spread, the angle and the midpoint from
                        // pointers 0 and 1, and switches to mode 3.
                        MirrorView.this.pinchDistance = calculateDistance(motionEvent);
                        rotationAngle = calculateRotation(motionEvent);
                        touchMode = 3;
                        calculateMidpoint(midPoint, motionEvent);
                        break;
                    // A lifted pointer sets mode 2, so the next move re-anchors instead of
                    // continuing the pinch.
                    case 6:
                        touchMode = 2;
                        break;
                }
            } catch (Exception e) {
                // Exceptions from a gesture step are printed, and the event is still reported as
                // consumed.
                System.out.println("error:" + e.getMessage());
            }
            // Returning true keeps this slice receiving the rest of the gesture.
            return true;
        }
    }

    /**
     * Takes ownership of the mask output and shows it in the slices with a per-layout matrix. A
     * different previous bitmap is first removed from all five slices and then recycled, and null
     * clears the slices. Each matrix pivots on the bitmap centre, so a flipped image keeps the
     * same bounds under ScaleType.MATRIX.
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {
        if(mirrorImageBitmap != bitmap) {
            if(mirrorImageBitmap != null && !mirrorImageBitmap.isRecycled()) {
                sliceImageView1.setImageBitmap(null);
                sliceImageView2.setImageBitmap(null);
                sliceImageView3.setImageBitmap(null);
                sliceImageView4.setImageBitmap(null);
                sliceImageView5.setImageBitmap(null);
                mirrorImageBitmap.recycle();
            }
        }
        mirrorImageBitmap = null;
        if(bitmap != null) {
            mirrorImageBitmap = bitmap;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Scale (1,-1) followed by a 180° rotation about the centre gives a horizontal mirror:
            // (x, y) becomes (w - x, y), so with width 540, x = 40 lands at 500.
            if (layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.RIGHTLEFT || isThreeReversedLayout()) {
                // Same horizontal mirror as LEFTRIGHT; the two layouts differ only in where
                // layoutMirrorViews places the parts.
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.TOPBOTTOM) {
                // A plain vertical flip about the centre: (x, y) becomes (x, h - y).
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.BOTTOMTOP) {
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.LEFTBOTTOM) {
                // A 180° rotation about the centre flips both axes: (x, y) becomes (w - x, h - y).
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.TOPRIGHT) {
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURRIGHTLEFT || layoutType == LayoutType.FOURTOPBOTTOM || layoutType == LayoutType.FOURBOTTOMTOP) {
                // Slice 1 (top right) mirrors horizontally, slice 2 (bottom left) vertically and
                // slice 3 (bottom right) both ways, matching the quadrant positions from
                // layoutMirrorViews.
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
                Matrix matrix2 = new Matrix();
                matrix2.postScale(1.0f, -1.0f, width2, height2);
                sliceImageView2.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView2.setImageMatrix(matrix2);
                sliceImageView2.setImageBitmap(bitmap);
                Matrix matrix3 = new Matrix();
                matrix3.postRotate(180.0f, width2, height2);
                sliceImageView3.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView3.setImageMatrix(matrix3);
                sliceImageView3.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM) {
                // Slices 1 and 2 share the horizontal-mirror matrix object; slice 3 gets an
                // identity matrix and repeats the picture unflipped.
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
                sliceImageView2.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView2.setImageMatrix(matrix);
                sliceImageView2.setImageBitmap(bitmap);
                Matrix matrix2 = new Matrix();
                sliceImageView3.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView3.setImageMatrix(matrix2);
                sliceImageView3.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.SIXLEFTRIGHT) {
                // The right column (slices 1, 3 and 5) mirrors horizontally; slices 2 and 4 in the
                // left column below the picture are unflipped.
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
                Matrix matrix2 = new Matrix();
                sliceImageView2.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView2.setImageMatrix(matrix2);
                sliceImageView2.setImageBitmap(bitmap);
                Matrix matrix3 = new Matrix();
                matrix3.postScale(1.0f, -1.0f, width2, height2);
                matrix3.postRotate(180.0f, width2, height2);
                sliceImageView3.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView3.setImageMatrix(matrix3);
                sliceImageView3.setImageBitmap(bitmap);
                Matrix matrix4 = new Matrix();
                sliceImageView4.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView4.setImageMatrix(matrix4);
                sliceImageView4.setImageBitmap(bitmap);
                Matrix matrix5 = new Matrix();
                matrix5.postScale(1.0f, -1.0f, width2, height2);
                matrix5.postRotate(180.0f, width2, height2);
                sliceImageView5.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView5.setImageMatrix(matrix5);
                sliceImageView5.setImageBitmap(bitmap);
            } else if (layoutType == LayoutType.SIXRIGHTLEFT) {
                // Same matrices as SIXLEFTRIGHT; applyMirrorLayout also sets horizontal mirroring
                // on the picture for SIXRIGHTLEFT.
                Matrix matrix = new Matrix();
                float width2 = width / 2.0f;
                float height2 = height / 2.0f;
                matrix.postScale(1.0f, -1.0f, width2, height2);
                matrix.postRotate(180.0f, width2, height2);
                sliceImageView1.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView1.setImageMatrix(matrix);
                sliceImageView1.setImageBitmap(bitmap);
                Matrix matrix2 = new Matrix();
                sliceImageView2.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView2.setImageMatrix(matrix2);
                sliceImageView2.setImageBitmap(bitmap);
                Matrix matrix3 = new Matrix();
                matrix3.postScale(1.0f, -1.0f, width2, height2);
                matrix3.postRotate(180.0f, width2, height2);
                sliceImageView3.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView3.setImageMatrix(matrix3);
                sliceImageView3.setImageBitmap(bitmap);
                Matrix matrix4 = new Matrix();
                sliceImageView4.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView4.setImageMatrix(matrix4);
                sliceImageView4.setImageBitmap(bitmap);
                Matrix matrix5 = new Matrix();
                matrix5.postScale(1.0f, -1.0f, width2, height2);
                matrix5.postRotate(180.0f, width2, height2);
                sliceImageView5.setScaleType(ImageView.ScaleType.MATRIX);
                sliceImageView5.setImageMatrix(matrix5);
                sliceImageView5.setImageBitmap(bitmap);
            }
        }else {
            sliceImageView1.setImageBitmap(null);
            sliceImageView2.setImageBitmap(null);
            sliceImageView3.setImageBitmap(null);
            sliceImageView4.setImageBitmap(null);
            sliceImageView5.setImageBitmap(null);
        }
    }

    /**
     * Replaces the source picture and recycles the old one when the new bitmap is a different
     * object. Any filtered copy is dropped so the unfiltered picture shows, and the image view is
     * cleared before recycling so it does not draw a freed bitmap. Passing the current bitmap
     * again keeps it and only resets the filter.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if(pictureBitmap != bitmap) {
            if(pictureBitmap != null && !pictureBitmap.isRecycled()) {
                maskMirrorView.setImageBitmap(null);
                pictureBitmap.recycle();
                pictureBitmap = null;
            }
        }
        // A filtered copy is recycled only when it is a separate object from the picture, so one
        // bitmap held in both fields is not freed.
        if(filteredBitmap != null && filteredBitmap != pictureBitmap) {
            if(filteredBitmap != null && !filteredBitmap.isRecycled()) {
                filteredBitmap.recycle();
                filteredBitmap = null;
            }
        }
        filteredBitmap = null;
        pictureBitmap = bitmap;
        maskMirrorView.setMirrorBitmap(bitmap, true, null, 2.5f);
    }



    public FilterSticker getCurrentFilterRes() {
        return currentFilterRes;
    }

    public BackgroundRes getBackGroundRes() {
        return backGroundRes;
    }

    /**
     * Applies a new size under the current layoutType. It resets the mask view, places the picture
     * and slices, hides the foreground, and re-sends the picture with the filtered copy preferred.
     * The foreground is reloaded last because setForwardImage scales to getWidth() and makes the
     * view visible again for THREE layouts.
     */
    public void updateSize(int viewWidth, int viewHeight) {
        maskMirrorView.reset();
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.layoutMirrorViews(this.viewWidth, this.viewHeight);
        requestLayout();
        maskMirrorView.updateMask();
        maskMirrorView.setFitToScreen(true);
        maskMirrorView.setVisibility(VISIBLE);
        forwardImageView.setVisibility(View.INVISIBLE);

        invalidate();
        Bitmap bitmap = pictureBitmap;
        if(filteredBitmap != null) {
            bitmap = filteredBitmap;
        }
        setPictureWithMirrStyleChange(bitmap);
        updateForwardImage();
    }

    /**
     * Sizes and places the picture and slices inside the frame using top-left margins and LEFT
     * gravity. Halves and thirds are rounded to nearest by adding 0.5 before truncation, so width
     * 1081 gives 541-wide parts at x = 0 and x = 541. Each branch refreshes the mask and fit right
     * after placing the picture.
     */
    private void layoutMirrorViews(int viewWidth, int viewHeight) {
        // Slices 2 and 3 start hidden and are shown again only by the four- and six-part branches.
        sliceImageView2.setVisibility(INVISIBLE);
        sliceImageView3.setVisibility(INVISIBLE);
        int partWidth;
        int partHeight;
        int partWidth2;
        int partHeight2;
        FrameLayout.LayoutParams params;
        FrameLayout.LayoutParams params2;
        // Picture in the left half and slice 1 in the right half; the THREE layouts share this
        // split.
        if (layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
            partWidth = (int) (((float) viewWidth / 2.0f) + 0.5f);
            params = new FrameLayout.LayoutParams(partWidth, viewHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params2 = new FrameLayout.LayoutParams(partWidth, viewHeight);
            params2.setMargins(partWidth, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params2);
        } else if (layoutType == LayoutType.RIGHTLEFT || isThreeReversedLayout()) {
            // Reverse of the above: picture in the right half and slice 1 in the left.
            partWidth2 = (int) (((float) viewWidth / 2.0f) + 0.5f);
            params2 = new FrameLayout.LayoutParams(partWidth2, viewHeight);
            params2.setMargins(partWidth2, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params2);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(partWidth2, viewHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params);
        } else if (layoutType == LayoutType.TOPBOTTOM) {
            // Picture in the top half and slice 1 below it; BOTTOMTOP swaps the two.
            partHeight = (int) (((float) viewHeight / 2.0f) + 0.5f);
            params = new FrameLayout.LayoutParams(viewWidth, partHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params2 = new FrameLayout.LayoutParams(viewWidth, partHeight);
            params2.setMargins(0, partHeight, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params2);
        } else if (layoutType == LayoutType.BOTTOMTOP) {
            partHeight2 = (int) (((float) viewHeight / 2.0f) + 0.5f);
            params2 = new FrameLayout.LayoutParams(viewWidth, partHeight2);
            params2.setMargins(0, partHeight2, 0, 0);
            params2.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params2);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(viewWidth, partHeight2);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params);
        } else if (layoutType == LayoutType.LEFTBOTTOM) {
            // LEFTBOTTOM reuses the left-right placement and TOPRIGHT the top-bottom one; they
            // differ from those layouts through slice 1's 180° matrix.
            partWidth = (int) (((float) viewWidth / 2.0f) + 0.5f);
            params = new FrameLayout.LayoutParams(partWidth, viewHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params2 = new FrameLayout.LayoutParams(partWidth, viewHeight);
            params2.setMargins(partWidth, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params2);
        } else if (layoutType == LayoutType.TOPRIGHT) {
            partHeight = (int) (((float) viewHeight / 2.0f) + 0.5f);
            params = new FrameLayout.LayoutParams(viewWidth, partHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params2 = new FrameLayout.LayoutParams(viewWidth, partHeight);
            params2.setMargins(0, partHeight, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params2);
        } else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURRIGHTLEFT || layoutType == LayoutType.FOURTOPBOTTOM || layoutType == LayoutType.FOURBOTTOMTOP) {
            // 2x2 grid: picture top-left, slice 1 top-right, slice 2 bottom-left, slice 3
            // bottom-right. The four variants share this placement and differ in slice matrices
            // and mirror flags.
            sliceImageView2.setVisibility(VISIBLE);
            sliceImageView3.setVisibility(VISIBLE);
            partWidth = (int) (((float) viewWidth / 2.0f) + 0.5f);
            partHeight = (int) (((float) viewHeight / 2.0f) + 0.5f);
            params = new FrameLayout.LayoutParams(partWidth, partHeight);
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params2 = new FrameLayout.LayoutParams(partWidth, partHeight);
            params2.setMargins(partWidth, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params2);
            params2 = new FrameLayout.LayoutParams(partWidth, partHeight);
            params2.setMargins(0, partHeight, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView2.setLayoutParams(params2);
            params2 = new FrameLayout.LayoutParams(partWidth, partHeight);
            params2.setMargins(partWidth, partHeight, 0, 0);
            params2.gravity = Gravity.LEFT;
            sliceImageView3.setLayoutParams(params2);
        } else if (layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM) {
            // Same quadrant placement as the group above; the difference lies in the slice
            // matrices.
            sliceImageView2.setVisibility(VISIBLE);
            sliceImageView3.setVisibility(VISIBLE);
            partWidth2 = (int) (((float) viewWidth / 2.0f) + 0.5f);
            partHeight2 = (int) (((float) viewHeight / 2.0f) + 0.5f);
            params2 = new FrameLayout.LayoutParams(partWidth2, partHeight2);
            params2.setMargins(0, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params2);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(partWidth2, partHeight2);
            params.setMargins(partWidth2, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(partWidth2, partHeight2);
            params.setMargins(0, partHeight2, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView2.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(partWidth2, partHeight2);
            params.setMargins(partWidth2, partHeight2, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView3.setLayoutParams(params);
        } else if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT) {
            // Two columns by three rows: viewWidthThird is computed as half the width and the row
            // height as a third, so height 1350 gives rows 450 high at y = 0, 450 and 900.
            sliceImageView2.setVisibility(VISIBLE);
            sliceImageView3.setVisibility(VISIBLE);
            sliceImageView4.setVisibility(VISIBLE);
            sliceImageView5.setVisibility(VISIBLE);
            int viewWidthThird = (int) (((float) viewWidth / 2.0f) + 0.5f);
            int viewHeightThird = (int) (((float) viewHeight / 3.0f) + 0.5f);
            params2 = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params2.setMargins(0, 0, 0, 0);
            params2.gravity = Gravity.LEFT;
            maskMirrorView.setLayoutParams(params2);
            maskMirrorView.updateMask();
            maskMirrorView.setFitToScreen(true);
            params = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params.setMargins(viewWidthThird, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView1.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params.setMargins(0, viewHeightThird, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView2.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params.setMargins(viewWidthThird, viewHeightThird, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView3.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params.setMargins(0, viewHeightThird * 2, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView4.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(viewWidthThird, viewHeightThird);
            params.setMargins(viewWidthThird, viewHeightThird * 2, 0, 0);
            params.gravity = Gravity.LEFT;
            sliceImageView5.setLayoutParams(params);
        }
    }

    /**
     * Clears both mirror flags on maskMirrorView, sets the ones the layout needs and re-sends the
     * current picture with the filtered copy preferred. Nothing happens when that bitmap is null
     * or recycled.
     */
    private void applyMirrorLayout(LayoutType layoutType, boolean z) {
        Bitmap sourceBitmap = pictureBitmap;
        if (this.filteredBitmap != null) {
            sourceBitmap = this.filteredBitmap;
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            maskMirrorView.setIsHorizontalMirror(false);
            maskMirrorView.setIsVerticalMirror(false);
            Matrix matrix = new Matrix();
            // FOURTOPBOTTOM mirrors vertically, FOURBOTTOMTOP both ways and SIXRIGHTLEFT
            // horizontally; the no-op group leaves both flags cleared.
            if (layoutType == LayoutType.FOURRIGHTLEFT || this.layoutType == LayoutType.FOURBOTTOMBOTTOM) {
                this.maskMirrorView.setIsHorizontalMirror(true);
            } else if (layoutType == LayoutType.FOURTOPBOTTOM) {
                this.maskMirrorView.setIsVerticalMirror(true);
            } else if (layoutType == LayoutType.FOURBOTTOMTOP) {
                this.maskMirrorView.setIsHorizontalMirror(true);
                this.maskMirrorView.setIsVerticalMirror(true);
            } else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.SIXLEFTRIGHT) {
                // no-op
            } else if (layoutType == LayoutType.SIXRIGHTLEFT) {
                this.maskMirrorView.setIsHorizontalMirror(true);
            }
            this.maskMirrorView.setMirrorBitmap(sourceBitmap, true, null,2.5f);
        }
    }

    /**
     * Repeats sourceBitmap into a tileSize square starting at the origin, with tile counts rounded
     * up. For tileSize 960 and a 400px-wide source, (960+399)/400 = 3 columns, and the canvas
     * clips the last one. The source needs non-zero width and height, or the integer division
     * fails.
     */
    private Bitmap tileBitmap(Bitmap sourceBitmap, int tileSize) {
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();
        int tilesX = (tileSize + srcWidth - 1) / srcWidth;
        int tilesY = (tileSize + srcHeight - 1) / srcHeight;
        Bitmap result = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The outer loop draws row 0 of each column and the inner loop draws rows 1 onward.
        for (int x = 0; x < tilesX; x++) {
            float left = (float) (srcWidth * x);
            canvas.drawBitmap(sourceBitmap, left, 0.0f, null);
            for (int y = 1; y < tilesY; y++) {
                canvas.drawBitmap(sourceBitmap, left, (float) (srcHeight * y), null);
            }
        }
        return result;
    }

    /**
     * Produces a size×size square, either tiled or stretched without filtering depending on
     * tileEnabled; the caller owns and recycles the result.
     */
    public Bitmap tileOrScaleBitmap(Bitmap bitmap, int size) {
        if (tileEnabled) {
            return tileBitmap(bitmap, size);
        }
        return Bitmap.createScaledBitmap(bitmap, size, size, false);

    }



    /**
     * Re-applies mirror flags and the current picture through applyMirrorLayout without changing
     * the stored layoutType.
     */
    public void setPictureImageBitmap(LayoutType type) {
        applyMirrorLayout(type, false);

    }

    /**
     * Builds a width×width preview through mirrorProvider.getImageBitmap. The callback paints the
     * base according to backgroundMode and reports through the listener. If the loaded image is
     * null, the listener gets a fresh transparent square, and a load failure yields null.
     */
    public void renderPreview(final int width, final BitmapReadyListener paramOnBitmapReadyListener) {
        this.mirrorProvider.getImageBitmap(getContext(), new ImageBackground.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap paramBitmap) {
                Bitmap scaledBitmap = null;
                Bitmap outputBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                if (paramBitmap == null) {
                    if (paramOnBitmapReadyListener != null)
                        paramOnBitmapReadyListener.onBitmapReady(outputBitmap);
                    return;
                }
                final Paint paint = new Paint();
                paint.setDither(false);
                paint.setAntiAlias(true);
                final Canvas canvas = new Canvas(outputBitmap);
                // Painting fillColor first gives each mode a solid base; mode 1 then repaints the
                // same colour.
                canvas.drawColor(fillColor);
                if (backgroundMode == 1) {
                    canvas.drawColor(fillColor);
                } else if (backgroundMode == 2) {
                    // Mode 2 tiles or stretches the local image to width and recycles both that
                    // image and the intermediate after drawing, so the ImageBackground's bitmap is
                    // used up here.
                    if (localBackgroundRes != null) {
                        Bitmap localBitmap = ((ImageBackground) localBackgroundRes).getLocalImageBitmap();
                        Bitmap tiledOrScaled = tileOrScaleBitmap(localBitmap, width);
                        localBitmap.recycle();
                        canvas.drawBitmap(tiledOrScaled, 0.0F, 0.0F, paint);
                        tiledOrScaled.recycle();
                    }
                } else {
                    // center square crop of the source bitmap
                    int startX = 0;
                    int endX = sourceBitmap.getWidth();
                    int startY = 0;
                    int endY = sourceBitmap.getHeight();

                    // Takes the centred square of the source. A 1200x800 source gives startX =
                    // 200, endX = 1000 and the full height, and an 800x1200 source gives y from
                    // 200 to 1000. The square is drawn into 0..canvasSize rather than 0..width.
                    if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {
                        startX = (sourceBitmap.getWidth() - sourceBitmap.getHeight()) / 2;
                        endX = startX + sourceBitmap.getHeight();
                    } else {
                        startY = (sourceBitmap.getHeight() - sourceBitmap.getWidth()) / 2;
                        endY = startY + sourceBitmap.getWidth();
                    }

                    canvas.drawBitmap(
                            sourceBitmap,
                            new Rect(startX, startY, endX, endY),
                            new Rect(0, 0, canvasSize, canvasSize),
                            paint
                    );
                }

                if ((mirrorProvider != null) && (paramBitmap != null)) {
                    scaledBitmap = Bitmap.createScaledBitmap(paramBitmap, width, width, false);
                    if (scaledBitmap != paramBitmap) {
                        paramBitmap.recycle();
                    }

                    mirrorProvider.getBackground();
                    throw null;
                }
                if (paramOnBitmapReadyListener != null) {
                    paramOnBitmapReadyListener.onBitmapReady(outputBitmap);
                }
            }

            // A load failure is passed on as a null bitmap, which renderMirrorBitmap's listener
            // ignores.
            @Override
            public void onLoadFailed() {
                if (paramOnBitmapReadyListener != null) {
                    paramOnBitmapReadyListener.onBitmapReady(null);
                }
            }
        });
    }

    /**
     * Like tileBitmap, but fills the view's current width and height, so the view must already be
     * laid out. A 300x200 tile on a 1080x1350 view needs (1080+299)/300 = 4 columns and
     * (1350+199)/200 = 7 rows.
     */
    private Bitmap tileBackground(Bitmap bitmap) {
        int tileWidth = bitmap.getWidth();
        int tileHeight = bitmap.getHeight();
        int tilesX = (getWidth() + tileWidth - 1) / tileWidth;
        int tilesY = (getHeight() + tileHeight - 1) / tileHeight;
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int x = 0; x < tilesX; x++) {
            float left = (float) (tileWidth * x);
            canvas.drawBitmap(bitmap, left, 0.0f, null);
            for (int y = 1; y < tilesY; y++) {
                canvas.drawBitmap(bitmap, left, (float) (tileHeight * y), null);
            }
        }
        return result;
    }

    public void setImageBackground(ImageBackground imageBackground, boolean animate) {
        Bitmap localImageBitmap = imageBackground.getLocalImageBitmap();
        // FitType.TITLE tiles the local image over the view into a new bitmap; other fit types
        // show the resource's bitmap directly.
        if (imageBackground.getFitType() == ImageBackground.FitType.TITLE) {
            if (localImageBitmap != null && !localImageBitmap.isRecycled()) {
                // Tiling creates a bitmap owned here, whereas the other branch stores the
                // ImageBackground's own bitmap in the same field.
                backgroundBitmap = tileBackground(localImageBitmap);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
        } else {
            backgroundBitmap = localImageBitmap;
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                // Colour 0 removes the fallback colour, so transparent parts of the image do not
                // show it.
                bgImageView.setBackgroundColor(0);
                bgImageView.setImageBitmap(backgroundBitmap);
            }
        }
    }

    /**
     * Shows a caller-supplied background after setting backgroundIndex to -1. When keepCurrentMode
     * is true and the bitmap differs, resetBackground clears the view's old content and nulls the
     * field before the new bitmap is stored.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean keepCurrentMode) {
        backgroundIndex = -1;
        if (backgroundBitmap != bitmap) {
            if (keepCurrentMode) {
                resetBackground();
            }
            backgroundBitmap = bitmap;
        }
        // The drawable background and resource are cleared so that only the bitmap shows.
        bgImageView.setBackground(null);
        bgImageView.setImageResource(0);

        bgImageView.setImageBitmap(backgroundBitmap);

    }

    /**
     * Shows the delete icon when visible is true; the copy icon is turned off either way, and the
     * canvas is redrawn to show the change.
     */
    private void setImageTransformPanelVisible(boolean visible) {
        StickerView imageTransformPanel = stickerCanvasView.getImageTransformPanel();
        imageTransformPanel.setShowDeleteIcon(visible);
        imageTransformPanel.setShowCopyIcon(false);
        stickerCanvasView.invalidate();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view; posted
     * runnables run after the current event has been handled.
     */
    private Handler handler = new Handler();

    /**
     * Turns sticker touch on in a later loop pass rather than inside the current callback.
     */
    @Override
    public void enableStickerTouch() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(true);

            }
        });
    }

    /**
     * -1 marks a background set from a bitmap; resetBackground clears backgroundBitmap only in
     * that state.
     */
    private int backgroundIndex = -1;

    public MyStickerCanvasView_Framer getStickerCanvasView() {
        return stickerCanvasView;
    }

    /**
     * Replacing the canvas does not register this view as its callback; initView did that only for
     * the inflated canvas.
     */
    public void setStickerCanvasView(MyStickerCanvasView_Framer stickerCanvasView_framer) {
        this.stickerCanvasView = stickerCanvasView_framer;
    }

    /**
     * Renders the composition into a new bitmap targetSize wide, with height targetSize ×
     * aspectRatio rounded (1080 and 1.25 give 1080x1350). It asks maskMirrorView.renderMask for
     * the picture's share, draws it, and then draws flipped copies where the slices sit on screen.
     * Any overlay and the sticker canvas's result bitmap go on top. The caller owns the returned
     * bitmap.
     */
    public Bitmap renderMirrorBitmap(final int targetSize, float aspectRatio) {
        final Paint paint = new Paint();
        float targetWidth = targetSize;
        double scaledHeight = targetWidth * aspectRatio;
        final int outputHeight = (int) (scaledHeight + 0.5);
        Bitmap outputBitmap = Bitmap.createBitmap(targetSize, outputHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        if (layoutType == LayoutType.LEFTRIGHT || isThreeLayout()) {
            int halfWidth = (int) (targetWidth / 2.0f + 0.5f);
            Bitmap renderedMask = maskMirrorView.renderMask(halfWidth, outputHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                // A vertical flip followed by a 180° rotation about the origin is a horizontal
                // mirror; createBitmap moves the transformed result back to positive coordinates,
                // so it is drawn at x = maskWidth, the right half.
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask;
                // retry with smaller regions when the full copy fails
                try {
                    // Each copy starts at (0,0), so if a fallback is reached with a 540x1350 mask
                    // it yields the top-left 270x675 or 135x337 region, drawn into the right half.
                    flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth / 2, maskHeight / 2, flipMatrix, true);
                    } catch (Exception e2) {
                        try {
                            flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth / 4, maskHeight / 4, flipMatrix, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            flippedMask = null;
                        }
                    }
                }
                if (flippedMask != null) {
                    canvas.drawBitmap(flippedMask, (float) maskWidth, 0.0f, paint);
                    renderedMask.recycle();
                    flippedMask.recycle();
                }
            }
            // THREE layouts reload the foreground at export: setForwardImage rebuilds it at the
            // view width and composeBitmap fits it to the output size. The composed copy is
            // recycled when it is a new bitmap, and forwardImageView is left showing the reloaded
            // image.
            if (isThreeLayout()) {
                setForwardImage(forwardImagePath);
                Bitmap composedForward = BitmapUtils2.composeBitmap(forwardBitmap, targetSize, outputHeight, false, 0);
                canvas.drawBitmap(composedForward, 0.0f, 0.0f, paint);
                if (forwardBitmap != composedForward && composedForward != null && !composedForward.isRecycled()) {
                    composedForward.recycle();
                }
            }
        } else if (layoutType == LayoutType.RIGHTLEFT || isThreeReversedLayout()) {
            // Same steps as LEFTRIGHT with the picture drawn in the right half and its mirror on
            // the left; the fallback chain adds a fixed 100x100 region as its last attempt.
            int halfWidth = (int) (targetWidth / 2.0f + 0.5f);
            Bitmap renderedMask = maskMirrorView.renderMask(halfWidth, outputHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, (float) halfWidth, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask;
                // retry with smaller regions when the full copy fails
                try {
                    flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth / 2, maskHeight / 2, flipMatrix, true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth / 4, maskHeight / 4, flipMatrix, true);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            try {
                                flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, 100, 100, flipMatrix, true);
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                flippedMask = null;
                            }
                        }
                    }
                }
                if (flippedMask != null) {
                    canvas.drawBitmap(flippedMask, 0.0f, 0.0f, paint);
                }
                renderedMask.recycle();
                if (flippedMask != null) {
                    flippedMask.recycle();
                }
            }
            if (isThreeReversedLayout()) {
                setForwardImage(forwardImagePath);
                Bitmap composedForward = BitmapUtils2.composeBitmap(forwardBitmap, targetSize, outputHeight, false, 0);
                canvas.drawBitmap(composedForward, 0.0f, 0.0f, paint);
                if (forwardBitmap != composedForward && composedForward != null && !composedForward.isRecycled()) {
                    composedForward.recycle();
                }
            }
        } else if (layoutType == LayoutType.TOPBOTTOM) {
            // Picture in the top half and its vertical flip below, drawn at y = mask height; an
            // output 1350 high gives a 675-high mask.
            Bitmap renderedMask = maskMirrorView.renderMask(targetSize, (int) (outputHeight / 2.0f + 0.5f));
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                canvas.drawBitmap(flippedMask, 0.0f, (float) maskHeight, paint);
                renderedMask.recycle();
                flippedMask.recycle();
            }
        } else if (layoutType == LayoutType.BOTTOMTOP) {
            // Picture in the bottom half, drawn at halfHeight, with its vertical flip above it at
            // y = 0.
            int halfHeight = (int) (outputHeight / 2.0f + 0.5f);
            Bitmap renderedMask = maskMirrorView.renderMask(targetSize, halfHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, (float) halfHeight, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, renderedMask.getWidth(), renderedMask.getHeight(), flipMatrix, true);
                canvas.drawBitmap(flippedMask, 0.0f, 0.0f, paint);
                renderedMask.recycle();
                flippedMask.recycle();
            }
        } else if (layoutType == LayoutType.LEFTBOTTOM) {
            // Left half plus a 180°-rotated copy on the right, matching slice 1's rotation matrix
            // on screen.
            Bitmap renderedMask = maskMirrorView.renderMask((int) (targetWidth / 2.0f + 0.5f), outputHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, renderedMask.getHeight(), flipMatrix, true);
                canvas.drawBitmap(flippedMask, (float) maskWidth, 0.0f, paint);
                renderedMask.recycle();
                flippedMask.recycle();
            }
        } else if (layoutType == LayoutType.TOPRIGHT) {
            // Top half plus a 180°-rotated copy below it, matching TOPRIGHT's on-screen slice.
            Bitmap renderedMask = maskMirrorView.renderMask(targetSize, (int) (outputHeight / 2.0f + 0.5f));
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                canvas.drawBitmap(flippedMask, 0.0f, (float) maskHeight, paint);
                renderedMask.recycle();
                flippedMask.recycle();
            }
        } else if (layoutType == LayoutType.FOURLEFTRIGHT || layoutType == LayoutType.FOURRIGHTLEFT || layoutType == LayoutType.FOURTOPBOTTOM || layoutType == LayoutType.FOURBOTTOMTOP) {
            // 2x2 export: the mask quadrant top-left, a horizontal mirror top-right, a vertical
            // flip bottom-left and a 180° rotation bottom-right, matching the slice matrices. All
            // four variants share this grid and differ through the mask view's mirror flags.
            int halfWidth = (int) (targetWidth / 2.0f + 0.5f);
            int halfHeight = (int) (outputHeight / 2.0f + 0.5f);
            Bitmap renderedMask = maskMirrorView.renderMask(halfWidth, halfHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                float f3 = (float) maskWidth;
                canvas.drawBitmap(flippedMask, f3, 0.0f, paint);
                flippedMask.recycle();
                Matrix flipMatrix2 = new Matrix();
                flipMatrix2.postScale(1.0f, -1.0f);
                Bitmap flippedMask2 = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix2, true);
                float f = (float) maskHeight;
                canvas.drawBitmap(flippedMask2, 0.0f, f, paint);
                flippedMask2.recycle();
                Matrix flipMatrix3 = new Matrix();
                flipMatrix3.postRotate(180.0f);
                Bitmap flippedMask3 = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix3, true);
                canvas.drawBitmap(flippedMask3, f3, f, paint);
                flippedMask3.recycle();
                renderedMask.recycle();
            }
        } else if (layoutType == LayoutType.FOURTOPTOP || layoutType == LayoutType.FOURBOTTOMBOTTOM) {
            // One horizontal mirror serves both top-right and bottom-left, and the unflipped mask
            // repeats bottom-right, matching slices 1, 2 and 3 on screen.
            int halfWidth = (int) (targetWidth / 2.0f + 0.5f);
            int halfHeight = (int) (outputHeight / 2.0f + 0.5f);
            Bitmap renderedMask = maskMirrorView.renderMask(halfWidth, halfHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(1.0f, -1.0f);
                flipMatrix.postRotate(180.0f);
                int maskWidth = renderedMask.getWidth();
                int maskHeight = renderedMask.getHeight();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, maskHeight, flipMatrix, true);
                float f3 = (float) maskWidth;
                canvas.drawBitmap(flippedMask, f3, 0.0f, paint);
                float f = (float) maskHeight;
                canvas.drawBitmap(flippedMask, 0.0f, f, paint);
                flippedMask.recycle();
                canvas.drawBitmap(renderedMask, f3, f, paint);
                renderedMask.recycle();
            }
        } else if (layoutType == LayoutType.SIXLEFTRIGHT || layoutType == LayoutType.SIXRIGHTLEFT) {
            // Six cells: the mask tiles the left column and its horizontal mirror (scale -1, 1)
            // the right column, with rows thirdHeight apart; an output 1350 high gives rows at 0,
            // 450 and 900.
            int halfWidth = (int) (targetWidth / 2.0f + 0.5f);
            int thirdHeight = (int) (outputHeight / 3.0f + 0.5f);
            Bitmap renderedMask = this.maskMirrorView.renderMask(halfWidth, thirdHeight);
            if (renderedMask != null) {
                canvas.drawBitmap(renderedMask, 0.0f, 0.0f, paint);
                Matrix flipMatrix = new Matrix();
                flipMatrix.postScale(-1.0f, 1.0f);
                int maskWidth = renderedMask.getWidth();
                Bitmap flippedMask = Bitmap.createBitmap(renderedMask, 0, 0, maskWidth, renderedMask.getHeight(), flipMatrix, true);
                float f = (float) maskWidth;
                canvas.drawBitmap(flippedMask, f, 0.0f, paint);
                float f8 = (float) thirdHeight;
                canvas.drawBitmap(renderedMask, 0.0f, f8, paint);
                canvas.drawBitmap(flippedMask, f, f8, paint);
                float f7 = (float) (thirdHeight * 2);
                canvas.drawBitmap(renderedMask, 0.0f, f7, paint);
                canvas.drawBitmap(flippedMask, f, f7, paint);
                flippedMask.recycle();
                renderedMask.recycle();
            }
        }
        // The overlay is drawn with shapeAlpha and stretched over the whole output; a cached
        // overlayBitmap skips the preview request.
        if (mirrorProvider != null) {
            paint.setAlpha(shapeAlpha);
            if (overlayBitmap == null || overlayBitmap.isRecycled()) {
                renderPreview(targetSize, new BitmapReadyListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // A null preview from a load failure leaves the canvas unchanged; a drawn
                        // preview is recycled afterwards.
                        if (bitmap == null) return;
                        canvas.drawBitmap(
                                bitmap,
                                null,
                                new Rect(0, 0, targetSize, outputHeight),
                                paint
                        );
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
            } else {
                canvas.drawBitmap(overlayBitmap, null, new Rect(0, 0, targetSize, outputHeight), paint);
            }
        }
        // Stickers are drawn last so they sit above the mirror and overlay; they are stretched to
        // the full output size.
        Bitmap resultBitmap_framer = this.stickerCanvasView.getResultBitmap();
        // Drawn with no paint, so shapeAlpha does not apply to the stickers, and the canvas result
        // is stretched to the full output size.
        canvas.drawBitmap(
                resultBitmap_framer,
                new Rect(0, 0, resultBitmap_framer.getWidth(), resultBitmap_framer.getHeight()),
                new Rect(0, 0, targetSize, outputHeight),
                null
        );
        return outputBitmap;
    }

    /**
     * Toggles an image sticker's selection. Flags on StickerFlagView stickers are cleared first; a
     * sticker that was flagged is then deselected with touch off, otherwise it is flagged with
     * touch on. A text sticker becomes currentTextSticker with touch on. setTouchResult is posted
     * so it runs after the current dispatch.
     */
    @Override
    public void onStickerFocused(ImageSticker imageSticker) {
        if (imageSticker instanceof StickerFlagView) {
            currentImageSticker = (StickerFlagView) imageSticker;
            // The flag is read before the loop below clears it, because the toggle depends on the
            // earlier state.
            boolean oldFlag = currentImageSticker.getFlag();
            for (TransformSticker sticker : stickerCanvasView.getStickers()) {
                ImageSticker is = sticker.getImage();
                if (is instanceof StickerFlagView) {
                    ((StickerFlagView) is).setFlag(false);
                }
            }
            // A second focus on a selected sticker deselects it, and sticker touch is turned off.
            if (oldFlag) {
                stickerCanvasView.deselectAll();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(false);
                    }
                });
            } else {
                currentImageSticker.setFlag(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        } else if (imageSticker instanceof TextSticker) {
            currentTextSticker = (TextSticker) imageSticker;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.setTouchResult(true);
                }
            });
        }
    }

    @Override
    public void onStickerMoveStart(ImageSticker imageSticker) {

    }

    @Override
    public void onStickerEdited(ImageSticker imageSticker) {
    }

    @Override
    public void onStickerFocusLost(ImageSticker imageSticker) {
    }

    @Override
    public void onStickerTouched(ImageSticker imageSticker) {
    }

    /**
     * Sets the transform panel for the kind selected: flip icon on for image stickers and off for
     * text, copy icon off in both cases. A text selection is stored in sticker, which
     * getselectsticker returns.
     */
    @Override
    public void onStickerSelected(ImageSticker imageSticker) {
        imageTransformPanel = stickerCanvasView.getImageTransformPanel();
        imageTransformPanel.setShowCopyIcon(false);
        if (imageSticker instanceof StickerFlagView) {
            imageTransformPanel.setShowFlipIcon(true);
            currentImageSticker = (StickerFlagView) imageSticker;
        } else if (imageSticker instanceof TextSticker) {
            imageTransformPanel.setShowFlipIcon(false);
            sticker = (TextSticker) imageSticker;
        }
    }

    /**
     * Deselects everything on the canvas, drops both current sticker references and clears the
     * flags; touch is turned off 200 ms later rather than at once.
     */
    @Override
    public void onStickerCleared() {
        stickerCanvasView.deselectAll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerCanvasView.setTouchResult(false);
            }
        }, 200);

        currentImageSticker = null;
        sticker = null;

        deselectAllStickers();
    }

    /**
     * Euclidean distance between pointers 0 and 1, so points (0,0) and (3,4) give 5; MotionEvent
     * throws when index 1 is missing.
     */
    private float calculateDistance(MotionEvent paramMotionEvent) {
        float f1 = paramMotionEvent.getX(0) - paramMotionEvent.getX(1);
        float f2 = paramMotionEvent.getY(0) - paramMotionEvent.getY(1);
        return (float) Math.sqrt((f1 * f1 + f2 * f2));
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point.
     */
    private void calculateMidpoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, from atan2, in the range (-180,
     * 180].
     */
    private float calculateRotation(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }

    /**
     * Re-adds the current image sticker's bitmap with the centre, hidden flag and mode saved by
     * the last addSticker. The saved centre already includes the +8 offset, so a sticker added at
     * (100,100) is re-added at (108,108) and saved as (116,116).
     */
    @Override
    public void refreshCurrentSticker() {
        if (currentImageSticker != null) {
            addSticker(currentImageSticker.getBitmap(), stickerCenterX, stickerCenterY, stickerFlipped, stickerMode);
        }
    }

    /**
     * Rebuilds the current text sticker's bitmap and adds it to the canvas at its size; exceptions
     * are printed rather than thrown.
     */
    public void refreshTextSticker() {
        try {
            if (currentTextSticker != null) {
                currentTextSticker.rebuild();
                stickerCanvasView.addTextSticker(currentTextSticker.getBitmap(), currentTextSticker.getSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified with true when a slice or the picture view is pressed.
     */
    public interface TouchStateListener {
        void onTouchStateChanged(boolean isTouching);
    }

    /**
     * Optional; the touch handlers check it for null before calling it.
     */
    public TouchStateListener touchStateListener;

    /**
     * Gesture state shared by the slice listeners: 0 before any touch, 1 dragging, 2 after a
     * pointer lifts, 3 pinching.
     */
    int touchMode = 0;
    PointF lastTouchPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spread at the previous pinch step; it starts at 1 and is overwritten with the real
     * spread when a second pointer goes down.
     */
    float pinchDistance = 1.0F;
    float rotationAngle;

    /**
     * Opens the text editor with the sticker's content only when the hosting Context is a
     * TextPanel; otherwise the change is ignored.
     */
    @Override
    public void onTextStickerChanged(ImageSticker imageSticker) {
        if (imageSticker instanceof TextSticker) {
            if (textPanel != null) {
                currentTextSticker = (TextSticker) imageSticker;
                textPanel.showTextEditor(currentTextSticker.getTextContent());
            }
        }
    }
    /**
     * Arguments of the last addSticker call, replayed by refreshCurrentSticker; the centre is
     * stored with 8 added on each axis.
     */
    float stickerCenterX;
    float stickerCenterY;
    boolean stickerFlipped;
    int stickerMode;
    /**
     * Transparent border in pixels added on each side of an image sticker's bitmap.
     */
    private int stickerPadding = 5;
    /**
     * Adds an image sticker near (centerX, centerY). It clears other flags, shrinks the bitmap if
     * it exceeds the sticker's size, pads it, picks a display scale and hands three matrices to
     * the canvas. The new sticker becomes current and flagged, and focus and touch follow on the
     * next loop pass. The finally block sets the panel to flip on and copy off even when an
     * exception was thrown.
     */
    public void addSticker(Bitmap bitmap, float centerX, float centerY, boolean flipped, int mode) {

        this.stickerCenterX = centerX + 8.0F;
        this.stickerCenterY = centerY + 8.0F;
        this.stickerFlipped = flipped;
        this.stickerMode = mode;
        try {
            deselectAllStickers();
            StickerFlagView sticker = new StickerFlagView(getWidth());
            sticker.setHidden(flipped);
            sticker.setFlag(true);
            double ratioX = 1.0D;
            double ratioY = 1.0D;
            // Each axis steps down to 0.8 and then 0.6 when the padded bitmap exceeds the
            // sticker's base size (width) or size (height). With base size 500 and width 600, 610
            // exceeds 500, but 610 × 0.8 = 488 fits, so ratioX stays 0.8.
            if (sticker.getBaseSize() < (bitmap.getWidth() + (stickerPadding * 2)) * ratioX) {
                ratioX = 0.8D;
                if (sticker.getBaseSize() < (bitmap.getWidth() + (stickerPadding * 2)) * ratioX) {
                    ratioX = 0.6D;
                }
            }
            if (sticker.getSize() < (bitmap.getHeight() + (stickerPadding * 2)) * ratioY) {
                ratioY = 0.8D;
                if (sticker.getSize() < (bitmap.getHeight() + (stickerPadding * 2)) * ratioY) {
                    ratioY = 0.6D;
                }
            }
            // The two ratios combine into one uniform scale, so 0.8 × 0.6 gives 0.48; the double
            // becomes a float by way of its string form.
            if (Float.valueOf(ratioX * ratioY + "").floatValue() < 1.0F) {
                bitmap = BitmapUtils2.scaleBitmap(bitmap, Float.valueOf(ratioX * ratioY + "").floatValue());
            }
            // Padding goes on every side, so a 200x100 bitmap becomes 210x110 with the image drawn
            // at (5,5).
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth() + (stickerPadding * 2),
                    bitmap.getHeight() + (stickerPadding * 2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(bitmap, stickerPadding, stickerPadding, null);

            sticker.setBitmap(outputBitmap);

            float scale = 1.0F;
            // Mode 1 keeps scale 1. Other modes fit the longer side to half the sticker's size, so
            // base size 800 and a 400x200 bitmap give 800 / 2 / 400 = 1.0.
            if (mode != 1) {
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    scale = sticker.getBaseSize() / 2.0F / bitmap.getWidth();
                } else {
                    scale = sticker.getSize() / 2.0F / bitmap.getHeight();
                }
            }
            // This overrides any earlier choice: an output narrower than 300px is displayed at
            // 1.4.
            if (outputBitmap.getWidth() < 300) {
                scale = 1.4F;
            }

            Matrix matrix = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrix3 = new Matrix();
            matrix3.postScale(scale, scale);
            // The offset uses integer halves of the possibly shrunk, unpadded bitmap, so centre
            // (500,400) and a 201x100 bitmap translate by (400,350).
            matrix2.postTranslate(centerX - bitmap.getWidth() / 2, centerY - bitmap.getHeight() / 2);
            currentImageSticker = sticker;
            stickerCanvasView.addSticker(sticker, matrix, matrix2, matrix3);
            if (stickerCanvasView.getVisibility() != VISIBLE) {
                stickerCanvasView.setVisibility(VISIBLE);
            }
            stickerCanvasView.refreshSelection();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);
                    stickerCanvasView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            imageTransformPanel = stickerCanvasView.getImageTransformPanel();
            imageTransformPanel.setShowFlipIcon(true);
            imageTransformPanel.setShowCopyIcon(false);
        }
    }
    /**
     * Adds a brush stroke as a sticker with no padding or fit checks. A scaleFromX of -1 keeps the
     * scale at 1; otherwise the scale is the smaller of view width / scaleFromX and view height /
     * scaleFromY. A 1080x1350 view with 540 and 900 therefore gives min(2.0, 1.5) = 1.5.
     */
    public void addBrushSticker(Bitmap bitmap, float centerX, float centerY, float scaleFromX, float scaleFromY) {
        try {
            this.stickerCenterX = centerX + 8.0F;
            this.stickerCenterY = 8.0F + centerY;
            deselectAllStickers();
            StickerFlagView sticker = new StickerFlagView(getWidth());
            sticker.setHidden(false);
            sticker.setFlag(true);

            float scale = 1.0F;
            if (scaleFromX != -1) {

                float scaleFactorX = getWidth() / scaleFromX;
                float scaleFactorY = getHeight() / scaleFromY;
                scale = Math.min(scaleFactorX, scaleFactorY);

            }
            float scaleFactor = scale;
            // large bitmaps are stored at half scale
            if (bitmap.getWidth() * bitmap.getHeight() > 1000000 || (bitmap.getWidth() > (PicGridBaseApplication.density * 240.0F) && bitmap.getHeight() > (PicGridBaseApplication.density * 240.0F))) {
                // With density 3 the side threshold is 720px, so an 800x800 bitmap (640,000
                // pixels, under the area limit) is still halved by the side test.
                scale = scaleFactor / 2.0f;
            }

            Bitmap scaledBitmap;
            // When the scale was not halved, the bitmap is copied at its own size and scale is not
            // applied to it; only the halved path redraws it through a scale matrix.
            if (scale == scaleFactor) {
                scaledBitmap = bitmap.copy(bitmap.getConfig(), true);
            } else {
                scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                canvas.drawBitmap(bitmap, matrix, null);
            }

            if (scaledBitmap != null) {
                sticker.setBitmap(scaledBitmap);
                sticker.type = "brush";

                Matrix rotateMatrix = new Matrix();
                Matrix translateMatrix = new Matrix();
                Matrix scaleMatrix = new Matrix();

                float finalCenterX;
                float finalCenterY;
                // Half-scale storage is scaled back up in the matrix by a factor of two, so it
                // appears at full size.
                if (scale == scaleFactor / 2.0f) {
                    // The halved path sets a 2x display scale and offsets the centre by half the
                    // stored bitmap's size; the other path multiplies the centre by scaleFactor
                    // instead.
                    scaleMatrix.postScale(2.0f, 2.0f);
                    finalCenterX = centerX + scaledBitmap.getWidth() / 2;
                    finalCenterY = centerY + scaledBitmap.getHeight() / 2;
                } else {
                    finalCenterX = centerX * scaleFactor;
                    finalCenterY = centerY * scaleFactor;
                }
                translateMatrix.postTranslate(finalCenterX, finalCenterY);

                currentImageSticker = sticker;

                stickerCanvasView.addSticker(sticker, rotateMatrix, translateMatrix, scaleMatrix);
                if (stickerCanvasView.getVisibility() != VISIBLE) {
                    stickerCanvasView.setVisibility(VISIBLE);
                }
                stickerCanvasView.refreshSelection();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stickerCanvasView.invalidate();
                        stickerCanvasView.findFocus();
                        stickerCanvasView.setSelected(true);
                        stickerCanvasView.setTouchResult(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new EffectGroup from the filter type with each filter's intensity set, and runs it
     * on the unfiltered pictureBitmap through BlurHelper.blurWithCallback. The result replaces
     * filteredBitmap, recycling the old one unless it is the picture, and the mirror layout is
     * then re-applied. A null filterSticker only clears currentFilterRes.
     */
    public void applyFilter(FilterSticker filterSticker, float intensity) {
        currentFilterRes = filterSticker;
        if (currentFilterRes != null) {
            final EffectGroup effectGroup = new EffectGroup();
            // The factory's result is cast to EffectGroup, and its filters move into the new group
            // after setIntensity.
            EffectGroup effectGroup2 = (EffectGroup) FilterFactory.createFilter(getContext(), currentFilterRes.getFilterType());
            for (final BaseFilter filter : effectGroup2.getFilters()) {
                filter.setIntensity(intensity);
                effectGroup.addFilter(filter);
            }
            BlurHelper.blurWithCallback(pictureBitmap, effectGroup, new BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    // The old filtered copy is freed only if it is a separate, live bitmap, so a
                    // filter result that is the picture object itself is not recycled.
                    if ((filteredBitmap != null) && (filteredBitmap != pictureBitmap) && (!filteredBitmap.isRecycled())) {
                        filteredBitmap.recycle();
                    }
                    filteredBitmap = null;
                    filteredBitmap = bitmap;
                    setFilterBitmapNoReset(filteredBitmap);
                }
            });
        }
    }

    /**
     * Inverted: enabling the panel hides the delete icon, and disabling it shows the icon.
     */
    public void setTransformPanelEnabled(boolean enabled) {
        setImageTransformPanelVisible(!enabled);
    }

    /**
     * Turns off the flip and copy icons on the current transform panel.
     */
    public void resetTransformPanel() {
        imageTransformPanel = stickerCanvasView.getImageTransformPanel();
        imageTransformPanel.setShowFlipIcon(false);
        imageTransformPanel.setShowCopyIcon(false);
    }

    /**
     * Removes the given sticker or, for null, the canvas's pending one. Text stickers are released
     * and the matching current reference is cleared; selection, touch and flags are then reset.
     */
    @Override
    public void removeSticker(ImageSticker imageSticker) {
        ImageSticker toRemove = imageSticker;
        if (toRemove == null) {
            toRemove = stickerCanvasView.getCurRemoveSticker();
        }
        if (toRemove instanceof StickerFlagView) {
            currentImageSticker = (StickerFlagView) toRemove;
            currentImageSticker.getBitmap();
            currentImageSticker = null;
        } else if (toRemove instanceof TextSticker) {
            ((TextSticker) toRemove).release();
            currentTextSticker = null;
        }
        stickerCanvasView.clearSelection();
        stickerCanvasView.setTouchResult(false);
        deselectAllStickers();
    }

    /**
     * Fills a new 200x200 bitmap with the selector's colour and shows it, falling back from
     * ARGB_8888 to RGB_565 on OutOfMemoryError. The field is assigned before setBackgroundBitmap
     * runs, so its identity check sees the same bitmap and resetBackground is skipped.
     */
    public void setBackgroundColor(ColorSelector colorSelector) {
        try {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (this.backgroundBitmap != null) {
            backgroundColor = colorSelector.getColor2();
        }
        this.backgroundBitmap.eraseColor(backgroundColor);
        setBackgroundBitmap(this.backgroundBitmap, true);
    }

    /**
     * Applies a background resource by type: colour, image, blur or cached bitmap. Each branch
     * also needs the stored backGroundRes to be non-null, which setBackGroundRes ensures by
     * assigning it first. The tint view is hidden first and shown again only for a blur with a
     * pattern.
     */
    public void setBackground(BackgroundRes backgroundRes) {
        if (this.img_bg_filter != null) {
            this.img_bg_filter.setVisibility(View.GONE);
        }
        if ((this.backGroundRes != null) && ((backgroundRes instanceof ColorSelector))) {
            setBackgroundColor((ColorSelector) backgroundRes);
        } else if ((this.backGroundRes != null) && ((backgroundRes instanceof ImageBackground))) {
            setImageBackground((ImageBackground) backgroundRes, true);
        } else if ((this.backGroundRes != null) && ((backgroundRes instanceof BlurBgRes))) {
            BlurBgRes blurBgRes = (BlurBgRes) backgroundRes;
            this.backgroundBitmap = blurBgRes.getBlurredBitmap();
            if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
            if (blurBgRes.getPattern() != null) {
                // Masking with 0x55ffffff keeps the RGB bits and limits the alpha byte to the bits
                // of 0x55, so an opaque pattern colour becomes a 0x55-alpha tint over the blur.
                this.img_bg_filter.setBackgroundColor(blurBgRes.getPattern().getColor2() & 0x55ffffff);
                this.img_bg_filter.setVisibility(View.VISIBLE);
            }
        } else if ((this.backGroundRes != null) && ((backgroundRes instanceof CachedBgRes))) {
            // A cached bitmap is shown as it is, without tiling, and the fallback colour is
            // cleared behind it.
            this.backgroundBitmap = ((CachedBgRes) backgroundRes).getBitmap();
            if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
                this.bgImageView.setBackgroundColor(0);
                this.bgImageView.setImageBitmap(this.backgroundBitmap);
            }
        }
    }

    /**
     * Tint layer over the background; setBackground hides it and shows it again only for a blur
     * that carries a pattern.
     */
    ImageView img_bg_filter;

    /**
     * Stores the resource before applying it, which lets setBackground's non-null checks pass for
     * any non-null argument.
     */
    public void setBackGroundRes(BackgroundRes backgroundRes) {
        this.backGroundRes = backgroundRes;
        setBackground(this.backGroundRes);
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * Only stores the value; call updateSize afterwards to re-place the parts, re-send the picture
     * and reload the foreground.
     */
    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Returns the text sticker last selected through onStickerSelected, or null after a clear.
     */
    public TextSticker getselectsticker() {
        return this.sticker;
    }

    private TextSticker sticker;

}
