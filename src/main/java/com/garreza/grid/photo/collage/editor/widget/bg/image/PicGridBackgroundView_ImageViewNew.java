/*
 * A FrameLayout with an empty listener interface, a setter that ignores its argument, and a
 * protected no-argument constructor.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.widget.FrameLayout;

public class PicGridBackgroundView_ImageViewNew extends FrameLayout
{

	public interface ChooseListener
	{
	}

	public void setOnCommonCollageBackgroundImageChooseListener(ChooseListener listener)
	{
		
	}

	protected PicGridBackgroundView_ImageViewNew()
	{
		super(null);
	}

}
