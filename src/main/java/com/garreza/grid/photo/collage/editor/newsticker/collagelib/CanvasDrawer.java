/*
 * Contract for renderers that paint onto a Canvas, either directly or scaled to an output size.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.Canvas;

public interface CanvasDrawer {
	public void draw (Canvas canvas);
	public void drawInRect(Canvas canvas,int width,int height, int x, int y);
}
