/*
 * Brush resource carrying the one color a dashed stroke is painted with; it stays white until
 * setColor is called.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Color;

public class DashBrushRes extends BrushRes {

    int color = Color.WHITE;

    public int getColor(){
        return color;
    }
    public void setColor(int color){
        this.color=color;
    }
}
