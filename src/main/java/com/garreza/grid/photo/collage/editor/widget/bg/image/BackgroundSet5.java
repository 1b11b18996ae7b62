/*
 * Lazily builds one shared set of image backgrounds from assets under bground/bg5; loadItems, run
 * by the inherited constructor, adds items bg5_1 to bg5_N with SCALE fit, using each icon file for
 * both icon and image.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class BackgroundSet5 extends ImageBackgroundAdapter
{
	private static BackgroundSet5 mInstance = null;
	
	protected BackgroundSet5(Context context, int type)
	{
		super(context, type);
	}
	
	/**
	 * The instance is built once with the application context, so later calls with other counts
	 * get the first list.
	 */
	public static BackgroundSet5 getInstance(Context context, int type)
	{
		if (mInstance == null)
		{
			mInstance = new BackgroundSet5(context.getApplicationContext(), type);
		}
		return mInstance;
	}
	
	protected void loadItems(int type)
	{
		ImageBackground items = null;
		
		for (int i = 1; i <= type; i++) {

			items = createItem("bg5_" + String.valueOf(i), ImageBackground.FitType.SCALE
								, "bground/bg5/bg_icon_" + String.valueOf(i) + ".jpg"
								, "bground/bg5/bg_icon_" + String.valueOf(i) + ".jpg");
			
			addItem(items);
		}
	}
	



}
