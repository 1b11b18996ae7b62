/*
 * An ImageView that draws a bitmap decoded from a drawable resource, painting it through a color
 * matrix filter built from the twenty values in colorArray.
 */
package com.garreza.grid.photo.collage.editor.picrubbish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.R;

public class LJColorView extends ImageView
{
	private Paint paint = null;
	private Bitmap bitmap = null;
	private ColorMatrix colorMatrix = null;

	/**
	 * Row-major 4x5 matrix in the layout ColorMatrix expects; this identity leaves every color
	 * unchanged until setColorArray replaces it.
	 */
	private float[] colorArray = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0 };

	public LJColorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sky);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		paint = new Paint();

		canvas.drawBitmap(bitmap, 0, 0, paint);

		colorMatrix = new ColorMatrix();
		// ColorMatrix.set reads twenty values, so a shorter array from setColorArray makes this
		// throw.
		colorMatrix.set(colorArray);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		invalidate();

	}

	public void setBitmap(Bitmap bitmap)
	{
		// Neither setter invalidates the view; the new value takes effect on the next draw.
		this.bitmap = bitmap;
	}

	public void setColorArray(float[] colorArray)
	{
		this.colorArray = colorArray;
	}
}
