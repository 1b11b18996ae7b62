package com.garreza.grid.photo.collage.editor.filter.callback;

/**
 * The name most callers use for BitmapResultCallback (a rendered bitmap, on the main thread).
 */
public interface BitmapCallback extends BitmapResultCallback {
}
