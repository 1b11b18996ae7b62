/*
 * Stacks four layers on the collage's bounds: the shadow view, the collage, a frame layer and the
 * sticker canvas, in that drawing order. dispatchDraw paints the background before any child. The
 * setters store the background, frame, border and shadow choice, then redraw the layer affected.
 * createResultBitmap repeats the same order on an off-screen canvas at any width, scaling the
 * background tiles and the border ratio so the saved picture matches the screen.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.widget.StickerFlagView;
import com.garreza.grid.photo.collage.editor.widget.bg.BlurBgRes;
import com.garreza.grid.photo.collage.editor.widget.bg.CachedBgRes;
import com.garreza.grid.photo.collage.editor.widget.frame.FrameBitmap;
import com.garreza.grid.photo.collage.editor.widget.frame.FrameCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the collage: the CollageView on a background (colour, image or blurred photo), the cells'
 * drop shadows under it, an outer border around it, a frame over it and the stickers and texts on
 * top. Renders the finished picture for saving.
 */
public class CollageOperationView extends RelativeLayout {

    public interface BlurLoadListener {
        void onLoadStart();

        void onLoadFinish();
    }

    private final CollageView collageView;
    private final ShadowBackgroundView shadowView;
    private final View frameLayer;
    private final MyStickerCanvasView_Framer stickerCanvas;
    /**
     * Painted first, under any image. Backgrounds that are not colours leave it at the last colour
     * chosen.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * Pixels on each side, read by borderScale both on screen and when saving.
     */
    private int border = 0;
    private BackgroundRes backgroundRes;
    /**
     * drawBackground skips it when it is null or recycled.
     */
    private Bitmap backgroundBitmap;
    private boolean tileBackground;
    /**
     * Zero means no overlay; any other value is painted over the whole background after the
     * bitmap.
     */
    private int overlayColor;
    /**
     * Parallel to frameBitmaps: entry i places bitmap i. setFrame fills both lists together, so
     * their sizes always match.
     */
    private final List<FrameBitmap> framePieces = new ArrayList<>();
    private final List<Bitmap> frameBitmaps = new ArrayList<>();
    private int frameColor;

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(backgroundColor);
        collageView = new CollageView(context, null);
        // The id must exist before alignedToCollage, which anchors the other layers to it.
        collageView.setId(View.generateViewId());
        shadowView = new ShadowBackgroundView(context);
        shadowView.useSoftwareLayer(shadowView);
        // INVISIBLE, not GONE, so the view stays laid out on the collage's bounds while hidden.
        shadowView.setVisibility(INVISIBLE);
        // Added before the collage so it draws underneath the cells.
        addView(shadowView, alignedToCollage());
        // Fills the parent until setCollageSize gives it a fixed size.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(collageView, lp);
        // Reads the frame fields through drawFrame; setFrame and setFrameColor invalidate it.
        frameLayer = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawFrame(canvas, getWidth(), getHeight());
            }
        };
        addView(frameLayer, alignedToCollage());
        stickerCanvas = new MyStickerCanvasView_Framer(context);
        // The controller must exist before any sticker is added.
        stickerCanvas.initCanvas();
        // Added last, so it draws on top and receives touches first.
        addView(stickerCanvas, alignedToCollage());
    }

    /** Layout params that keep a layer on the collage's bounds, whatever size it takes. */
    private LayoutParams alignedToCollage() {
        // The zero size is replaced by the four align rules, which stretch the layer to the
        // collage's edges.
        LayoutParams lp = new LayoutParams(0, 0);
        lp.addRule(ALIGN_LEFT, collageView.getId());
        lp.addRule(ALIGN_TOP, collageView.getId());
        lp.addRule(ALIGN_RIGHT, collageView.getId());
        lp.addRule(ALIGN_BOTTOM, collageView.getId());
        return lp;
    }

    public CollageView getCollageView() {
        return collageView;
    }

    public ShadowBackgroundView getShadowView() {
        return shadowView;
    }

    /** The stickers and texts over the collage; touches on no sticker go on to the cells. */
    public MyStickerCanvasView_Framer getStickerCanvasView() {
        return stickerCanvas;
    }

    /** The collage's size in pixels; its layouts are placed on a grid of this size. */
    public void setCollageSize(int width, int height) {
        // Relies on the RelativeLayout params given to the collage in the constructor.
        LayoutParams lp = (LayoutParams) collageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        collageView.setLayoutParams(lp);
    }

    /** Outer border in pixels: the collage shrinks about its centre and the background shows. */
    public void setBorder(int border) {
        this.border = border;
        // Uses the current width. Before layout the width is 0, so the scale stays 1 until
        // setBorder is called again. A width of 1000 with a border of 50 gives 0.9.
        float scale = borderScale(collageView.getWidth());
        collageView.setScaleX(scale);
        collageView.setScaleY(scale);
        // The shadow shrinks with the cells so it stays under them. The frame and sticker layers
        // keep full size.
        shadowView.setScaleX(scale);
        shadowView.setScaleY(scale);
    }

    private float borderScale(int width) {
        // A border of half the width or more leaves the scale at 1 instead of zero or negative.
        return width > 2 * border ? (width - 2f * border) / width : 1f;
    }

    /** Puts the picture as a sticker in the middle of the collage, selected. */
    public void addSticker(Bitmap bitmap) {
        // Built with this view's width.
        StickerFlagView sticker = new StickerFlagView(getWidth());
        sticker.setBitmap(bitmap);
        Matrix place = new Matrix();
        // Centres the bitmap: a 1000 x 800 canvas with a 200 x 100 bitmap gives a translation of
        // (400, 350).
        place.postTranslate((stickerCanvas.getWidth() - bitmap.getWidth()) / 2f, (stickerCanvas.getHeight() - bitmap.getHeight()) / 2f);
        // Only the third matrix carries the placement; the other two are identity.
        stickerCanvas.addSticker(sticker, new Matrix(), place, new Matrix());
        stickerCanvas.refreshSelection();
    }

    /** Shows or hides the drop shadow under each cell, on screen and in the saved picture. */
    public void setShadowVisible(boolean visible) {
        shadowView.setVisibility(visible ? VISIBLE : INVISIBLE);
        shadowView.invalidate();
    }

    public boolean isShadowVisible() {
        return shadowView.getVisibility() == VISIBLE;
    }

    public BackgroundRes getBackGroundRes() {
        return backgroundRes;
    }

    /**
     * A colour fills the background; an image (a downloaded one from its file) is stretched or,
     * when its fit type says so, tiled; a blurred photo is stretched with its pattern colour
     * laid over it half see-through.
     */
    public void setBackground(BackgroundRes res) {
        backgroundRes = res;
        // Cleared first, so an earlier blur overlay or tiling does not carry over to the new
        // background.
        overlayColor = 0;
        tileBackground = false;
        if (res instanceof ColorSelector) {
            backgroundColor = ((ColorSelector) res).getColor2();
            // A colour drops the bitmap. The other types keep whatever colour was set earlier,
            // which shows where the image is transparent.
            backgroundBitmap = null;
        } else if (res instanceof ImageBackground) {
            ImageBackground image = (ImageBackground) res;
            // Online images are read from their downloaded file at the path ResourceDownloader
            // gives; other images come from the item itself. A null result leaves only the colour.
            backgroundBitmap = image.isOnline()
                    ? image.getLocalImageBitmapFile(new File(ResourceDownloader.getBackgroundPath(image.getImageFileName())))
                    : image.getLocalImageBitmap();
            tileBackground = image.getFitType() == ImageBackground.FitType.TITLE;
        } else if (res instanceof BlurBgRes) {
            BlurBgRes blur = (BlurBgRes) res;
            backgroundBitmap = blur.getBlurredBitmap();
            if (blur.getPattern() != null) {
                // The mask sets the alpha to at most 0x55 and keeps the RGB, so 0xFF3366CC becomes
                // 0x553366CC. A colour with zero alpha gives 0, which means no overlay.
                overlayColor = 0x55FFFFFF & blur.getPattern().getColor2();
            }
        } else if (res instanceof CachedBgRes) {
            backgroundBitmap = ((CachedBgRes) res).getBitmap();
        }
        // Any other type of res keeps the previous colour and bitmap, but overlay and tiling are
        // still cleared.
        invalidate();
    }

    /** Lays the frame's pieces over the collage; the frame without pieces takes the frame off. */
    public void setFrame(FrameCatalog frame) {
        // Both lists are emptied together; the old bitmaps are dropped, not recycled.
        framePieces.clear();
        frameBitmaps.clear();
        if (frame != null && frame.getItems() != null) {
            for (FrameBitmap piece : frame.getItems()) {
                // Decoded for the collage's current width. A piece that fails to decode is left
                // out of both lists, so the indexes stay paired.
                Bitmap bitmap = piece.decodeBitmap(getResources(), collageView.getWidth());
                if (bitmap != null) {
                    framePieces.add(piece);
                    frameBitmaps.add(bitmap);
                }
            }
        }
        // Only the frame layer redraws; the collage underneath is not touched.
        frameLayer.invalidate();
    }

    /** Colours the frame's pieces; 0 shows them as they are. */
    public void setFrameColor(int color) {
        frameColor = color;
        frameLayer.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background goes down before the children so every layer sits on it. The scale is 1
        // because on screen the tiles are drawn at their own pixel size.
        drawBackground(canvas, getWidth(), getHeight(), 1f);
        super.dispatchDraw(canvas);
    }

    private void drawBackground(Canvas canvas, int width, int height, float scale) {
        canvas.drawColor(backgroundColor);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            if (tileBackground) {
                // Repeats in both directions. The local matrix scales each tile, so a saved
                // picture wider than the view shows the same number of tiles.
                BitmapShader shader = new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                canvas.drawRect(0, 0, width, height, paint);
            } else {
                // Stretched to fill the area without keeping the bitmap's aspect ratio.
                canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, width, height), paint);
            }
        }
        if (overlayColor != 0) {
            canvas.drawColor(overlayColor);
        }
    }

    /** Frame pieces are placed on the design grid of the layouts (0..1000 both ways). */
    private void drawFrame(Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (frameColor != 0) {
            // SRC_ATOP keeps each piece's alpha and replaces its colour, so the transparent parts
            // of a piece stay clear.
            paint.setColorFilter(new PorterDuffColorFilter(frameColor, PorterDuff.Mode.SRC_ATOP));
        }
        for (int i = 0; i < framePieces.size(); i++) {
            FrameBitmap piece = framePieces.get(i);
            // Both axes are scaled against ScreenScaler.designWidth, so the design grid is square
            // even when the view is not.
            RectF target = new RectF(
                    ScreenScaler.scaleRatio(piece.getOffsetX(), width, ScreenScaler.designWidth),
                    ScreenScaler.scaleRatio(piece.getOffsetY(), height, ScreenScaler.designWidth),
                    ScreenScaler.scaleRatio(piece.getOffsetX() + piece.getWidth(), width, ScreenScaler.designWidth),
                    ScreenScaler.scaleRatio(piece.getOffsetY() + piece.getHeight(), height, ScreenScaler.designWidth));
            canvas.drawBitmap(frameBitmaps.get(i), null, target, paint);
        }
    }

    /** The collage as shown, drawn at the given width on the background. */
    public Bitmap createResultBitmap(int width) {
        int viewWidth = collageView.getWidth();
        // Keeps the view's aspect ratio: an 800 x 600 view saved at width 1600 gives a height of
        // 1200.
        int height = Math.round(width * collageView.getHeight() / (float) viewWidth);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The tile scale is width / viewWidth: 1600 / 800 = 2, so tiles come out twice their
        // on-screen size.
        drawBackground(canvas, width, height, width / (float) viewWidth);
        // The same border ratio as on screen, taken from the view's width, so a 50 px border on
        // 1000 px shrinks any saved width to 0.9.
        float scale = borderScale(viewWidth);
        int innerWidth = Math.round(width * scale);
        int innerHeight = Math.round(height * scale);
        canvas.save();
        // Centres the shrunk collage: at width 1600 with scale 0.9 the inner width is 1440,
        // shifted right by 80.
        canvas.translate((width - innerWidth) / 2f, (height - innerHeight) / 2f);
        if (isShadowVisible()) {
            // Drawn before the collage so the shadows fall under the cells.
            shadowView.drawPuzzleShadow(canvas, 1f, 1f, 0, innerWidth, innerHeight, viewWidth, collageView.getHeight());
        }
        collageView.drawForShare(canvas, innerWidth, innerHeight);
        canvas.restore();
        // Drawn over the full picture, not the shrunk inner area, matching the frame layer on
        // screen, which is not scaled.
        drawFrame(canvas, width, height);
        // The sticker layer is stretched to the result's size, then recycled once drawn; nothing
        // here keeps it.
        Bitmap stickers = stickerCanvas.getResultBitmap();
        canvas.drawBitmap(stickers, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        stickers.recycle();
        return result;
    }
}
