/*
 * Holds the state of one crop handle: two outline paths scaled by a zoom factor, left and top
 * padding, an index, a selected flag and a text label. It only stores values for other code to
 * read and set.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.Matrix;
import android.graphics.Path;

public class CropMoveHandler {
    /**
     * Boxed Boolean, so setSelected(null) is accepted and getSelected() can then return null.
     */
    private Boolean selected = false;
    private int index;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private Path outerPath = new Path();
    private Path innerPath = new Path();
    private String text = "";

    /**
     * Copies the path before scaling it about the origin, so the caller's path is not changed. For
     * example, zoom 2 maps (10,5) to (20,10). A null path keeps the previous outer path.
     */
    public void setOuterPath(Path outerPath, float zoom) {
        if (outerPath != null) {
            Path path = new Path(outerPath);
            Matrix matrix = new Matrix();
            matrix.setScale(zoom, zoom);
            path.transform(matrix);
            this.outerPath = path;
        }
    }

    /**
     * Same copy-then-scale rule as setOuterPath; null leaves the current inner path as it is.
     */
    public void setInnerPath(Path innerPath, float zoom) {
        if (innerPath != null) {
            Path path = new Path(innerPath);
            Matrix matrix = new Matrix();
            matrix.setScale(zoom, zoom);
            path.transform(matrix);
            this.innerPath = path;
        }
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public Path getOuterPath() {
        return outerPath;
    }

    public Path getInnerPath() {
        return innerPath;
    }

    public String getText() {
        return text;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;

    }

    public void setSelected(Boolean selected) {
        this.selected = selected;

    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;

    }

    public int getIndex() {
        return index;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }
}
