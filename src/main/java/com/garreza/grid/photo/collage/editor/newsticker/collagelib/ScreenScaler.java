/*
 * Converts sizes between a 1000-unit design width and the screen. setScreenSize must be called
 * before getInstance, or the constructor throws IllegalStateException; getInstance with a non-null
 * context builds a new instance and replaces the shared one, and getSharedInstance throws
 * NullPointerException until that has happened. Static helpers such as scaleRatio and the screen
 * ratio methods work without an instance.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

/**
 * 屏幕比例计算：画布参与编辑时的屏幕相对设计尺寸的比例
 */

public class ScreenScaler {
    private float iconSize = 50;
    private float fontSize = 72;
    private static ScreenScaler instance;
    public static float screenWidth = -1;
    public static float screenHeight = -1;
    /**
     * Both scale factors and both screen ratio methods divide by this value.
     */
    public static float designWidth = 1000;
    private float scaleX = 1f, scaleY = 1f;
    private float layoutWidth, layoutHeight;

    private ScreenScaler(Context context) {
        if (screenHeight == -1 || screenWidth == -1) {
            throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
        }
        iconSize = this.scaleX(iconSize);
        fontSize = this.scaleX(fontSize);
        if (DensityUtils.isHighDensity(context)) {
            DensityUtils.dpToPx(context, 50);
        }

        layoutWidth = screenWidth;
        layoutHeight = screenHeight;
        // For a 1080x1920 screen, scaleX is 1.08 and scaleY is 1.92, since both are divided by
        // designWidth.
        scaleX = layoutWidth / designWidth;
        scaleY = layoutHeight / designWidth;
        Log.i("MyData", layoutWidth + " | " + layoutHeight + " | " + scaleX + " | " + scaleY);
    }

    public float getLayoutHeight() {
        return layoutHeight;
    }

    public float getLayoutWidth() {
        return layoutWidth;
    }

    public float getIconSize() {
        return iconSize;
    }

    /**
     * With a null context, this returns whatever instance already exists, which may be null.
     */
    public static ScreenScaler getInstance(Context cxt) {
        if (cxt != null) {
            instance = new ScreenScaler(cxt);
        }
        return instance;
    }

    public static ScreenScaler getSharedInstance() {
        if (instance == null) {
            throw new NullPointerException("没有调用 CreateSingleton()");
        }
        return instance;
    }

    /**
     * For a display 1080 pixels wide and a stored size of 1080x1920, curWidth is 1920 and the
     * result is 1000/1920, about 0.52.
     */
    public static float getScreenRatioHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        String width = outMetrics.widthPixels + "";
        // This scales the pixel width by the screen aspect ratio, giving the matching height.
        Float curWidth = Float.valueOf(width) / screenWidth * screenHeight;
        return designWidth / curWidth;
    }

    /**
     * Design width divided by the display's pixel width; 1000 / 1080 is about 0.93.
     */
    public static float getScreenRatioWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        String width = outMetrics.widthPixels + "";
        Float curWidth = Float.valueOf(width);
        return designWidth / curWidth;
    }

    /**
     * 初始化最大显示范围
     */
    public static void setScreenSize(int wd, int ht) {
        screenWidth = wd;
        screenHeight = ht;
    }

    public float scaleX(float width) {
        return new Float(width * scaleX);
    }

    /**
     * Maps a design-space value into view space: 100 with view 2000 and design 1000 gives 200.
     */
    public static float scaleRatio(float content, float view, float design) {
        return content * (view / design);
    }

    /**
     * The same mapping, with designWidth as the fixed divisor.
     */
    public float scaleByDesign(float intrinsic, float view) {
        return intrinsic * (view / designWidth);

    }

    /**
     * Multiplies left and right by horizontal and top and bottom by vertical, changing the passed
     * rect in place.
     */
    public void scaleRect(RectF toscale, float horizontal, float vertical) {
        toscale.left = this.scaleBy(toscale.left, horizontal);
        toscale.right = this.scaleBy(toscale.right, horizontal);
        toscale.top = this.scaleBy(toscale.top, vertical);
        toscale.bottom = this.scaleBy(toscale.bottom, vertical);
    }

    public float scaleY(float height) {
        return new Float(height * scaleY);
    }

    public float scaleToWidth(float intrinsic) {
        return (intrinsic * scaleX);
    }

    public float scaleBy(float original, float by) {
        return original * by;
    }
}
