/*
 * Stacks a background image view, a mirror view and a sticker canvas, lets the user place picture
 * and text stickers, and renders the layers into one output bitmap. Background resources arrive
 * through setBackGroundRes, which chooses a branch by resource type and stores the chosen bitmap
 * in backgroundBitmap; createResultBitmap later stretches that field over the output. The sticker
 * canvas calls back through the listener methods, which keep currentPicture, currentText and
 * selectedText in step and switch the canvas's touch result on or off, mostly through posts to the
 * handler. initView runs from the constructor and must come first, since it inflates the layout
 * and binds every view field.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.lib.instatextview.text.sticker.core.TextSticker;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;
import com.garreza.grid.photo.collage.editor.stickers.touch.SelectionListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerEventListener;
import com.garreza.grid.photo.collage.editor.stickers.touch.StickerView;
import com.garreza.grid.photo.collage.editor.stickers.view.MyStickerCanvasView;
import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;
import com.garreza.grid.photo.collage.editor.stickers.view2.TransformSticker;
import com.garreza.grid.photo.collage.editor.view.Drawborderimg;
import com.garreza.grid.photo.collage.editor.view.MyStickerCanvasView_Framer;
import com.garreza.grid.photo.collage.editor.view.TextPanel;
import com.garreza.grid.photo.collage.editor.widget.StickerFlagView;
import com.garreza.grid.photo.collage.editor.widget.bg.BlurBgRes;
import com.garreza.grid.photo.collage.editor.widget.bg.CachedBgRes;

import java.util.Iterator;

public class MirrorOperationView extends RelativeLayout implements SelectionListener, StickerEventListener {
    /**
     * Bound from the layout; its height-to-width ratio also sets the aspect of the bitmap built by
     * createResultBitmap.
     */
    Drawborderimg bgImageView;


    /**
     * Passes the bitmap straight to the mirror view; this class keeps no reference to it.
     */
    public void setPictureImageBitmap(Bitmap result) {
        mirror_view.setPictureImageBitmap(result);
    }


    public  void setImageBackground(ImageBackground imageBackground,boolean hasNestScroll)
    {

        Bitmap b = imageBackground.getLocalImageBitmap();

        // The TITLE branch tiles to this view's current size, so it needs the view laid out: with
        // a zero width or height, Bitmap.createBitmap in tileBitmap throws.
        if(imageBackground.getFitType() == ImageBackground.FitType.TITLE) {
            if (b != null && !b.isRecycled()) {
                this.backgroundBitmap = tileBitmap(b);

                bgImageView.setImageBitmap(backgroundBitmap);

            }
        } else {

            this.backgroundBitmap = b;
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                bgImageView.setBackgroundColor(Color.TRANSPARENT);
                bgImageView.setImageBitmap(backgroundBitmap);
            }

        }

    }

    // Repeats the source bitmap over the whole size of this view.
    private Bitmap tileBitmap(Bitmap source) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        // Ceiling division, so a partial tile covers the right and bottom edges and is clipped by
        // the bitmap bounds. Example: a 1080x1920 view with a 500x500 tile gives (1080+499)/500 =
        // 3 columns and (1920+499)/500 = 4 rows, so 12 draws.
        int mul = (getWidth() + srcWidth - 1)/ srcWidth;
        int row = (getHeight() + srcHeight - 1)/srcHeight;
        Bitmap dest = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);

        // For each column, row 0 is drawn first and the inner loop then adds rows 1 to row-1 below
        // it.
        for(int i = 0; i < mul; ++i) {
            float x = i * srcWidth;
            float y = 0;
            canvas.drawBitmap(source, x, y,null);
            for(int r = 1; r < row; ++r) {
                y = r * srcHeight;
                canvas.drawBitmap(source, x, y, null);
            }
        }

        return dest;
    }

    MyStickerCanvasView_Framer surfaceView;

    MirrorView mirror_view;
    ImageView img_bg_filter;
    private StickerView transformPanel;
    private int backgroundColor;
    private BackgroundRes backgroundRes;
    private Bitmap backgroundBitmap;

    private StickerFlagView currentPicture;
    private TextSticker currentText;
    private TextSticker selectedText;
    private TextPanel textPanel;


    public MirrorOperationView(Context context) {
        this(context, null);
    }

    public MirrorOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BackgroundRes getBackGroundRes() {
        return backgroundRes;
    }

    /**
     * Stores the resource before applying it, because every branch in setBackground needs
     * this.backgroundRes to be non-null.
     */
    public void setBackGroundRes(BackgroundRes backGroundRes) {
        this.backgroundRes = backGroundRes;
        setBackground(this.backgroundRes);
    }

    /**
     * The filter overlay is hidden first and is shown again only by the blurred branch. If
     * this.backgroundRes is null, or the type matches no branch, the overlay is hidden and nothing
     * else changes.
     */
    public void setBackground(BackgroundRes backGroundRes) {
        if (this.img_bg_filter != null) {
            this.img_bg_filter.setVisibility(View.GONE);
        }
        if ((this.backgroundRes != null) && (((backGroundRes instanceof ColorSelector)))) {

            setBackgroundColor((ColorSelector) backGroundRes);
        } else {
            if ((this.backgroundRes != null) && ((backGroundRes instanceof ImageBackground))) {

                ImageBackground imageBackground = (ImageBackground) backGroundRes;
                setImageBackground(imageBackground, true);

            } else if ((this.backgroundRes != null) && ((backGroundRes instanceof BlurBgRes))) {
                BlurBgRes cachedBgRes = (BlurBgRes) backGroundRes;
                this.backgroundBitmap = cachedBgRes.getBlurredBitmap();
                if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
                    this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
                    this.bgImageView.setImageBitmap(this.backgroundBitmap);
                }

                // Without a pattern the overlay stays hidden. The mask keeps the RGB bits and ANDs
                // the alpha with 0x55, so opaque red 0xFFFF0000 becomes 0x55FF0000, about one
                // third opaque.
                if (cachedBgRes.getPattern() != null) {
                    // Pattern color drawn semi-transparent over the blurred background.
                    int color = 0x55FFFFFF & cachedBgRes.getPattern().getColor2();
                    this.img_bg_filter.setBackgroundColor(color);
                    this.img_bg_filter.setVisibility(View.VISIBLE);
                }
            } else if ((this.backgroundRes != null) && ((backGroundRes instanceof CachedBgRes))) {
                CachedBgRes cachedBgRes = (CachedBgRes) backGroundRes;
                this.backgroundBitmap = cachedBgRes.getBitmap();
                if ((this.backgroundBitmap != null) && (!this.backgroundBitmap.isRecycled())) {
                    this.bgImageView.setBackgroundColor(Color.TRANSPARENT);
                    this.bgImageView.setImageBitmap(this.backgroundBitmap);
                }
            }
        }
    }

    /**
     * Fills a small 200x200 bitmap with the color; the image view and createResultBitmap both
     * stretch it to their own size. The RGB_565 retry uses 2 bytes per pixel instead of 4.
     */
    public void setBackgroundColor(ColorSelector bgRes) {
        try {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            this.backgroundBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }

        if (this.backgroundBitmap != null) {

            this.backgroundColor = bgRes.getColor2();


        }

        this.backgroundBitmap.eraseColor(this.backgroundColor);

        // backgroundBitmap already holds the new bitmap here, so setBackgroundBitmap sees the same
        // reference and skips clearBackgroundImage.
        setBackgroundBitmap(this.backgroundBitmap, true);
    }

    /**
     * Resets lockedIndex first so that clearBackgroundImage, when needReset calls it, drops the
     * old backgroundBitmap; the old image is cleared only when a different bitmap arrives.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean needReset) {
        this.lockedIndex = -1;
        if (this.backgroundBitmap != bitmap) {
            if (needReset) {
                clearBackgroundImage();
            }

            this.backgroundBitmap = bitmap;
        }

        // Clears any background drawable and image resource so that only the bitmap set next is
        // shown.
        this.bgImageView.setBackground(null);

        this.bgImageView.setImageResource(0);
        this.bgImageView.setImageBitmap(this.backgroundBitmap);
    }

    /**
     * Arguments of the last addPictureSticker call, replayed by refreshCurrentSticker.
     */
    int mirrorType;
    boolean mirrored;
    float offsetX,offsetY;
    /**
     * Builds a StickerFlagView from the bitmap: shrinks it, adds a transparent border, picks a
     * display scale, centers it on the offsets, adds it to the canvas and marks it as the only
     * flagged picture. b sets whether the sticker is hidden.
     */
    public void addPictureSticker(Bitmap result, float offsetX, float offsetY, boolean b,int mirrorType) {
        // The stored offsets are shifted by 8 so that copies made through refreshCurrentSticker land
        // slightly apart. The translation below uses the unshifted parameters.
        this.offsetX = offsetX+8;
        this.offsetY = offsetY+8;
        this.mirrored = b;
        this.mirrorType = mirrorType;
        try {


            deselectAllPictures();

            // The sticker is built from this view's width; its base size and size are used below
            // as the width and height limits.
            StickerFlagView stickerFlagView = new StickerFlagView(getWidth());
            stickerFlagView.setHidden(b);
            stickerFlagView.setFlag(true);


            // Shrink the picture step by step until its padded size fits the sticker area.
            Double SCALE1 = 1.0;
            Double SCALE2 = 1.0;

            // Each axis may shrink to 0.8 and then to 0.6. Example: padding 5, width 1000, base
            // size 900: 1010 > 900 gives 0.8, and 808 fits, so SCALE1 stays 0.8.
            if ((result.getWidth() + (padding * 2)) * SCALE1 > (stickerFlagView.getBaseSize())) {
                SCALE1 = 0.8;
                if ((result.getWidth() + (padding * 2)) * SCALE1 > (stickerFlagView.getBaseSize())) {
                    SCALE1 = 0.6;

                }
            }

            if ((result.getHeight() + (padding * 2)) * SCALE2 > (stickerFlagView.getSize())) {
                SCALE2 = 0.8;
                if ((result.getHeight() + (padding * 2)) * SCALE2 > (stickerFlagView.getSize())) {
                    SCALE2 = 0.6;
                }
            }

            // Both factors are multiplied and applied to both sides, so the product falls between
            // 0.36 and 1; for example 0.8 and 0.6 scale the picture by about 0.48. The string
            // round trip converts the double to a float.
            if (Float.valueOf(SCALE1 * SCALE2 + "") < 1) {
                result = BitmapUtils2.scaleBitmap(result, Float.valueOf(SCALE1 * SCALE2 + ""));
            }


            // Adds a border of padding pixels on each side, so 400x300 becomes 410x310 with the
            // picture drawn at (5,5).
            Bitmap real = Bitmap.createBitmap(result.getWidth() + (padding * 2), result.getHeight() + (padding * 2), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(real);
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            c.drawBitmap(result, padding, padding, null);

            stickerFlagView.setBitmap(real);


            float ratio = 1.0f;

            // Except for mirror type 1, the longer side is scaled to half the limit. Example: a
            // 600x400 picture with base size 1000 gives 500/600, about 0.83.
            if (mirrorType != 1) {
                if (result.getWidth() > result.getHeight()) {


                    ratio = (stickerFlagView.getBaseSize() / 2.0f) / result.getWidth();

                } else {
                    ratio = (stickerFlagView.getSize() / 2.0f) / result.getHeight();

                }
            }


            // Overrides any ratio above: a padded width under 300, for example 210, always gets
            // 1.4.
            if (real.getWidth() < 300 ) {
                ratio = 1.4f;
            }

            Matrix matrix = new Matrix();
            Matrix scaleMatrix = new Matrix();
            Matrix tranMatrix = new Matrix();

            scaleMatrix.postScale(ratio, ratio);
            // Centers the unpadded picture on the offsets using integer half sizes; a width of 400
            // at offsetX 500 puts the left edge at 300.
            tranMatrix.postTranslate(offsetX - (result.getWidth() / 2), offsetY - (result.getHeight() / 2));
            currentPicture = stickerFlagView;
            surfaceView.addSticker(stickerFlagView, matrix, tranMatrix, scaleMatrix);
            if (this.surfaceView.getVisibility() != View.VISIBLE)
                this.surfaceView.setVisibility(View.VISIBLE);

            this.surfaceView.refreshSelection();


            // Posted so that selection and touch are set after the current layout and event pass
            // has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.invalidate();
                    surfaceView.findFocus();
                    surfaceView.setSelected(true);
                    surfaceView.setTouchResult(true);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even if building the sticker failed, so the transform panel always ends
            // with the flip icon shown and the copy icon hidden.
            transformPanel = surfaceView.getImageTransformPanel();
            transformPanel.setShowFlipIcon(true);
            transformPanel.setShowCopyIcon(false);
        }
    }

    /**
     * ButterKnife.bind fills mirror_view, surfaceView, bgImageView and img_bg_filter, and
     * surfaceView is used right after, so binding must come before the canvas setup. This view is
     * registered as the canvas's sticker callback.
     */
    void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirror_operation, this, true);
        ButterKnife.bind(this);





        surfaceView.initCanvas();
        surfaceView.setVisibility(View.VISIBLE);

        surfaceView.setStickerCallBack(MirrorOperationView.this);

        transformPanel = surfaceView.getImageTransformPanel();
        transformPanel.setShowFlipIcon(true);
    }

    /**
     * The bitmap is recycled before the references are cleared, and the default color is shown in
     * its place. backgroundBitmap is dropped only while lockedIndex is -1, which
     * setBackgroundBitmap sets just before calling here.
     */
    private void clearBackgroundImage() {
        BitmapUtils2.recycleImageView(bgImageView);

        bgImageView.setImageBitmap(null);
        bgImageView.setImageResource(0);
        bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.mirror_bg_default));
        if(lockedIndex == -1) {
            backgroundBitmap = null;
        }
    }

    private int padding = 5;
    private Handler handler = new Handler();

    /**
     * Every canvas entry is cast to TransformSticker; only picture stickers have their flag
     * cleared, while text stickers are left alone.
     */
    private void deselectAllPictures() {
        Iterator localIterator = this.surfaceView.getStickers().iterator();


        while (localIterator.hasNext()) {
            ImageSticker localTransformSticker = ((TransformSticker) localIterator.next()).getImage();
            if ((localTransformSticker instanceof StickerFlagView))
                ((StickerFlagView) localTransformSticker).setFlag(false);
        }
    }


    public MyStickerCanvasView getSurfaceView() {
        return this.surfaceView;
    }

    public TextSticker getselectsticker() {
        return selectedText;
    }


    @Override
    public void onStickerCleared() {


        // Deselection happens at once, but touch is switched off only after 200 ms.
        surfaceView.deselectAll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(false);
            }
        }, 200);

        currentPicture = null;
        selectedText = null;
        deselectAllPictures();
    }

    @Override
    public void refreshCurrentSticker() {

        if (currentPicture != null) {
            addPictureSticker(currentPicture.getBitmap(), this.offsetX, this.offsetY,this.mirrored,this.mirrorType);
        }
    }

    @Override
    public void onStickerFocused(ImageSticker stickerView) {

        if ((stickerView instanceof StickerFlagView)) {

            currentPicture = (StickerFlagView) stickerView;
            // The flag must be read before deselectAllPictures clears it. Focusing an already
            // flagged picture deselects everything and switches touch off; otherwise that picture
            // becomes the only flagged one and touch is switched on.
            boolean newFlag = currentPicture.getFlag();


            deselectAllPictures();


            if (newFlag) {
                surfaceView.deselectAll();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(false);
                    }
                });
            } else {
                currentPicture.setFlag(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setTouchResult(true);
                    }
                });
            }
        } else if ((stickerView instanceof TextSticker)) {
            currentText = (TextSticker) stickerView;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    surfaceView.setTouchResult(true);
                }
            });
        }
    }

    @Override
    public void enableStickerTouch() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                surfaceView.setTouchResult(true);
            }
        });
    }

    /**
     * A null argument means the sticker the canvas has pending for removal. Text stickers are
     * released; touch is then switched off at once rather than by a post.
     */
    @Override
    public void removeSticker(ImageSticker stickerView) {

        if (stickerView==null) stickerView = surfaceView.getCurRemoveSticker();
        if ((stickerView instanceof StickerFlagView)) {

            currentPicture = (StickerFlagView) stickerView;
            currentPicture.getBitmap();
            currentPicture = null;

        } else if ((stickerView instanceof TextSticker)) {
                 ((TextSticker) stickerView).release();
                 currentText = null;

        }
        surfaceView.removeSelectedSticker();

        surfaceView.setTouchResult(false);
        deselectAllPictures();
    }



    @Override
    public void onTextStickerChanged(ImageSticker stickerView) {
        // Does nothing while textPanel is null; otherwise it opens the editor with the sticker's
        // text.
        if (((stickerView instanceof TextSticker))
        ) {
            if(textPanel!=null) {
                currentText = (TextSticker) stickerView;
                textPanel.showTextEditor(currentText.getTextContent());
            }
        }
    }

    @Override
    public void onStickerSelected(ImageSticker stickerView) {
        // The copy icon is hidden for every selection, and the flip icon is shown only for
        // pictures. A selected text sticker is what getselectsticker returns.
        transformPanel = surfaceView.getImageTransformPanel();
        transformPanel.setShowCopyIcon(false);
        if ((stickerView instanceof StickerFlagView)) {
            transformPanel.setShowFlipIcon(true);
            currentPicture = (StickerFlagView) stickerView;
        } else if ((stickerView instanceof TextSticker)) {
            transformPanel.setShowFlipIcon(false);
            selectedText = (TextSticker) stickerView;
        }

    }


    /**
     * Move, focus-loss, touch, rotate, edit and zoom events leave this view's state unchanged.
     */
    @Override
    public void onStickerMoveStart(ImageSticker stickerView) {

    }

    @Override
    public void onStickerFocusLost(ImageSticker stickerView) {
    }

    @Override
    public void onStickerTouched(ImageSticker stickerView) {
    }

    public void onStickerRotate(ImageSticker stickerView) {

    }

    @Override
    public void onStickerEdited(ImageSticker stickerView) {
    }

    public void onStickerZoom(ImageSticker stickerView) {

    }



    /**
     * Read by clearBackgroundImage; while it is -1 that method releases backgroundBitmap.
     */
    private int lockedIndex = -1;
    public Bitmap getResultBitmap() {
        // The output width comes from the stored preference and defaults to 1024.
        int size = PreferenceStore.getInt2(getContext(), PreferenceStore.PrefKey.OUTSIZE_INT, 1024);
        return createResultBitmap(size);
    }
    public Bitmap createResultBitmap(int maxSide) {
        Bitmap resultBitmap = null;

        int width = maxSide;
        // The height keeps the background view's aspect: a 1080x1350 view with maxSide 1024 gives
        // 1280.
        int reheight  = (int)((float)(maxSide * bgImageView.getHeight()) / (float) bgImageView.getWidth());
        // On low memory, retry at half and then quarter size.
        try {
            resultBitmap = Bitmap.createBitmap(
                    width,
                    reheight,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e1) {
            // Fallbacks: 512x640 in ARGB_8888, then 256x320 in ARGB_4444; null is returned if all
            // three attempts fail.
            try {
                width = width /2;
                int height = (int)((float)(width * bgImageView.getHeight()) / (float) bgImageView.getWidth());

                resultBitmap = Bitmap.createBitmap(
                        width,
                        height,
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e2) {
                try {
                    width = width /2;
                    int height = (int)((float)(width * bgImageView.getHeight()) / (float) bgImageView.getWidth());

                    resultBitmap = Bitmap.createBitmap(
                            width,
                            height,
                            Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        if (resultBitmap == null) {
            return null;
        }





        Canvas frameCanvas = new Canvas(resultBitmap);
        frameCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));

        {
            // The background is stretched over the whole output without keeping its aspect ratio.
            if(this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
                Rect imageRect = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());

                frameCanvas.drawBitmap(this.backgroundBitmap, null, imageRect, null);
            }
            frameCanvas.save();
            frameCanvas.scale(1,1, resultBitmap.getWidth()/2f, resultBitmap.getHeight()/2f);


            frameCanvas.restore();
        }


        {
            // With no stickers the canvas is not rendered and the output holds only the
            // background.
            if (getStickerCount() == 0) {
                return resultBitmap;
            }

            Bitmap middleBmp =this.surfaceView.getResultBitmap();


            float imgwidth = middleBmp.getWidth();
            float imgheight = middleBmp.getHeight();
            Rect realRegion = new Rect(0, 0, (int) imgwidth, (int) imgheight);

            Bitmap useBitmap =middleBmp;
            // The height is recomputed from the current width, so it matches whichever fallback
            // size succeeded; the canvas bitmap is stretched to fill that area.
            Rect frameRect = new Rect(0, 0, width,  (int)((float)(width * bgImageView.getHeight()) / (float) bgImageView.getWidth()));

            frameCanvas.drawBitmap(useBitmap, realRegion, frameRect, null);


        }

        return resultBitmap;
    }

    /**
     * Returns 0 when surfaceView has not been bound.
     */
    public int getStickerCount() {
        int result = 0;
        if (this.surfaceView != null) {
            result = this.surfaceView.getStickers().size();
        }
        return result;
    }
}
