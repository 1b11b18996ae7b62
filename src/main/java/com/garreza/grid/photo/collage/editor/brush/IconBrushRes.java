/*
 * Brush resource for an icon brush: it collects asset paths in insertion order through addIconPath
 * and holds the square pixel size that ShaderBrush scales its icon to.
 */
package com.garreza.grid.photo.collage.editor.brush;

import java.util.ArrayList;
import java.util.List;

public class IconBrushRes extends BrushRes {

    private List<String> iconPaths = new ArrayList<>();
    /**
     * Must be above zero before a ShaderBrush is built, because createScaledBitmap rejects a zero
     * size.
     */
    private int iconSize ;

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize=iconSize;
    }

    public void addIconPath(String path) {
        iconPaths.add(path);
    }

    public void setScale(float scale) {

    }

    public void setTiled(boolean tiled) {

    }

    public void setAlpha(int alpha) {

    }

    public void setRows(int rows) {

    }

    public void setColumns(int columns) {

    }

}
