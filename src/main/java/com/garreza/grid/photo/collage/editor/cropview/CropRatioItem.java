/*
 * Describes one crop-ratio option on top of BackgroundRes: drawables for the normal and selected
 * states, a thumbnail width in dp, and two integers kept in the height and margin fields.
 */
package com.garreza.grid.photo.collage.editor.cropview;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

public class CropRatioItem extends BackgroundRes {
    /**
     * CropRatioManager stores the ratio's first term here and its second in margin, e.g. 16 and 9
     * for 16:9, so neither is a pixel size.
     */
    private int height;
    private int margin;
    private int normalRes;
    private int position = -1;
    private int selectedRes;
    private String text;
    private int width;

    public int getPosition() {
        return this.position;
    }

    public void setSelectedRes(int selectedRes) {
        this.selectedRes = selectedRes;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getNormalRes() {
        return this.normalRes;
    }

    public int getSelectedRes() {
        return this.selectedRes;
    }

    public String getText() {
        return this.text;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMargin() {
        return this.margin;
    }

    public void setNormalRes(int normalRes) {
        this.normalRes = normalRes;
    }
}
