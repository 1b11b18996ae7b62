/*
 * Solid-colour background that paints colorValue into a fresh bitmap on each request instead of
 * decoding any file.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ColorBgRes extends BgImageRes {

    protected int colorValue;

    public void setColor(int color){
        this.colorValue=color;
    }
    @Override
    public Bitmap getIconBitmap() {
        // A new 10 by 10 swatch each call; if setColor is never called the colour is 0, which is
        // fully transparent.
        Bitmap bm=Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bm);
        canvas.drawColor(colorValue);
        return bm;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // The full image is just 20 by 20 pixels of the same colour.
        Bitmap bm=Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bm);
        canvas.drawColor(colorValue);
        return bm;
    }
}
