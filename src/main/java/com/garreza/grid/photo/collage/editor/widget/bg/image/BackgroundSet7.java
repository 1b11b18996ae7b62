/*
 * Lazily builds one shared set of image backgrounds from assets under bground/bg7; loadItems, run
 * by the inherited constructor, adds items bg7_1 to bg7_N with SCALE fit, using each icon file for
 * both icon and image.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class BackgroundSet7 extends ImageBackgroundAdapter
{
	private static BackgroundSet7 mInstance = null;
	
	protected BackgroundSet7(Context context, int type)
	{
		super(context, type);
	}
	
	/**
	 * Later calls ignore their arguments and return the instance made by the first call.
	 */
	public static BackgroundSet7 getInstance(Context context, int type)
	{
		if (mInstance == null)
		{
			mInstance = new BackgroundSet7(context.getApplicationContext(), type);
		}
		return mInstance;
	}
	
	protected void loadItems(int type)
	{
		ImageBackground items = null;
		
		for (int i = 1; i <= type; i++) {

			items = createItem("bg7_" + String.valueOf(i), ImageBackground.FitType.SCALE
								, "bground/bg7/bg_icon_" + String.valueOf(i) + ".jpg"
								, "bground/bg7/bg_icon_" + String.valueOf(i) + ".jpg");
			
			addItem(items);
		}
	}
	



}
