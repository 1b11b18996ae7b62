/*
 * Collects the pieces of one collage layout: separate lists for image, rect, line, shape, sticker
 * and control layouts, plus puzzle extras, an image name, a scale and two flags. The add methods
 * skip null and append in call order. The getters return the backing lists themselves, so a change
 * made through a returned list changes this state. Only the enabled flag is guarded by the
 * object's monitor; the other fields are read and written without synchronization.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout;

import android.graphics.PointF;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CompositeImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapeGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.StickerImageLayout;

import java.util.ArrayList;
import java.util.List;

public class LayoutState {
    private CollageView collageView;
    private List<CompositeImageLayout> controlLayouts = new ArrayList();
    /**
     * enabled and bordered both start true, scale starts at 0, and puzzleExtras, imageName and
     * collageView stay null until their setters run.
     */
    private boolean enabled = true;
    private List<ImageLayout> imageLayouts = new ArrayList();
    private String imageName;
    private List<CropRegion> lineLayouts = new ArrayList();
    private boolean bordered = true;
    private LayoutOptions puzzleExtras;
    private List<LineImageLayout> rectLayouts = new ArrayList();
    private float scale;
    private List<ShapeGroup> shapeLayouts = new ArrayList();
    private List<StickerImageLayout> stickerLayouts = new ArrayList();

    /**
     * This returns the live list rather than a copy, as every list getter here does.
     */
    public List<ImageLayout> getImageLayouts() {
        return this.imageLayouts;
    }

    public List<CropRegion> getLineLayouts() {
        return this.lineLayouts;
    }

    public float getScale() {
        return this.scale;
    }

    public String getImageName() {
        return this.imageName;
    }

    public LayoutOptions getPuzzleExtras() {
        return this.puzzleExtras;
    }

    public List<StickerImageLayout> getStickerLayouts() {
        return this.stickerLayouts;
    }

    public List<LineImageLayout> getRectLayouts() {
        return this.rectLayouts;
    }

    public List<CompositeImageLayout> getControlLayouts() {
        return this.controlLayouts;
    }

    /**
     * Because both isEnabled and setEnabled are synchronized, a value set on one thread is seen by
     * a later isEnabled on another.
     */
    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    public boolean isBordered() {
        return this.bordered;
    }

    /**
     * A null group is ignored rather than stored, and every add method here follows the same rule.
     */
    public void addShapeLayout(ShapeGroup shapeGroup) {
        if (shapeGroup != null) {
            this.shapeLayouts.add(shapeGroup);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void addControlLayout(CompositeImageLayout compositeImageLayout) {
        if (compositeImageLayout != null) {
            this.controlLayouts.add(compositeImageLayout);
        }
    }

    public void addImageLayout(ImageLayout imageLayout) {
        if (imageLayout != null) {
            this.imageLayouts.add(imageLayout);
        }
    }

    public void addRectLayout(LineImageLayout lineImageLayout) {
        if (lineImageLayout != null) {
            this.rectLayouts.add(lineImageLayout);
        }
    }

    public void addLineLayout(CropRegion layoutLine) {
        if (layoutLine != null) {
            this.lineLayouts.add(layoutLine);
        }
    }

    public void addStickerLayout(StickerImageLayout stickerImageLayout) {
        if (stickerImageLayout != null) {
            this.stickerLayouts.add(stickerImageLayout);
        }
    }

    public List<ShapeGroup> getShapeLayouts() {
        return this.shapeLayouts;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    // Passes the layout built at the given point to the collage view, then drops this layout's bitmap.
    public void applyLayoutPoint(ImageLayout imageLayout, PointF pointF) {
        // setCollageView must run first, since collageView is used here without a null check. The
        // new layout is built from imageLayout while its bitmap is still set.
        this.collageView.attachSwitchLeds(imageLayout.createLayoutAt(pointF));
        imageLayout.setImageBitmap(null);
    }

    public void setPuzzleExtras(LayoutOptions layoutOptions) {
        this.puzzleExtras = layoutOptions;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
