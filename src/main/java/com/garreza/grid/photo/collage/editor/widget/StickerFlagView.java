/*
 * Adds a boolean flag, false by default, to an ImageSticker, with a setter and a getter for
 * callers to mark stickers.
 */
package com.garreza.grid.photo.collage.editor.widget;

import com.garreza.grid.photo.collage.editor.stickers.view2.ImageSticker;

public class StickerFlagView extends ImageSticker {

	public StickerFlagView(int resType) {
		super(resType);
	}
	
	private boolean flag ;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag  (){
		return flag;
	}
	
	public void setHidden(boolean hidden) {
	}
}
