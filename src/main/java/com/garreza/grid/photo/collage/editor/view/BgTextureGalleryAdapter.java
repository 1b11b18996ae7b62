/*
 * A plain holder of three public fields with no logic; whoever changes a field must redraw any
 * view that reads it.
 */
package com.garreza.grid.photo.collage.editor.view;

/**
 * Edit state shared with CropImageView: in crop style it takes no touches; while selecting, a tap
 * picks the region to edit, kept in selectedRegion.
 */
public class BgTextureGalleryAdapter {
    public boolean cropStyle;
    public boolean selecting;
    public CropRegion selectedRegion;
}
