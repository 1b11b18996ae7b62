/*
 * ImageLayout subclass that is positioned through RelativeLayout margins and draws its bitmap
 * stretched to scaleWidth by scaleHeight, using the image matrix of a second ImageLayout supplied
 * by setImageLayout. It consumes every touch event.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;

public class SwitchLedsLayout extends ImageLayout
{
	private ImageLayout imageLayout;
	public float scaleWidth = 0;
	public float scaleHeight = 0;

	public SwitchLedsLayout(Context context)
	{
		 super(context, null);
	}

	public SwitchLedsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Each move changes one margin by the truncated absolute value, so the argument's sign is
	 * ignored and direction comes from the method: 2.7 moves by 2. The cast requires
	 * RelativeLayout layout params.
	 */
	@Override
	public void extendRight(float second)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
		lp.leftMargin += (int)Math.abs(second);
		setLayoutParams(lp);
	}

	@Override
	public void moveDown(float second)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
		lp.topMargin += (int)Math.abs(second);
		setLayoutParams(lp);
	}

	@Override
	public void moveUp(float second)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
		lp.topMargin -= (int)Math.abs(second);
		setLayoutParams(lp);
	}

	@Override
	public void extendLeft(float second)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
		lp.leftMargin -= (int)Math.abs(second);
		setLayoutParams(lp);
	}
	
	/**
	 * Nothing is drawn until both scale sizes are non-zero, and setImageLayout must have been
	 * called; a 200x100 bitmap with sizes 400 and 300 gets factors 2 and 3. super.onDraw is not
	 * called.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		Bitmap bitmap = this.getmBitmap();
		if(bitmap == null || bitmap.isRecycled())
			return;
		if(canvas == null)return;
		if(scaleWidth == 0 || scaleHeight == 0)
			return;
		imageLayout.getImageMatrix().setScale(scaleWidth/ bitmap.getWidth(), scaleHeight/bitmap.getHeight());
		canvas.drawBitmap(bitmap,  imageLayout.getImageMatrix(), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		 return true;
	}
	
	/**
	 * 设置提供图像矩阵的layout
	 */
	public void setImageLayout(ImageLayout imageLayout){
		this.imageLayout = imageLayout;
	}

	public ImageLayout getImageLayout() {
		return imageLayout;
	}
	
	
}
