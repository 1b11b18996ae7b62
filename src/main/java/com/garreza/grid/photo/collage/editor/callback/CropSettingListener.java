/*
 * Lets a crop ratio strip report each tap, one CropRatioItem per tap, to the screen that owns it.
 */
package com.garreza.grid.photo.collage.editor.callback;

import com.garreza.grid.photo.collage.editor.cropview.CropRatioItem;

/**
 * Told which crop ratio was tapped in a ratio strip.
 */
public interface CropSettingListener {
    void onItemSelected(CropRatioItem item);
}
