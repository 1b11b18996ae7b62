/*
 * Holds a blurred-background choice: a source picture is stored once as a JPEG under a generated
 * key, and each request reloads it if needed and blurs it by the current level. It also keeps a
 * selected pattern and an int that the effect bar uses as that pattern's index.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.blur.stack.StackBlur;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;

public class BlurBgRes extends BackgroundRes {

    private float blurLevel;
    private Bitmap sourceBitmap;
    private String cacheKey;
    private ColorSelector pattern;
    private int color;

    /**
     * Crops to a 300 by 300 aspect, stores the result under a fresh time-stamped key, then
     * recycles any held source, so the next getBlurredBitmap reloads from storage.
     */
    public void saveBlurredBitmap(Bitmap blurredBitmap) {
        Bitmap cropped = BitmapUtils.cropToAspect(blurredBitmap,
                300, 300);
        cacheKey = "RsWBBlurRes_" + System.currentTimeMillis();
        BitmapStorage.saveJpeg(cacheKey, cropped);

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    public ColorSelector getPattern() {
        return pattern;
    }

    public int getColor() {
        return color;
    }

    public float getBlurLevel() {
        return blurLevel;
    }

    public void setBlurLevel(float level) {
        this.blurLevel = level;
    }

    public Bitmap getBlurredBitmap() {
        // The source is reloaded lazily, so saveBlurredBitmap must have run first to set cacheKey.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            sourceBitmap = BitmapStorage.loadBitmap(cacheKey);
        }
        Bitmap bitmap = null;
        // blur level 0..1 maps to a blur radius of 0..25
        if (blurLevel != 0) {
            // For example the default level 0.6 gives radius 15, and 0.45 gives 11 because the
            // cast truncates 11.25.
            bitmap = StackBlur.stackBlur(sourceBitmap, (int) (blurLevel * 25),
                    false);
        }
        // A level of exactly 0, or a null blur result, falls back to a mutable ARGB_8888 copy, so
        // callers receive a new bitmap rather than the cached source.
        if (bitmap == null) {
            bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPattern(ColorSelector pattern) {
        this.pattern = pattern;
    }
}
