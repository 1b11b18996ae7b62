/*
 * Clips a layout's image to a circle by drawing an opaque disc into an offscreen layer and then
 * drawing the image with SRC_IN, so only pixels under the disc remain when the layer is restored.
 * draw works in the layout's own coordinates with its image matrix, then adds optional dimming and
 * colour overlays. drawInRect repeats the clip for a different output size, scaling the layout's
 * padded rectangle and image matrix from design units. Both read the bitmap, matrices and flags
 * from the ImageLayout given to the constructor, and each helper allocates a new bitmap per call.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.debug.log.DebugLog;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

public class CircleMaskRenderer implements CanvasDrawer
{
	private ImageLayout imageLayout;
	
	public CircleMaskRenderer(ImageLayout imageLayout) 
	{
		this.imageLayout = imageLayout;
	}

	/**
	 * Draws a centred disc whose radius is half the smaller side; for 300x200 the centre is
	 * (150,100) and the radius 100. Only the disc's alpha matters, since SRC_IN keeps the source
	 * colour wherever the destination is opaque.
	 */
	Bitmap createCircleBitmap(int width, int height)
	{
		DebugLog.traceValue(width);
        Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBitmap);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#666666"));
        int circleWidth = width / 2;
        int circleHeight = height / 2;
        int radius = width > height ? circleHeight : circleWidth;
        circleCanvas.drawCircle(circleWidth, circleHeight, radius, circlePaint);
        return circleBitmap;
	}
	
	/**
	 * The bitmap has the requested size, but the disc's centre and radius come from the layout's
	 * width and height, so the circle fits the layout while the bitmap spans the whole canvas.
	 */
	Bitmap createLayoutCircleBitmap(int width, int height){
		
		Bitmap circleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBitmap);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor("#666666"));
        int circleWidth = imageLayout.getWidth() / 2;
        int circleHeight = imageLayout.getHeight() / 2;
        int radius = imageLayout.getWidth() > imageLayout.getHeight() ? circleHeight : circleWidth;
        circleCanvas.drawCircle(circleWidth, circleHeight, radius, circlePaint);
        return circleBitmap;
	}
	
	/**
	 * Renders the layout's bitmap through the given matrix into a fresh transparent bitmap the
	 * size of the canvas; if the bitmap is missing or recycled, the result stays fully
	 * transparent.
	 */
	Bitmap createMaskedBitmap( int width, int height , Matrix matrix)
	{
		Bitmap maskedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas( maskedImage);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Bitmap bm = imageLayout.getmBitmap();
		if (bm != null && !bm.isRecycled())
		{
			tempCanvas.drawBitmap(imageLayout.getmBitmap(), matrix, paint);
		}
		return maskedImage;
	}

	/**
	 * Order matters: the disc must be in the layer before SRC_IN is set, and restoreToCount must
	 * come before the overlays so they are not clipped to the circle; drawColor then covers the
	 * whole canvas.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		// 设置画布模式为离屏缓存
	    int sc = canvas.saveLayer(0, 0, imageLayout.getWidth(), imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    paint.setStyle(Paint.Style.FILL);
        // 绘制底部图形
	    canvas.drawBitmap(createLayoutCircleBitmap(canvas.getWidth(), canvas.getHeight()), 0, 0, paint);
        // 设置Xfermode为SRC_IN
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bm = imageLayout.getmBitmap();
        // When the layout has no usable bitmap, the disc is left in the layer and shows as it is.
        if (bm != null && !bm.isRecycled() && canvas != null)
		{
			canvas.drawBitmap(createMaskedBitmap(canvas.getWidth(), canvas.getHeight(), imageLayout.getImageMatrix())
			, 0, 0, paint);
		}
		// 重置Xfermode
		paint.setXfermode(null);
		// 重置画布模式
		canvas.restoreToCount(sc);
		if(imageLayout.isAvoid()){
			//遮罩功能
			canvas.drawColor(Color.parseColor("#99000000"));
		}
		if(imageLayout.isMaskColor()){
			canvas.drawColor(imageLayout.getMaskColor());
		}
	}

	@Override
	public void drawInRect(Canvas canvas, int width, int height,
			int designWith, int designHeight)
	{
		RectF rect = new RectF();
		imageLayout.copyPaddedRect(rect);
		ScreenScaler.getSharedInstance();
		// Each padded edge is multiplied by width/designWith or height/designHeight; with design
		// 1000 and output 2000, a left edge of 100 becomes 200.
		RectF newRect = new RectF(ScreenScaler.scaleRatio(rect.left, width,
				designWith), ScreenScaler.scaleRatio(rect.top, height,
				designHeight), ScreenScaler.scaleRatio(rect.right, width,
				designWith), ScreenScaler.scaleRatio(rect.bottom, height,
				designHeight));
		BitmapDrawable2 bitmapDrawalbe = (BitmapDrawable2) imageLayout
				.getDrawable();
		if (bitmapDrawalbe != null) {
			Bitmap bitmap = bitmapDrawalbe.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				Matrix matrix =  new Matrix();
				// Only the horizontal factor is used, so the disc and image scale uniformly; a
				// 300x200 layout at ratio 2 gets a 600x400 disc placed at newRect's top-left.
				float ratio = width / (float) designWith;
				int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);  
			    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
			    paint.setStyle(Paint.Style.FILL); 
			    canvas.drawBitmap(createCircleBitmap((int)(imageLayout.getWidth() * ratio), (int)(imageLayout.getHeight() * ratio)), newRect.left, newRect.top, paint);
				// 设置Xfermode为SRC_IN 
				paint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));
				Bitmap bm = imageLayout.getmBitmap();
				if (bm != null && !bm.isRecycled() && canvas != null) {
					// The copied matrix is scaled first and translated second, so the offset stays
					// in output pixels and the image lines up with the disc at newRect's corner.
					matrix.reset();
					matrix.set(imageLayout.getImageViewMatrix());
					matrix.postScale(ratio, ratio);
					matrix.postTranslate(newRect.left, newRect.top);
					canvas.drawBitmap(
							createMaskedBitmap(canvas.getWidth(), canvas.getHeight(),
									matrix),
							0, 0, paint);
				}
				// 重置Xfermode
				paint.setXfermode(null);
				// 重置画布模式
				canvas.restoreToCount(sc);
			}
		}
	}

}
