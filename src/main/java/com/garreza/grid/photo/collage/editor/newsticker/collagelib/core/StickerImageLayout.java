/*
 * An ImageView that shows a sticker decoded from an asset path and places itself in a
 * RelativeLayout from a location rect. setLocationRect copies the rect and rebuilds the layout
 * params. loadBitmap decodes the sticker only when needed, and recycleBitmap frees it. The move,
 * extend and neighbour methods of LayoutItem do nothing and getName returns null, so
 * neighbour-linked moves leave it in place.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;

public class StickerImageLayout extends ImageView implements LayoutItem {

	/**
	 * Null until setLocationRect, so fillLocationRect needs that call first.
	 */
	protected RectF locationRect;
	private Bitmap bitmap;
	private String imagePathFile;
	
	public StickerImageLayout(Context context) {
		super(context);
	}
	
	private void updateLayoutParams()
	{
		// Width and height are truncated while margins are rounded. Example: left 10.6 becomes
		// margin 11, and width 99.9 becomes 99.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) locationRect.width(),
				(int) locationRect.height());
		lp.leftMargin = (int) (locationRect.left+0.5f);
		lp.topMargin = (int) (locationRect.top+0.5f);
		Log.i("MyData", " rect " + locationRect.toString());
		
		setLayoutParams(lp);
	}
	@Override
	public void fillLocationRect(RectF rect) {
		if (rect!=null)
			rect.set(locationRect);
	}

	@Override
	public void moveUp(float via) {

	}

	@Override
	public void addUpperChild(LayoutItem item) {

	}

	@Override
	public void extendRight(float via) {

	}

	@Override
	public void removeUpperChild(LayoutItem item) {

	}

	@Override
	public void extendLeft(float via) {

	}

	@Override
	public void removeLowerChild(LayoutItem item) {

	}

	@Override
	public void moveDown(float via) {

	}

	@Override
	public void addLowerChild(LayoutItem item) {

	}

	@Override
	public String getName() {
		return null;
	}

	public void setName(String name) {
		
	}
	public void loadBitmap()
	{
		// Decodes only when there is no bitmap or it was recycled; imagePathFile must be set
		// first.
		if (bitmap == null || bitmap.isRecycled()){
			bitmap = BitmapUtils2.decodeAssetBitmap(this.getResources(), imagePathFile);
			setImageBitmap(bitmap);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImagePathFile() {
		return imagePathFile;
	}

	public RectF getLocationRect() {
		return locationRect;
	}

	public void setImagePathFile(String imagePathFile) {
		this.imagePathFile = imagePathFile;
	}
	
	@Override
	public void setLocationRect(RectF rect) {
		// Copies the rect, so later changes to the caller's rect do not move the view.
		locationRect = new RectF(rect);
		updateLayoutParams();
	}
	
	public void recycleBitmap(){
		// Clears the view's image before recycling so the view is not left drawing a recycled
		// bitmap.
		setImageBitmap(null);
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}		
	}
}
