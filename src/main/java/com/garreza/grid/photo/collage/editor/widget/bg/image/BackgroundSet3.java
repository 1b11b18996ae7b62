/*
 * Lazily builds one shared set of image backgrounds from assets under bground/bg3; loadItems, run
 * by the inherited constructor, adds items bg3_1 to bg3_N with SCALE fit, using each icon file for
 * both icon and image.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class BackgroundSet3 extends ImageBackgroundAdapter
{
	private static BackgroundSet3 mInstance = null;
	
	protected BackgroundSet3(Context context, int type)
	{
		super(context, type);
	}
	
	/**
	 * A count of zero or less makes the loop add nothing, and later calls cannot change the count.
	 */
	public static BackgroundSet3 getInstance(Context context, int type)
	{
		if (mInstance == null)
		{
			mInstance = new BackgroundSet3(context.getApplicationContext(), type);
		}
		return mInstance;
	}
	
	protected void loadItems(int type)
	{
		ImageBackground items = null;
		
		for (int i = 1; i <= type; i++) {

			items = createItem("bg3_" + String.valueOf(i), ImageBackground.FitType.SCALE
								, "bground/bg3/bg_icon_" + String.valueOf(i) + ".jpg"
								, "bground/bg3/bg_icon_" + String.valueOf(i) + ".jpg");
			
			addItem(items);
		}
	}
	



}
