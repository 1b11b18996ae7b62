/*
 * Holds one collage image: its source Uri, decoded bitmap and type, plus editing state such as
 * scale, rotation, orientation, bounds, crop rect and a list of AdjustItem children. Every field
 * is read and written through plain accessors with no checks. The lock and markDirty flags can
 * only be set, since no method here clears them.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;

import java.util.ArrayList;

public class ImageItem
{
	int orientation = 0;
	private Uri uri;
	private Bitmap bitmap;	
	/**
	 * Stays 0 until setScale is called.
	 */
	private float scale;
	private ArrayList<AdjustItem> children;
	private boolean locked = false;
	private boolean dirty = false;
	private Rect bounds;
	private int rotation = 0;
	private int type;
	private RectF cropInfo;
	
	public ImageItem (Uri uri, Bitmap bitmap, int type)
	{
		this.uri = uri;
		this.bitmap = bitmap;
		this.type = type;
	}
	
	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public float getScale() {
		return scale;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getOrientation() {
		return orientation;
	}

	public ArrayList<AdjustItem> getChildren() {
		return children;
	}

	public int getType() {
		return type;
	}

	public Rect getBounds() {
		return bounds;
	}

	public int getRotation() {
		return rotation;
	}

	public Uri getUri() {
		return uri;
	}

	/** The crop re-applied to this image after a filter; null when it has none. */
	public RectF getCropInfo() {
		return cropInfo;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void lock()
	{
		locked = true;
	}
	
	public void markDirty()
	{
		if (!dirty)
			dirty = true;
	}
	
	public void rotate()
	{
		// Adds 90 with no wrap, so four calls from 0 give 360, not 0, and a fifth gives 450.
		rotation = rotation + 90;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void clearBitmap()
	{
			// Only drops this object's reference; the Bitmap itself is not recycled here.
			bitmap = null;			
	}
	
	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	
	public void setScale(float scale) {
		this.scale = scale;
	}
	/**
	 * Keeps the caller's list object, so later changes the caller makes to it show up here.
	 */
	public void setChildren(ArrayList<AdjustItem> oldTransforms) {
		this.children = oldTransforms;
	}	
}
