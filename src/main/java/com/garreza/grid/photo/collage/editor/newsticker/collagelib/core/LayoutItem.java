/*
 * Contract for collage items that can report or set a location rect, shift up or down, extend
 * sideways, and link upper and lower neighbours.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.RectF;

public interface LayoutItem {
	void fillLocationRect(RectF rect);
	void moveUp(float via);
	void addUpperChild(LayoutItem item);
	void extendRight(float via);
	void removeUpperChild(LayoutItem item);
	void extendLeft(float via);
	void removeLowerChild(LayoutItem item);
	void moveDown(float via);
	void addLowerChild(LayoutItem item);
	String getName();
	void setLocationRect(RectF rect);
	
}
