/*
 * An ImageLayout whose visible area is a path built from its CropMoveHandler masks. The mode given
 * at construction picks the builder. Mode 0 uses applyLayoutParams, which scales each inner path
 * to the padded rect by its gravity and then adds the leftover rect. Any other mode uses
 * updateLayoutMargins, which places each outer path by its two gravity values. Moves, extends,
 * setLocationRect, setPaddingLayout and setLayoutRound each rerun the builder, and containsPoint
 * tests touches against the result.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.SpecialShapeMaskDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout whose clip shape is rebuilt into drawPath from its CropMoveHandler entries whenever its rect,
 * padding or rounding changes; the mask drawer keeps a reference to that same Path object.
 */
public class SpecialShapePathImageLayout extends ImageLayout {

	/**
	 * Only ever reset and refilled here, never reassigned.
	 */
	private Path drawPath = new Path();
	/**
	 * 0 selects applyLayoutParams; any other value selects updateLayoutMargins.
	 */
	private int layoutMode = 0;
	/**
	 * In the NO_GRAVITY case this is a fraction of the padded width used as corner radius; for
	 * example 0.1 with width 300 gives radius 30. When nonzero with a single holder, the leftover
	 * rect is skipped.
	 */
	private float layoutRound;
	protected List<CropMoveHandler> maskHolders = new ArrayList<CropMoveHandler>();
	/**
	 * Does not rebuild the path; the new mask appears on the next geometry change.
	 */
	public void addMaskHolder(CropMoveHandler maskHolder){
		maskHolders.add(maskHolder);
	}

	public SpecialShapePathImageLayout(Context context,int mode) {
		super(context);
		this.setLayoutDraw(new SpecialShapeMaskDrawer(this,drawPath));
		setSoftwareLayerForOldApi(this);
		layoutMode = mode;
	}
	private void initListeners()
	{
		if (layoutMode == 0)
		{
			applyLayoutParams();
		}
		else
		{
			updateLayoutMargins();
		}
	}
	
	@Override
	public void moveUp(float via)
	{
		super.moveUp(via);
		initListeners();
	}
	
	@Override
	public void extendRight(float via)
	{
		super.extendRight(via);
		initListeners();
	}
	
	@Override
	public void extendLeft(float via)
	{
		super.extendLeft(via);
		initListeners();
	}
	
	@Override
	public void moveDown(float via)
	{
		super.moveDown(via); 
		initListeners();
	}
	@Override
	public boolean containsPoint(float x, float y)
	{
		Region reg = new Region();
		if (this.drawPath == null)
			return false;
		
		RectF boundsF = new RectF();
		// Outside locationRect is a miss without building a Region. Inside, the point is made
		// relative to locationRect's top-left, matching the origin-based path.
		if (this.locationRect.contains(x, y))
		{
			RectF border = this.locationRect;
			float x2 = x - border.left;
			float y2 = y - border.top;
			this.drawPath.computeBounds(boundsF, true);
			
			// Bounds are truncated to whole pixels, and Region.setPath keeps only the part of the
			// path inside this clip.
			Rect bounds = new Rect((int)boundsF.left, (int)boundsF.top, (int)boundsF.right, (int)boundsF.bottom);
			reg.setPath(this.drawPath, new Region(bounds));
			// Coordinates are truncated, so x2 of 12.9 tests pixel column 12.
			return reg.contains((int)x2, (int)y2);
		}
		else
		{
			return false;
		}
	}
	public Path getDrawPath() {
		return drawPath;
	}
	public List<CropMoveHandler> getMaskHolders() {
		return maskHolders;
	}
	
	public void updateLayoutMargins()
	{
		// r is paddedRect moved to the origin. Example: (20,30,220,330) becomes (0,0,200,300).
		RectF r = new RectF();				
		r.set(paddedRect);	
		float xOff = r.left;
		float yOff = r.top;
		
		r.top -= yOff;
		r.bottom -= yOff;
		r.left -= xOff;
		r.right -= xOff;
		
		RectF rc = new RectF(r);
		drawPath.reset();
		
		for (CropMoveHandler maskHolder : maskHolders) {
			// Works on a copy so the holder's own path is never transformed.
			Path toAdd = new Path(maskHolder.getOuterPath());
			RectF bds = new RectF();
			toAdd.computeBounds(bds, false);				
			
		
			int paddingLeft = maskHolder.getPaddingLeft();
			int paddingTop = maskHolder.getPaddingTop();
			
			// Room left beside the mask. Example: r 200x300 and mask 50x300 give difX 150 and difY
			// 0.
			float difY = r.height() - bds.height();
			float difX = r.width() - bds.width();
			
			// RIGHT pins the mask to the right edge through difX. paddingTop then picks the
			// vertical offset: TOP gives 0, BOTTOM gives difY, and anything else gives half of
			// difY.
			if(paddingLeft == Gravity.RIGHT){					
				
				float scale= r.height()/bds.height();				
				Matrix mat = new Matrix();
				mat.setScale(scale, scale);				
				
				toAdd.computeBounds(bds, false);
				float w = r.width();
				float w2 = bds.width();
				float dx= w - w2;
				rc.right-=bds.width();
				Matrix translate= new Matrix();
				if(paddingTop == Gravity.TOP){
					translate.setTranslate(difX, 0);	
				}else if(paddingTop == Gravity.BOTTOM){
					translate.setTranslate(difX, difY);	
				}else{
					translate.setTranslate(difX, difY/2);
				}
				
				toAdd.transform(translate);
				drawPath.addPath(toAdd);
			}
			else if(paddingLeft == Gravity.LEFT){					
				
				float scale= r.height()/bds.height();				
				Matrix mat = new Matrix();
				mat.setScale(scale, scale);				
						
				toAdd.computeBounds(bds, false);
				rc.left += bds.width();
				Matrix translate= new Matrix();
				if(paddingTop == Gravity.TOP){
					translate.setTranslate(0, 0);	
				}else if(paddingTop == Gravity.BOTTOM){
					translate.setTranslate(0, difY);	
				}else{
					translate.setTranslate(0, difY/2);
				}
				
				toAdd.transform(translate);
				drawPath.addPath(toAdd);
			}else if(paddingLeft == Gravity.CENTER){
				if(paddingTop == Gravity.BOTTOM){
					
					float scale= 1;
					scale = r.width()/bds.width();
					Matrix mat = new Matrix();
					mat.setScale(scale, scale);				
							
					toAdd.computeBounds(bds, false);
					rc.bottom -= bds.height();
					Matrix translate = new Matrix();
					if(maskHolder.getPaddingTop() == Gravity.LEFT){
						translate.setTranslate(0, difY);	
					}else if(maskHolder.getPaddingTop() == Gravity.RIGHT){
						translate.setTranslate(difX, difY);	
					}else{
						translate.setTranslate(difX/2, difY);
					}
					
					toAdd.transform(translate);
					drawPath.addPath(toAdd);
				}else if(paddingTop == Gravity.TOP){
					float scaleX = r.width()/bds.width();
					float scaleY = r.width()/bds.width();
					Matrix mat = new Matrix();
					if (scaleY > scaleX)
						mat.setScale(scaleY, scaleY);
					else
						mat.setScale(scaleX, scaleX);
					
					toAdd.computeBounds(bds, false);
					rc.top += bds.height();
					Matrix translate = new Matrix();
					if(maskHolder.getPaddingTop() == Gravity.LEFT){
						translate.setTranslate(0, 0);	
					}else if(maskHolder.getPaddingTop() == Gravity.RIGHT){
						translate.setTranslate(difX, 0);	
					}else{
						translate.setTranslate(difX/2, 0);
					}
					
					toAdd.transform(translate);
					drawPath.addPath(toAdd);
				}else if(paddingTop == Gravity.CENTER){
					// fit the mask into the padded rect, centered along the longer side
					Matrix mat = new Matrix();
					if (paddedRect.width() < paddedRect.height())
					{
						// Example: padded 200x400 and mask 100x100 give scale 2 and transY
						// (400-200)/2 = 100.
						float scalef = paddedRect.width() / (float)bds.width();
						mat.setScale(scalef, scalef);
						float transY = (paddedRect.height() - bds.height() * scalef) / 2;
						mat.postTranslate(0, transY);
					}
					else
					{
						float scalef = paddedRect.height() / (float)bds.height();
						mat.setScale(scalef, scalef);
						float transX = (paddedRect.width() - bds.width() * scalef) / 2;
						mat.postTranslate(transX, 0);
					}
					
					toAdd.transform(mat);
					
					toAdd.computeBounds(bds, false);
					drawPath.addPath(toAdd);
				}
			}
		}
		// Closes the last contour of the combined path.
		drawPath.close();
	}
	
	
	public void applyLayoutParams()
	{		
		RectF r = new RectF();				
		r.set(paddedRect);	
		float xOff = r.left;
		float yOff = r.top;
		
		r.top -= yOff;
		r.bottom -= yOff;
		r.left -= xOff;
		r.right -= xOff;
		
		// rc starts as the whole local rect. Each edge mask trims the side it occupies, and
		// whatever remains is added after the loop.
		RectF rc = new RectF(r);
		drawPath.reset();
		
		for (CropMoveHandler maskHolder : maskHolders) {
				
			// This mode uses the inner path; the other mode uses the outer one.
			Path toAdd = new Path(maskHolder.getInnerPath());
			RectF bds = new RectF();
			toAdd.computeBounds(bds, false);				
			
			int paddingLeft = maskHolder.getPaddingLeft();
			// BOTTOM stretches width and height separately, then drops the mask by the leftover
			// height dy.
			if(paddingLeft == Gravity.BOTTOM){
				
				maskHolder.getText().equals("test2");
				float scaleX = r.width()/bds.width();
				float scaleY = r.height()/bds.height();
				Matrix mat = new Matrix();
					if(maskHolder.getText().equals("test2")){
						scaleX*=.60f;
						scaleY*=0;
					}
					
					mat.setScale(scaleX,scaleY);
				toAdd.transform(mat);
				
				toAdd.computeBounds(bds, false);
				float dy = r.height() - bds.height();
				// Example: r 200x300 with the mask scaled to 200x50 gives dy 250, and rc.bottom
				// becomes 250.
				rc.bottom -= bds.height();
				Matrix translate= new Matrix();
				translate.setTranslate(0, dy);					
				toAdd.transform(translate);	
				
				drawPath.addPath(toAdd);
				
			}
			else if(paddingLeft == Gravity.TOP){
				// TOP scales uniformly to the full width, stays at y 0, and trims rc from the top.
				float scaleX = r.width()/bds.width();
				Matrix mat = new Matrix();
				mat.setScale(scaleX, scaleX);
				toAdd.transform(mat);
				
				
				toAdd.computeBounds(bds, false);
				rc.top += bds.height();
				Matrix translate= new Matrix();
				translate.setTranslate(0, 0);					
				toAdd.transform(translate);	
				drawPath.addPath(toAdd);
			}else if(paddingLeft == Gravity.RIGHT){
				
				// RIGHT scales uniformly to the full height and pushes the mask to the right edge.
				// Example: height 300 and a 30x100 mask give 90x300, and dx is 110 for width 200.
				float scaleY = r.height()/bds.height();
				Matrix mat = new Matrix();
				mat.setScale(scaleY, scaleY);
				toAdd.transform(mat);
				
				toAdd.computeBounds(bds, false);
				float dx = r.width()- bds.width();
				rc.right -= bds.width();
				Matrix translate = new Matrix();
				translate.setTranslate(dx, 0);
				toAdd.transform(translate);
				drawPath.addPath(toAdd);
			}else if(paddingLeft == Gravity.LEFT){
				// LEFT scales like RIGHT but stays at x 0 and trims rc from the left.
				float scaleY = r.height()/bds.height();
				Matrix mat = new Matrix();
				mat.setScale(scaleY, scaleY);
				toAdd.transform(mat);
				
				
				toAdd.computeBounds(bds, false);
				float dx = 0;
				rc.left += bds.width();
				Matrix translate = new Matrix();
				translate.setTranslate(dx,0);
				toAdd.transform(translate);
				drawPath.addPath(toAdd);
			}else if(paddingLeft == Gravity.NO_GRAVITY)
			{
				// Side of the square clip used for both Regions; any part of either path outside
				// it is lost.
				float convertW = ScreenScaler.getSharedInstance().scaleX(1000);
				getPaddingLayout();
				Matrix mat = new Matrix();
				// Shifts the mask up and left by the layout padding.
				mat.postTranslate(-getPaddingLayout(), -getPaddingLayout());
				toAdd.transform(mat);
				
				toAdd.computeBounds(bds, false);
				Path drawp = new Path();
				float rd2 = 0.0f;
				if(layoutRound != 0)
				{
					// drawp uses paddedRect's own coordinates, not the origin-based r.
					rd2 = layoutRound*paddedRect.width();
					drawp.addRoundRect(paddedRect, rd2, rd2, Path.Direction.CCW);
				}
				else
				{
					drawp.addRect(paddedRect, Path.Direction.CCW);
				}
				Rect rect = new Rect(0,0,(int) convertW,(int) convertW);
				
				
				//create 2 regions
				Region out = new Region(rect);
				Region in = new Region(rect);
				// setPath rasterizes each path into the region, limited to the square clip.
				in.setPath(toAdd, new Region(rect));
				out.setPath(drawp, new Region(rect));
				//clip path in region out
				out.op(in, Region.Op.INTERSECT);
				//create new path
				RegionIterator iterator = new RegionIterator(out);
				Rect r2 = new Rect();
				Path finalPath = new Path();
				// The intersection comes back as axis-aligned integer rects, so curved edges turn
				// into pixel steps.
				while (iterator.next(r2)) {
					finalPath.addRect(new RectF(r2), Path.Direction.CCW);
				}
				Matrix px= new Matrix();
				// Moves the result from paddedRect's coordinates into the origin-based ones used
				// by drawPath.
				px.setTranslate(-xOff, -yOff);
				finalPath.transform(px);
				drawPath.addPath(finalPath);
			}else if(paddingLeft == Gravity.CENTER){
				// fit the mask into the padded rect, centered along the longer side
				Matrix mat = new Matrix();
				if (paddedRect.width() < paddedRect.height())
				{
					float scalef = paddedRect.width() / (float)bds.width();
					mat.setScale(scalef, scalef);
					float transY = (paddedRect.height() - bds.height() * scalef) / 2;
					mat.postTranslate(0, transY);
				}
				else
				{
					float scalef = paddedRect.height() / (float)bds.height();
					mat.setScale(scalef, scalef);
					float transX = (paddedRect.width() - bds.width() * scalef) / 2;
					mat.postTranslate(transX, 0);
				}
				
				toAdd.transform(mat);
				
				toAdd.computeBounds(bds, false);
				drawPath.addPath(toAdd);
			}
			
		}		
		// A rounded layout with one mask keeps only the mask shape.
		if(layoutRound != 0 && maskHolders.size() == 1)
			return;
		// The leftover rect rc is added unless there is one CENTER or NO_GRAVITY holder, or the
		// first holder is selected. If maskHolders is empty, rc is added.
		if ((maskHolders.size() != 1 || ((maskHolders.get(0).getPaddingLeft() != Gravity.CENTER) && (maskHolders.get(0).getPaddingLeft() != Gravity.NO_GRAVITY)) ) && (maskHolders.isEmpty() || !maskHolders.get(0).getSelected()))
			drawPath.addRect(rc, Path.Direction.CCW);
	}
	public void setLayoutRound(float round)
	{
		this.layoutRound = round;
		initListeners();
		// invalidate redraws with the rebuilt path.
		invalidate();
		setSoftwareLayerForOldApi(this);
	}
	
	@Override
	public void setLocationRect(RectF rect)
	{
		super.setLocationRect(rect);
		initListeners();
	}
	
	public void setMaskHolders(List<CropMoveHandler> maskHolders) {
		// Keeps the caller's list, so addMaskHolder adds to it as well. The path is not rebuilt
		// until the next geometry change.
		this.maskHolders = maskHolders;
	}
	
	@Override
	public void setPaddingLayout(float padding)
	{
		super.setPaddingLayout(padding);
		initListeners();
		setSoftwareLayerForOldApi(this);
		// Padding changes the size, so a new layout pass is requested after the rebuild.
		this.requestLayout();
	}
	
	public void setSoftwareLayerForOldApi(View view) {
		// Only SDK 11 through 20 are switched to a software layer; other versions keep their layer
		// type.
		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 21)
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
}
