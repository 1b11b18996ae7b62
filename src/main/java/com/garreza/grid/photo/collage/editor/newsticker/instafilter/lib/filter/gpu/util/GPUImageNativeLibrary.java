/*
 * Loads the native "gpuimage-library" once, when the class is first initialized, and exposes one
 * native conversion from a YUV byte array into an int array.
 */
package com.garreza.grid.photo.collage.editor.newsticker.instafilter.lib.filter.gpu.util;

public class GPUImageNativeLibrary {
    static {
        try {
            System.loadLibrary("gpuimage-library");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
