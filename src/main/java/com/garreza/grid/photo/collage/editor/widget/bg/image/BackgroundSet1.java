/*
 * Lazily builds one shared set of image backgrounds from assets under bground/bg1; loadItems, run
 * by the inherited constructor, adds N items named bg1_1 to bg1_N with SCALE fit and separate icon
 * and main images.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class BackgroundSet1 extends ImageBackgroundAdapter
{
	private static BackgroundSet1 mInstance = null;
	
	protected BackgroundSet1(Context context, int type)
	{
		super(context, type);
	}
	
	/**
	 * Only the first call's context and count take effect; every later call returns that stored
	 * instance whatever it passes.
	 */
	public static BackgroundSet1 getInstance(Context context, int type)
	{
		if (mInstance == null)
		{
			mInstance = new BackgroundSet1(context.getApplicationContext(), type);
		}
		return mInstance;
	}
	
	protected void loadItems(int type)
	{
		ImageBackground items = null;
		
		for (int i = 1; i <= type; i++) {

			items = createItem("bg1_" + String.valueOf(i), ImageBackground.FitType.SCALE
								, "bground/bg1/bg_icon_" + String.valueOf(i) + ".jpg"
								, "bground/bg1/bg_main_" + String.valueOf(i) + ".jpg");
			
			addItem(items);
		}
	}
	



}
