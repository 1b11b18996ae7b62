/*
 * LayoutItem that only stores a rectangle: the child operations do nothing, getName returns null,
 * and each of the four edge methods adds its argument to one edge.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.RectF;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LayoutItem;

public class RectLocation implements LayoutItem {
    private RectF rect = new RectF();
    public RectLocation(){

    }

    /**
     * Both fill and set copy values, so neither side keeps a reference to the other's RectF.
     */
    @Override
    public void fillLocationRect(RectF rect) {
        rect.set(this.rect);
    }

    @Override
    public void setLocationRect(RectF rect) {
        this.rect.set(rect);
    }

    @Override
    public void addUpperChild(LayoutItem item) {

    }

    @Override
    public void addLowerChild(LayoutItem item) {

    }

    @Override
    public void removeUpperChild(LayoutItem item) {

    }

    @Override
    public void removeLowerChild(LayoutItem item) {

    }

    /**
     * Adds to the top edge only, so a positive value shrinks the height: (0,0,100,100) with 10
     * becomes top 10 and height 90.
     */
    @Override
    public void moveUp(float second) {
        rect.top += second;
    }

    @Override
    public void extendRight(float second) {
        rect.right += second;
    }

    @Override
    public void moveDown(float second) {
        rect.bottom += second;
    }

    @Override
    public void extendLeft(float second) {
        rect.left += second;
    }

    @Override
    public String getName() {
        return null;
    }
    public float getWidth(){
        return rect.width();
    }
    public float getHeight(){
        return rect.height();
    }
}
