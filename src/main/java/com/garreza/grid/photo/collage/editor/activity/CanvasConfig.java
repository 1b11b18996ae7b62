/*
 * Holds static output-size settings for the canvas: size-mode names, per-slot sample sizes and
 * pixel sizes derived from a fixed base of 2048. defaultSize stays 0 until initConfig runs, so
 * initConfig must be called before defaultSize is read.
 */
package com.garreza.grid.photo.collage.editor.activity;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class CanvasConfig {

    public static String maxSizeMode = "max";
    public static String autoSizeMode = "auto";
    public static String mixSizeMode = "mix";

    public static int[] sampleSizes = new int[]{16, 8, 8, 8, 8, 8, 8};

    /**
     * Never assigned in this class, so it stays 0.
     */
    public static int smallSize;
    public static int baseSize = getBaseSize();
    public static int maxSize = 2048;
    /**
     * 2048 * 0.7f = 1433.6, which the cast truncates to 1433; mediumSize below gives 2048 * 0.5f =
     * 1024.
     */
    public static int largeSize = (int) (getBaseSize() * 0.7f);
    public static int mediumSize = (int) (getBaseSize() * 0.5f);
    public static int defaultSize;
    public static int previewSize = 1024;
    public static int thumbnailSize = 250;

    public static boolean isSmallScreen(){
        return DensityUtils.getScreenWidth(PicGridBaseApplication.appContext) <= 480;
    }

    /**
     * Sets the automatic output size (the one saved for autoSizeMode) to the large size, the size
     * QualityLayout also falls back to.
     */
    public static void initConfig() {
        defaultSize = largeSize;
    }

    public static int getBaseSize(){
        return 2048;
    }
}
