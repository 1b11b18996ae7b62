/*
 * Hosts a collage template: it adds the template's image cells and stickers as child views, then
 * puts a selection frame and a hint overlay either on top of them or into an outside container.
 * Touches that land on a divider element are taken here. ACTION_DOWN picks the grabbed shape
 * group, composite layout or line layout, and each ACTION_MOVE passes its increment to
 * moveVertically, moveHorizontally and moveLine. Those first test every affected cell at its new
 * position before they move anything. While a floating swap view is attached, all touches go to
 * handleSwitchTouch, which swaps image content with the cell it is dropped on. drawForShare
 * renders the cells and stickers onto an export canvas, mapping view coordinates to the canvas
 * size, and reports style flags through the event callback.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.base_libs.data.SelectedImages;
import com.garreza.grid.photo.collage.editor.crop.BitmapCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapCallback;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CompositeImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LayoutItem;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapeGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.StickerImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.ImageViewTouchBase;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements SelectedLayoutListener so that every cell added in setLayoutPuzzle reports taps to
 * onLayoutSelected.
 */
public class CollageView extends RelativeLayout implements ImageLayout.SelectedLayoutListener{

	/**
	 * Current template, null until setLayoutPuzzle is called; most public methods dereference it
	 * without a check, so a template must be set first.
	 */
	private LayoutState layoutState;
	/**
	 * Selection frame, rebuilt for each template; its visibility doubles as the "a cell is
	 * selected" flag that several methods test.
	 */
	private SelectedLayout selectedLayout;
	private HintControlLayout hintLayout;
	/**
	 * Non-null only while an image is being dragged for swapping; dispatchTouchEvent then hands
	 * every event to handleSwitchTouch until swapImageLayout clears it.
	 */
	private SwitchLedsLayout switchLedsLayout;
	/**
	 * Corner ratio for rounded cells; 0 means no rounding, and both setLayoutRound and
	 * toggleCircleShape branch on that.
	 */
	private float layoutRound = 0;
	private float paddingLayout;
	/**
	 * Element grabbed on the last ACTION_DOWN (all three are cleared there first); shapeGroup
	 * takes vertical drags, compositeImageLayout horizontal ones and lineImageLayout both.
	 */
	private ShapeGroup shapeGroup;
	private LineImageLayout lineImageLayout;
	private CompositeImageLayout compositeImageLayout;
	/**
	 * Float size kept by scaleWidth and scaleHeight so that repeated ratios build on the unrounded
	 * value rather than on the int layout params; it is reset to null for each new template and
	 * re-seeded from the current view size.
	 */
	private PointF layoutSize;
	/**
	 * Becomes true once a divider element has been grabbed, which stops the delayed hint-hiding
	 * task started in setLayoutPuzzle.
	 */
	private boolean interacting = false;
	private Handler handler = new Handler();
	private HideMenuListener hideMenuListener;
	private RelativeLayout selectedLayoutCan;

	/**
	 * Previous pointer position in swap mode; (0,0) means no move has been seen yet in this
	 * gesture, and ACTION_UP resets it to that.
	 */
	private PointF dragStart = new PointF(0,0);

	/**
	 * Scratch rect holder used by moveVertically and moveHorizontally to try out a child's new
	 * position without touching the child itself.
	 */
	private RectLocation rectLocation;

	private RectF tempRect = new RectF();

	private Paint paint = new Paint();
	private SelectedEditListener selectedEditListener;
	EventCallback eventCallback;
	private OnMoveListener moveListener;
	/**
	 * Last accepted pointer position; each ACTION_MOVE computes its delta against it and then
	 * overwrites it, so the move methods receive increments rather than totals.
	 */
	private PointF touchPoint = new PointF();

	private boolean enabled = true;

	/**
	 * The callback set here receives the "share4" and "template4" events built in drawForShare.
	 */
	public  void setFlurryAgentListener(EventCallback loadEnableListener){
		this.eventCallback = loadEnableListener;
	}

	public float getLayoutRoundScale() {
		return layoutRound;
	}

	public void setLayoutRoundScale(float layoutRound) {
		this.layoutRound = layoutRound;
	}

	public float getPaddingLayout() {
		return paddingLayout;
	}

	/**
	 * Stores and hands the raw padding to every cell and, when present, every line layout; only
	 * the return value goes through ScreenScaler.scaleX. The null check allows templates that have
	 * no rect layouts.
	 */
	public float applyPadding(float paddingLayout) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		this.paddingLayout = scaler.scaleX(paddingLayout);
		this.paddingLayout = paddingLayout;
		for (ImageLayout imageLayout : layoutState.getImageLayouts()) {
			imageLayout.setPaddingLayout(paddingLayout);
		}
		if (layoutState.getRectLayouts() != null) {
			for (LineImageLayout lineImageLayout : layoutState.getRectLayouts()) {
				lineImageLayout.setOffset(paddingLayout);
			}
		}
		return scaler.scaleX(paddingLayout);
	}

	/**
	 * Notified once per accepted ACTION_MOVE in dispatchTouchEvent, after the vertical, horizontal
	 * and line moves have all been applied.
	 */
	public interface OnMoveListener{
		void onMove();
	}

	public void setOnMoveListener(OnMoveListener moveListener) {
		this.moveListener = moveListener;
	}
	
	public void  setHidesingmenu(HideMenuListener hideMenuListener){
		this.hideMenuListener = hideMenuListener;
	}

	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5.0f);
		rectLocation = new RectLocation();
	}

	/**
	 * Swaps in a new template. The old one is torn down first: its cells are hidden, its sticker
	 * bitmaps are recycled and all child views are removed. Passing null only performs the
	 * teardown.
	 */
	public  void setLayoutPuzzle(LayoutState layoutPuzzle){
		if (this.layoutState != null) {
			for (ImageLayout piece : this.layoutState.getImageLayouts()) {
				if (piece != null)
					piece.setVisibility(INVISIBLE);
			}
			for (StickerImageLayout stickerImageLayout : this.layoutState.getStickerLayouts()) {
				stickerImageLayout.recycleBitmap();
			}
			// Removes the old cells, stickers and any in-view overlays in one call; the outside
			// container is cleared separately because its children are not children of this view.
			this.removeAllViews();
			selectedLayout = null;
			if(selectedLayoutCan != null)
				selectedLayoutCan.removeAllViews();
			hintLayout = null;
		}
		
		this.layoutState = layoutPuzzle;
		if(this.layoutState != null){
			interacting = false;
			this.layoutState.setCollageView(this);
			for (ImageLayout imageLayout : this.layoutState.getImageLayouts()) {
				this.addView(imageLayout);
				imageLayout.setSelectedLayoutListener(this);
			}
			// Sticker bitmaps are loaded before the sticker is added, which mirrors recycleBitmap
			// in the teardown above.
			for (StickerImageLayout stickerImageLayout : this.layoutState.getStickerLayouts()) {
				stickerImageLayout.loadBitmap();
				this.addView(stickerImageLayout);
				
			}
			// The frame and hint overlay start hidden and only appear on selection or on a grab in
			// dispatchTouchEvent.
			selectedLayout = new SelectedLayout(getContext());
			selectedLayout.setLayoutPuzzle(this.layoutState);
			selectedLayout.setVisibility(INVISIBLE);
			hintLayout = new HintControlLayout(getContext(), this.layoutState);
			hintLayout.showHints = false;

			layoutSize = null;
			// Overlays are added after the cells and stickers, so they draw above them; with an
			// outside container set through setSelectedLayoutCan, they live there instead of
			// inside this view.
			if(selectedLayoutCan != null) {
				selectedLayoutCan.addView(selectedLayout);
				selectedLayoutCan.addView(hintLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			else{
				this.addView(selectedLayout);
				this.addView(hintLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			// Line geometry is recomputed half a second later, when the cells have presumably been
			// laid out, and a new layout pass is then requested.
			handler.postDelayed(new Runnable() {

			    @Override
			    public void run() {
			    	if (layoutState.getLineLayouts() != null) {
			    		refreshLines();
			    		CollageView.this.requestLayout();
			    	}
			    }
			}, 500);
			// The local copy lets the delayed task tell whether the template has been replaced
			// since; if the field now holds a different overlay, the task does nothing.
			final HintControlLayout hintLayout = this.hintLayout;
			handler.postDelayed(new Runnable() {

			    @Override
			    public void run() {
			    	// Hide the hints only if this layout is still current and nothing is selected
			    	if (!interacting && CollageView.this.hintLayout != null && 
			    			CollageView.this.selectedLayout != null && hintLayout == CollageView.this.hintLayout) {
			    		if (selectedLayout.getVisibility() != View.VISIBLE) {
			    			CollageView.this.hintLayout.showHints = false;
			    			CollageView.this.hintLayout.setVisibility(View.INVISIBLE);
			    		}
			    	}
			    }
			}, 1500);
			this.invalidate();
		}
	}
	
	/**
	 * Order matters here: crossovers are cleared first, then each line-path cell reapplies its
	 * params and margins, and only then does each line region recompute its extreme points from
	 * the updated cells.
	 */
	private void refreshLines() {
		for (CropRegion lineLayout : layoutState.getLineLayouts()) {
			lineLayout.clearCrossovers();
		}
		for (ImageLayout imageLayout : layoutState.getImageLayouts()) 
			if (imageLayout instanceof LinePathImageLayout) {
				LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
				linePathImageLayout.applyLayoutParams();
				linePathImageLayout.updateLayoutMargins();
			}
		
		for (CropRegion lineLayout : layoutState.getLineLayouts()) {
			lineLayout.computeExtremePoints();
		}
	}
	public enum Direction {
		TOP, BOTTOM, RIGHT, LEFT
	}
	/**
	 * Each step moves the image by 1% of the layout's size. TOP and BOTTOM change y, while LEFT
	 * and RIGHT change x.
	 */
	public void moveSelected(Direction direction) {
		if (selectedLayout != null) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				switch (direction) {
				case TOP:
					imageLayout.translate(0, -imageLayout.getHeight() * 0.01f);
					break;
				case BOTTOM:
					imageLayout.translate(0, imageLayout.getHeight() * 0.01f);
					break;
				case RIGHT:
					imageLayout.translate(imageLayout.getWidth() * 0.01f, 0);
					break;
				case LEFT:
					imageLayout.translate(-imageLayout.getWidth() * 0.01f, 0);
					break;
				default:
					imageLayout.scrollBy(0, 0);
					break;
				}
			}
		}
	}

	/**
	 * Pointer count is pushed to every cell before any other handling, and it is done on each
	 * multi-touch event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			for (ImageLayout layout : layoutState.getImageLayouts()) {
				layout.setPoint(event.getPointerCount());
			}
		}
		// Swap mode takes every event, so children see no touches while an image is being dragged.
		if (switchLedsLayout != null)
			return handleSwitchTouch(event);
		if (layoutState != null)
			enabled = layoutState.isEnabled();
		// When editing is disabled or the template has no shape layouts, events go to the children
		// as usual and no divider handling happens.
		if (!enabled || layoutState == null || layoutState.getShapeLayouts() == null) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				return super.dispatchTouchEvent(event);
			} else
				return super.dispatchTouchEvent(event);
		}
		// Hit tests run in this order: shape groups, composite layouts, then line layouts. Each
		// loop keeps its first hit, and more than one kind can be grabbed at once, so a single
		// drag may move a vertical and a horizontal element together.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			shapeGroup = null;
			compositeImageLayout = null;
			lineImageLayout = null;
			touchPoint.set(event.getX(), event.getY());
			boolean foundParent = false;
			for (ShapeGroup sg : this.layoutState.getShapeLayouts()) {
				if (sg.hitTest(event.getX(), event.getY())) {
					shapeGroup = sg;
					foundParent = true;
					break;
				}
			}
			for (CompositeImageLayout cm : layoutState.getControlLayouts()) {
				if (cm.containsPoint(event.getX(), event.getY())) {
					compositeImageLayout = cm;
					foundParent = true;
					break;
				}
			}
			if (layoutState.getRectLayouts() != null) {
				// Lines are refreshed before the proximity test so that isNearLine checks the
				// current geometry.
				refreshLines();
				for (LineImageLayout dm : layoutState.getRectLayouts()) {
					if (dm.isNearLine(event.getX(), event.getY())) {
						foundParent = true;
						lineImageLayout = dm;
						break;
					}
				}
			}
			// A grab turns the borders off, which also makes the end of this method consume the
			// gesture instead of passing it to the children.
			if (foundParent) {
				interacting = true;
				layoutState.setBordered(false);
				if (hintLayout != null) {
					hintLayout.showHints = true;
					hintLayout.setVisibility(VISIBLE);
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves are applied only while the pointer stays more than 10 px inside the bounds
			// given by getLeft, getRight, getTop and getBottom. Skipped events leave touchPoint
			// unchanged, so the next accepted move carries the whole distance.
			if (event.getX() > getLeft() + 10 && event.getX() < getRight() - 10  && event.getY() > getTop() + 10 &&
					event.getY() < getBottom() - 10) {
				// Example: touchPoint (100,200) and event (103,195) give distY -5 and distX 3, so
				// the grabbed elements move up by 5 and right by 3.
				float distY = event.getY() - touchPoint.y;
				moveVertically(distY);
				float distX = event.getX() - touchPoint.x;
				moveHorizontally(distX);
				moveLine(distX, distY);
				if (moveListener != null) {
					moveListener.onMove();
				}
				touchPoint.y = event.getY();
				touchPoint.x = event.getX();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Release restores borders. If no cell is selected, the hints are hidden now and their
			// flag is cleared 200 ms later.
			layoutState.setBordered(true);
			if (hintLayout != null) {
				if (selectedLayout != null && selectedLayout.getVisibility() == View.INVISIBLE) {
					hintLayout.setVisibility(View.INVISIBLE);
					handler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	CollageView.this.hintLayout.showHints = false;
					    }
					}, 200);
				}
			}
		}
		if (hintLayout != null) {
			hintLayout.invalidate();
		}
		// While borders are off, the event is consumed here and never reaches the children;
		// requestLayout makes the moved cells re-measure.
		if (layoutState.isBordered())
			return super.dispatchTouchEvent(event);
		else {
			requestLayout();
			return true;
		}
		
	}

	/**
	 * The sign picks the method, but the raw value is passed on, so extendLeft and moveUp receive
	 * negative numbers (distX -4 calls extendLeft(-4)). Lines are refreshed after every move.
	 */
	public void moveLine(float distX, float distY) {
		if (lineImageLayout != null) {
			if (distX > 0)
				lineImageLayout.extendRight(distX);
			else
				lineImageLayout.extendLeft(distX);
			if (distY > 0)
				lineImageLayout.moveDown(distY);
			else
				lineImageLayout.moveUp(distY);
			refreshLines();
		}
	}
	
	/**
	 * Cells and composite layouts have their rects scaled vertically by heightRatio. Shape groups
	 * keep their height and only have their center y passed through scaleBy, so their thickness
	 * stays the same as they shift.
	 */
	public void scaleHeight(float heightRatio) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		RectF layoutRect = new RectF();
		for (ImageLayout layout : layoutState.getImageLayouts()) {
			layout.fillLocationRect(layoutRect);
			scaler.scaleRect(layoutRect, 1, heightRatio);
			layout.setLocationRect(layoutRect);
			if (layout instanceof LinePathImageLayout) {
				LinePathImageLayout linePathImageLayout = (LinePathImageLayout) layout;
				linePathImageLayout.scaleHeight(heightRatio);
			}
		}
		for (ShapeGroup layout : layoutState.getShapeLayouts()) {
			layout.fillLocationRect(layoutRect);
			float centerY = scaler.scaleBy(layoutRect.top + layoutRect.height() / 2, heightRatio);
			float halfHeight = layoutRect.height() / 2;
			layoutRect.top = centerY - halfHeight;
			layoutRect.bottom = centerY + halfHeight;
			layout.setLocationRect(layoutRect);
		}
		for (CompositeImageLayout layout : layoutState.getControlLayouts()) {
			layout.fillLocationRect(layoutRect);
			scaler.scaleRect(layoutRect, 1, heightRatio);
			layout.setLocationRect(layoutRect);
		}
		
		if (layoutSize == null) {
			layoutSize = new PointF(this.getWidth(), this.getHeight());
		}
		RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
		// The float size is scaled and then rounded to the nearest int for the params, so 612.6
		// becomes 613. The overlay's y scale is updated to match.
		layoutSize.y = scaler.scaleBy(layoutSize.y, heightRatio);
		
		params.height = (int) (layoutSize.y + 0.5f);
		if (hintLayout != null)
			hintLayout.scaleYBy(heightRatio);
		this.invalidate();
	}
	/**
	 * Mirror of scaleHeight: cells and shape groups have their rects scaled horizontally, while
	 * composite layouts keep their width and only have their center x scaled.
	 */
	public void scaleWidth(float widthRatio) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		RectF layoutRect = new RectF();
		for (ImageLayout layout : layoutState.getImageLayouts()) {
			layout.fillLocationRect(layoutRect);
			scaler.scaleRect(layoutRect,widthRatio, 1);
			 RectF layoutRectNew=new RectF();
			 layoutRectNew.left = layoutRect.left*widthRatio;
			layout.setLocationRect(layoutRect);
			if (layout instanceof LinePathImageLayout) {
				LinePathImageLayout linePathImageLayout = (LinePathImageLayout) layout;
				linePathImageLayout.scaleWidth(widthRatio);
			}
		}
		for (ShapeGroup layout : layoutState.getShapeLayouts()) {
			layout.fillLocationRect(layoutRect);
			scaler.scaleRect(layoutRect,widthRatio, 1);
			layout.setLocationRect(layoutRect);
		}
		for (CompositeImageLayout layout : layoutState.getControlLayouts()) {
			layout.fillLocationRect(layoutRect);
			float centerX = scaler.scaleBy(layoutRect.left + layoutRect.width() / 2, widthRatio);
			float halfWidth = layoutRect.width() / 2;
			layoutRect.left = centerX - halfWidth;
			layoutRect.right = centerX + halfWidth;
			layout.setLocationRect(layoutRect);
		}
		if (layoutSize == null) {
			layoutSize = new PointF(this.getWidth(), this.getHeight());
		}
		RelativeLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
		layoutSize.x = scaler.scaleBy(layoutSize.x, widthRatio);
		
		params.width = (int) (layoutSize.x + 0.5f);
		if (hintLayout != null)
			hintLayout.scaleXBy(widthRatio);
		this.invalidate();
	}
	
	/**
	 * Dry run first: every lower and upper child is placed at its tentative position in the
	 * scratch rect, and any child that would break the size limits cancels the whole move, so no
	 * child moves unless all of them can. Lower children are tried with moveDown and upper
	 * children with moveUp; nested shape groups are tried with both.
	 */
	public void moveVertically(float dy) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		if(shapeGroup != null) {
			boolean canMove = true;
			for (LayoutItem layout : shapeGroup.getLowerChildren()) {
				layout.fillLocationRect(tempRect);
				rectLocation.setLocationRect(tempRect);
				if (layout instanceof ShapeGroup) {
					rectLocation.moveDown(dy);
					rectLocation.moveUp(dy);
				} else {
					rectLocation.moveDown(dy);
				}
				rectLocation.fillLocationRect(tempRect);
				// A child blocks the move when it is shorter than the icon size, or when it starts
				// at or below the top and ends past the layout height.
				if (rectLocation.getHeight() < scaler.getIconSize() || 
						(tempRect.top >= 0 && (int) tempRect.bottom > scaler.getLayoutHeight())) {
					canMove = false;
					break;
				}
			}
			for (LayoutItem layout : shapeGroup.getUpperChildren()) {
				layout.fillLocationRect(tempRect);
				rectLocation.setLocationRect(tempRect);
				if (layout instanceof ShapeGroup) {
					rectLocation.moveDown(dy);
					rectLocation.moveUp(dy);
				} else {
					rectLocation.moveUp(dy);
				}
				rectLocation.fillLocationRect(tempRect);
				if (rectLocation.getHeight() < scaler.getIconSize() || 
						(tempRect.top >= 0 && (int) tempRect.bottom > scaler.getLayoutHeight())) {
					canMove = false;
					break;
				}
			}
			// dy is passed unchanged, so moveUp receives a negative value.
			if (canMove) {
				if (dy > 0) {
					shapeGroup.moveDown(dy);
				} else {
					shapeGroup.moveUp(dy);
				}
			}
		}
	}
	/**
	 * Same dry run as moveVertically, along x: right layouts are tried with extendRight and left
	 * layouts with extendLeft, nested composites get both calls, and a child narrower than the
	 * icon size or running past the layout width blocks the move.
	 */
	public void moveHorizontally(float dx) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		if (compositeImageLayout != null) {
			boolean canMove = true;
			for (LayoutItem layout : compositeImageLayout.getRightLayouts()) {
				layout.fillLocationRect(tempRect);
				rectLocation.setLocationRect(tempRect);
				if (layout instanceof CompositeImageLayout) {
					rectLocation.extendLeft(dx);
					rectLocation.extendRight(dx);
				} else {
					rectLocation.extendRight(dx);
				}
				rectLocation.fillLocationRect(tempRect);
				if (rectLocation.getWidth() < scaler.getIconSize() || 
						(tempRect.left >= 0 && (int) tempRect.right > scaler.getLayoutWidth())) {
					canMove = false;
					break;
				}
			}
			for (LayoutItem layout : compositeImageLayout.getLeftLayouts()) {
				layout.fillLocationRect(tempRect);
				rectLocation.setLocationRect(tempRect);
				if (layout instanceof CompositeImageLayout) {
					rectLocation.extendLeft(dx);
					rectLocation.extendRight(dx);
				} else {
					rectLocation.extendLeft(dx);
				}
				// Same blocking rule as the vertical case, applied to width and right edge.
				rectLocation.fillLocationRect(tempRect);
				if (rectLocation.getWidth() < scaler.getIconSize() || 
						(tempRect.left >= 0 && (int) tempRect.right > scaler.getLayoutWidth())) {
					canMove = false;
					break;
				}
			}
			if (canMove) {
				if (dx > 0) {
					compositeImageLayout.extendRight(dx);
				} else {
					compositeImageLayout.extendLeft(dx);
				}
			}
			
		}
	}

	/**
	 * Enters swap mode: the floating view is added on top and every cell is flagged with
	 * setIsAvoid(true). From then on dispatchTouchEvent routes to handleSwitchTouch until
	 * swapImageLayout sets the field to null.
	 */
	public void attachSwitchLeds(SwitchLedsLayout switchLedsLayout) {
		this.switchLedsLayout = switchLedsLayout;
		this.addView(this.switchLedsLayout);
		for (ImageLayout layout : layoutState.getImageLayouts()) {
			layout.setIsAvoid(true);
			layout.invalidate();
		}
	}
	/**
	 * Exchanges mask, uri, filter type, order and bitwithuri between the dropped-on cell and the
	 * drag's source cell, then swaps their bitmaps. When handleSwitchTouch passes the source cell
	 * itself (a drop outside every cell), the source is written back from the floating view's
	 * values.
	 */
	private void swapImageLayout(ImageLayout imageLayout) {
		if (this.switchLedsLayout != null) {
			if (this.switchLedsLayout.getImageLayout() != null) {
				if (imageLayout == null)
					return;
				this.switchLedsLayout.getImageLayout().setIsMaskColor(imageLayout.isMaskColor());
				this.switchLedsLayout.getImageLayout().setMaskColor(imageLayout.getMaskColor());
				this.switchLedsLayout.getImageLayout().setOriImageUri(imageLayout.getOriImageUri());
				this.switchLedsLayout.getImageLayout().setGpuFilterType(imageLayout.getGpuFilterType());
				this.switchLedsLayout.getImageLayout().setOrder(imageLayout.getOrder());
				this.switchLedsLayout.getImageLayout().setBitwithuri(imageLayout.getBitwithuri());

				imageLayout.setIsMaskColor(switchLedsLayout.isMaskColor());
				imageLayout.setMaskColor(switchLedsLayout.getMaskColor());
				imageLayout.setOriImageUri(switchLedsLayout.getOriImageUri());
				imageLayout.setGpuFilterType(switchLedsLayout.getGpuFilterType());
				imageLayout.setOrder(switchLedsLayout.getOrder());
				imageLayout.setBitwithuri(switchLedsLayout.getBitwithuri());
				// The shared static lists are reset to exactly two entries each: the uris of both
				// cells and their orders.
				SelectedImages.uris.clear();
				SelectedImages.uris.add(this.switchLedsLayout.getImageLayout().getOriImageUri());
				SelectedImages.uris.add(imageLayout.getOriImageUri());
				SelectedImages.indexes.clear();
				SelectedImages.indexes.add(imageLayout.getOrder());
				SelectedImages.indexes.add(this.switchLedsLayout.getImageLayout().getOrder());
				// Example: image sizes 900 and 1000 give 0.9, so the bitmaps and matrices are
				// swapped directly; 800 and 1000 give exactly 0.8, which takes the crop path.
				float scaleRatio = Math.min((float) imageLayout.getImageSize(), (float) switchLedsLayout.getImageSize()) /
						Math.max((float) imageLayout.getImageSize(), (float) switchLedsLayout.getImageSize());
				// Similar sizes: swap the bitmaps directly, otherwise crop each one to the other's size first
				if (scaleRatio > 0.8) {
					this.switchLedsLayout.getImageLayout().loadBitmap(imageLayout.getmBitmap(), imageLayout.getDisplayMatrix());
					imageLayout.loadBitmap(switchLedsLayout.getmBitmap(), switchLedsLayout.getDisplayMatrix());
					imageLayout.invalidate();
					this.switchLedsLayout.getImageLayout().invalidate();
					this.removeView(this.switchLedsLayout);
					switchLedsLayout = null;
				} else {
					// The two crops run in sequence: the first crops the target's bitmap to the
					// source's size and loads it into the source cell, and only its callback
					// starts the second, which crops the floating image to the target's size. Swap
					// mode ends when the second one finishes.
					BitmapCropper cropper = new BitmapCropper();
					cropper.setSource(getContext(), imageLayout.getmBitmap(), this.switchLedsLayout.getImageLayout().getImageSize());
					final ImageLayout layout = imageLayout;
					BitmapCropper cropper2 = new BitmapCropper();
					cropper2.setSource(getContext(), switchLedsLayout.getmBitmap(), imageLayout.getImageSize());
					cropper.setOnBitmapCropListener(new OnBitmapCropListener() {
						
						@Override
						public void onCropped(Bitmap bitmap) {
							if (switchLedsLayout != null && switchLedsLayout.getImageLayout() != null) {
								switchLedsLayout.getImageLayout().getGpuFilterType();
								// The filter is not reapplied on swap, so the filtered branch is never taken
								final FilterType filterType = FilterType.NOFILTER;
								if (filterType == FilterType.NOFILTER) {
									switchLedsLayout.getImageLayout().loadBitmap(bitmap, layout.getDisplayMatrix());
								} else {
									final ImageLayout filterImageLayout = switchLedsLayout.getImageLayout();
									BlurHelper.applyBlur(getContext(), bitmap, filterType, new BitmapCallback() {
										
										@Override
										public void onBitmap(Bitmap bitmap) {
											if (bitmap != null && !bitmap.isRecycled()) {
												bitmap.recycle();
											}
											filterImageLayout.loadBitmap(bitmap, filterImageLayout.getDisplayMatrix());						
										}
									});
								}
								// The second crop starts only if swap mode is still active and the
								// source cell still exists.
								cropper2.start3();
							}
						}
					});
					cropper2.setOnBitmapCropListener(new OnBitmapCropListener() {
						
						@Override
						public void onCropped(Bitmap bitmap) {
							if (switchLedsLayout != null) {
								switchLedsLayout.getGpuFilterType();
								final FilterType filterType = FilterType.NOFILTER;
								if (filterType == FilterType.NOFILTER) {
									layout.loadBitmap(bitmap, switchLedsLayout.getDisplayMatrix());
									// Clearing the field here, not earlier, ends swap mode; until
									// then touches keep going to handleSwitchTouch even though the
									// floating view is already gone.
									switchLedsLayout = null;
								} else {
									final ImageLayout filterImageLayout = layout;
									final Matrix newMatrix = switchLedsLayout.getDisplayMatrix();
									BlurHelper.applyBlur(getContext(), bitmap, filterType, new BitmapCallback() {
										
										@Override
										public void onBitmap(Bitmap bitmap) {
											if (bitmap != null && !bitmap.isRecycled()) {
												bitmap.recycle();
											}
											filterImageLayout.loadBitmap(bitmap, newMatrix);	
											switchLedsLayout = null;
										}
									});
								}
							}
						}
					});
					cropper.start3();
					// The floating view is removed at once, while the field stays set until the
					// second crop callback runs.
					this.removeView(this.switchLedsLayout);
				}
			}
		}
	}
	
	public LayoutState getLayoutPuzzle(){
		return this.layoutState;
	}
	
	/**
	 * A ratio of 0 removes only RoundRectMaskDrawer instances and leaves circle and clip drawers
	 * in place. A non-zero ratio first gives every cell with no drawer a round drawer, then sets
	 * the ratio on every round drawer, so cells with another drawer are not rounded by this path.
	 */
	public void setLayoutRound(float round){
		this.layoutRound = round;
		if (this.layoutRound == 0) {
			for (ImageLayout imageLayout : this.layoutState.getImageLayouts()) {
				CanvasDrawer drawer = imageLayout.getLayoutDraw();
				if (drawer instanceof RoundRectMaskDrawer) {
					imageLayout.setLayoutDraw(null);
					imageLayout.invalidate();
				}
			}
		} else {
			for (ImageLayout imageLayout : this.layoutState.getImageLayouts()) {
				CanvasDrawer drawer = imageLayout.getLayoutDraw();
				if (drawer == null) {
					drawer = new RoundRectMaskDrawer(imageLayout);
					((RoundRectMaskDrawer) drawer).setCornerRadius(this.layoutState.getScale());
					imageLayout.setLayoutDraw(drawer);
				}
			}
			for (ImageLayout imageLayout : this.layoutState.getImageLayouts()) {
				CanvasDrawer drawer = imageLayout.getLayoutDraw();
				if (drawer instanceof RoundRectMaskDrawer) {
					((RoundRectMaskDrawer) drawer).setCornerRatio(layoutRound);
					imageLayout.invalidate();
				}
			}
			
		}
		// Path-based cells take the round value directly, whatever drawer they have, and lines are
		// refreshed afterwards because rounding can change their geometry.
		for (ImageLayout imageLayout : this.layoutState.getImageLayouts()) {
			if (imageLayout instanceof LinePathImageLayout) {
				((LinePathImageLayout) imageLayout).setLayoutRound(round);
			}
			if (imageLayout instanceof ShapePathImageLayout) {
				((ShapePathImageLayout) imageLayout).setLayoutRound(round);
			}
			if (imageLayout instanceof SpecialShapePathImageLayout) {
				((SpecialShapePathImageLayout) imageLayout).setLayoutRound(round);
			}
		}

		if (layoutState.getLineLayouts() != null)
			refreshLines();
	}
	public void zoomIn() {
		if (selectedLayout != null) {
			ImageViewTouchBase imageViewTouchBase = selectedLayout.getSelectedImageLayout();
			if (imageViewTouchBase != null) {
				// Adds 0.15 to the current scale (1.0 becomes 1.15), passing 100 as zoomTo's
				// second argument; zoomOut subtracts the same amount, with no bound checked here.
				imageViewTouchBase.zoomTo(imageViewTouchBase.getScale() + 0.15f, 100);
			}
		}
	}

	public void zoomOut() {
		if (selectedLayout != null) {
			ImageViewTouchBase imageViewTouchBase = selectedLayout.getSelectedImageLayout();
			if (imageViewTouchBase != null) {
				imageViewTouchBase.zoomTo(imageViewTouchBase.getScale() - 0.15f, 100);
			}
		}
	}
	public void flipSelectedVertical() {
		if (selectedLayout != null) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				imageLayout.flipVertical();
			}
		}
	}
	public void flipSelectedHorizontal() {
		if (selectedLayout != null) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				imageLayout.flipHorizontal();
			}
		}
	}
	/**
	 * Rotates the selected cell's bitmap 90 degrees about its center into a new bitmap, so a
	 * 600x400 image becomes 400x600. Returns the new bitmap, or null when nothing is selected or
	 * the bitmap is missing or recycled.
	 */
	public Bitmap rotateSelectedBitmap() {
		if (selectedLayout != null) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				final Bitmap currentBitmap = imageLayout.getmBitmap();
				if(currentBitmap != null && !currentBitmap.isRecycled()) {
					Matrix matrix = new Matrix();
					matrix.postRotate(90, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
					final Bitmap newBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(),matrix, true);
					// createBitmap can return the same instance, so the old bitmap is recycled
					// only when it differs. It is detached from the view before being recycled so
					// that the view never draws a recycled bitmap.
					if(currentBitmap != newBitmap && currentBitmap != null && !currentBitmap.isRecycled()){
						imageLayout.setImageBitmap(null);
						currentBitmap.recycle();
					}
					imageLayout.loadBitmapScaled(newBitmap, imageLayout.getDisplayMatrix(), 1f, 4f);
					// Keeps the cell's recorded rotation in step with the pixels.
					imageLayout.getBitwithuri().rotate();
					return newBitmap;
				} else {
					return null;
				}
			} else 
				return null;
		} else 
			return null;
	}

	public void setSeletLayoutColor(int color) {
		// Only acts while the frame is visible, meaning a cell is actually selected.
		if (selectedLayout != null && selectedLayout.getVisibility() == View.VISIBLE) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				// -1 turns the mask color off
				if (color == -1) {
					imageLayout.setIsMaskColor(false);
				} else {
					imageLayout.setIsMaskColor(true);
					imageLayout.setMaskColor(color);
				}
				imageLayout.invalidate();
			}
		}
	}

	/**
	 * Toggles between a circle mask and the cell's normal mask. Leaving the circle restores the
	 * drawer that fits the cell type: a clip on its path for the three path types, a round-rect
	 * drawer when layoutRound is non-zero, and otherwise none.
	 */
	public void toggleCircleShape() {
		if (selectedLayout != null) {
			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				if (!(imageLayout.getLayoutDraw() instanceof CircleMaskRenderer)) {
					imageLayout.setLayoutDraw(new CircleMaskRenderer(imageLayout));
				} else if (imageLayout instanceof ShapePathImageLayout) {
					imageLayout.setLayoutDraw(new LayoutClipDrawer(imageLayout,
							((ShapePathImageLayout) imageLayout).getDrawPath()));
				} else if (imageLayout instanceof SpecialShapePathImageLayout) {
					imageLayout.setLayoutDraw(new LayoutClipDrawer(imageLayout,
							((SpecialShapePathImageLayout) imageLayout).getDrawPath()));
				} else if (imageLayout instanceof LinePathImageLayout) {
					imageLayout.setLayoutDraw(new LayoutClipDrawer(imageLayout,
							((LinePathImageLayout) imageLayout).getPath()));
				} else if (layoutRound != 0) {
					RoundRectMaskDrawer drawer = new RoundRectMaskDrawer(imageLayout);
					drawer.setCornerRatio(layoutRound);
					drawer.setCornerRadius(layoutState.getScale());
					imageLayout.setLayoutDraw(drawer);
				} else {
					imageLayout.setLayoutDraw(null);
				}
				imageLayout.invalidate();
			}
		}
	}
	
	public RelativeLayout getSelectedLayoutCan() {
		return selectedLayoutCan;
	}
	public void setSelectedLayoutCan(RelativeLayout selectedLayoutCan) {
		this.selectedLayoutCan = selectedLayoutCan;
	}
	
	
	public interface HideMenuListener {
		
	}
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Always consumes the event. Each move drags the floating view by the increment since the
	 * previous move, and each cell gets setIsAvoid(false) when it contains the pointer and
	 * setIsAvoid(true) otherwise.
	 */
	public boolean handleSwitchTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchPoint.set(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A coordinate of exactly 0 on either axis also re-seeds the start point, which makes
			// that move's delta zero.
			if (dragStart.x == 0 || dragStart.y == 0) {
				dragStart.set(event.getX(), event.getY());
			}
			// Example: a previous point of (50,80) and an event at (47,90) call moveDown(10) and
			// extendLeft(-3).
			float distY = event.getY() - dragStart.y;
			if (distY > 0)
				switchLedsLayout.moveDown(distY);
			else
				switchLedsLayout.moveUp(distY);
			float distX = event.getX() - dragStart.x;
			if (distX > 0)
				switchLedsLayout.extendRight(distX);
			else
				switchLedsLayout.extendLeft(distX);
			for (ImageLayout imageLayout : layoutState.getImageLayouts()) {
				if (imageLayout.containsPoint(event.getX(), event.getY())) {
					imageLayout.setIsAvoid(false);
				} else {
					imageLayout.setIsAvoid(true);
				}
				imageLayout.invalidate();
			}
			dragStart.x = event.getX();
			dragStart.y = event.getY();
			this.invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// On release every cell has setIsAvoid(false) applied, and the cell containing the
			// drop point gets the swap.
			dragStart = new PointF(0, 0);
			boolean remove = true;
			for (ImageLayout imageLayout : layoutState.getImageLayouts()) {
				imageLayout.setIsAvoid(false);
				if (switchLedsLayout != null) {
					if (imageLayout.containsPoint(event.getX(), event.getY())) {
						swapImageLayout(imageLayout);
						remove = false;
					}
				}
				imageLayout.invalidate();
			}
			// Dropped outside every layout: put the image back where it came from
			if (remove != false) {
				if (switchLedsLayout != null)
					swapImageLayout(switchLedsLayout.getImageLayout());
			}
			this.invalidate();
		}
		return true;
	}

	/**
	 * Draws every cell and then every sticker, so stickers end up on top. Each sticker's rect is
	 * mapped from view to canvas coordinates with scaleRatio, and stickers whose bitmap is missing
	 * or recycled are skipped.
	 */
	public void drawForShare(Canvas canvas, int canvasWidth, int canvasHeight) {
		if (layoutState != null) {
			Integer isFilter = null;
			Integer isRound = null;
			Integer isIrregular = null;
			// Flags are set when any cell has a filter, a circle or round-rect drawer, or a clip
			// drawer.
			for (ImageLayout imageLayout : layoutState.getImageLayouts()) {
				if (imageLayout.getGpuFilterType() != FilterType.NOFILTER)
					isFilter = 1;
				if (imageLayout.getLayoutDraw() instanceof CircleMaskRenderer || imageLayout.getLayoutDraw() instanceof RoundRectMaskDrawer) {
					isRound = 1;
				}
				if (imageLayout.getLayoutDraw() instanceof LayoutClipDrawer) {
					isIrregular = 1;
				}

				drawLayout(imageLayout, canvas, canvasWidth, canvasHeight);
			}
			for (StickerImageLayout stickerImageLayout : layoutState.getStickerLayouts()) {
				RectF rectF = new RectF();
				stickerImageLayout.fillLocationRect(rectF);
				ScreenScaler.getSharedInstance();
				RectF targetRect = new RectF(ScreenScaler.scaleRatio(rectF.left, canvasWidth, this.getWidth()), 
						ScreenScaler.scaleRatio(rectF.top, canvasHeight, this.getHeight()), 
						ScreenScaler.scaleRatio(rectF.right, canvasWidth, this.getWidth()), 
						ScreenScaler.scaleRatio(rectF.bottom, canvasHeight, this.getHeight()));
				Bitmap bitmap = stickerImageLayout.getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), targetRect, null);
			}
			Map<String, String> collageStatus = new HashMap<String, String>();
			if (isFilter != null)
				collageStatus.put("isFilter", "YES");
			else
				collageStatus.put("isFilter", "NO");
			if (paddingLayout == 0)
				collageStatus.put("isPadding", "NO");
			else 
				collageStatus.put("isPadding", "YES");
			if (isRound != null)
				collageStatus.put("isRound", "YES");
			else 
				collageStatus.put("isRound", "NO");
			if (isIrregular != null)
				collageStatus.put("isIrregular", "YES");
			else
				collageStatus.put("isIrregular", "NO");
			// Any canvas that is not square is reported as "5:4".
			if (canvasWidth == canvasHeight) 
				collageStatus.put("isScale", "1:1");
			else
				collageStatus.put("isScale", "5:4");
			if (eventCallback != null) {
				eventCallback.onEvent("share4", collageStatus);
			}
			Map<String, String> templateStatus = new HashMap<String, String>();
			templateStatus.put("templateName", layoutState.getImageName());
			if(eventCallback != null){
				eventCallback.onEvent("template4", templateStatus);
			}
		}
	}

	/**
	 * Clips to the cell's padded rect mapped onto the canvas; save and restore keep that clip from
	 * affecting later cells. Cells with a drawer delegate to it, after this view is switched to a
	 * software layer. Otherwise the drawable's bitmap is drawn directly.
	 */
	public void drawLayout(ImageLayout imageLayout, Canvas canvas, int canvasWidth, int canvasHeight) {		
		canvas.save();
		RectF rect = new RectF();
		imageLayout.copyPaddedRect(rect);
		ScreenScaler.getSharedInstance();
		canvas.clipRect(new RectF(ScreenScaler.scaleRatio(rect.left, canvasWidth, this.getWidth()), 
				ScreenScaler.scaleRatio(rect.top, canvasHeight, this.getHeight()), 
				ScreenScaler.scaleRatio(rect.right, canvasWidth, this.getWidth()), 
				ScreenScaler.scaleRatio(rect.bottom, canvasHeight, this.getHeight())));
		
		
		if (imageLayout.getLayoutDraw() != null) {
			this.setLayerType(LAYER_TYPE_SOFTWARE, null);
			imageLayout.getLayoutDraw().drawInRect(canvas, canvasWidth, canvasHeight, this.getWidth(), this.getHeight());
		} else {
			// The cast assumes every cell without a drawer holds a BitmapDrawable2.
			BitmapDrawable2 drawable = (BitmapDrawable2) imageLayout.getDrawable();
			if (drawable != null) {
				final Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					Matrix imageMatrix = imageLayout.getImageViewMatrix();
					Matrix savedMatrix = new Matrix();
					savedMatrix.set(imageMatrix);
					final float targetWidth = canvasWidth;
					// A single ratio taken from the widths scales both axes, so this relies on the
					// canvas having the view's aspect ratio. Example: a 500 px wide view and a
					// 1500 px canvas give 3, and a cell whose left edge is at 100 draws from 300.
					final float scaleRatio = targetWidth / this.getWidth();
					savedMatrix.postTranslate(rect.left, rect.top);
					savedMatrix.postScale(scaleRatio, scaleRatio);
					canvas.drawBitmap(bitmap, savedMatrix, null);
				}
			}
		}
		// The mask color fills the whole clipped cell area on top of the image.
		if (imageLayout.isMaskColor()) {
			canvas.drawColor(imageLayout.getMaskColor());
		}
		canvas.restore();
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	public void setSelectedEditListener(SelectedEditListener listener) {
		selectedEditListener = listener;
	}
	
	public void hideSelection() {
		if (selectedLayout != null) {
			selectedLayout.setVisibility(INVISIBLE);
		}
		hideHintLayout();
	}
	
	/**
	 * Hides the hints only when no cell is selected.
	 */
	public void hideHintLayout() {
		if (selectedLayout != null && selectedLayout.getVisibility() != View.VISIBLE) {
			hintLayout.setVisibility(INVISIBLE);
		}
	}
	
	@Override
	public void onLayoutSelected(ImageLayout imageLayout) {
		imageLayout.invalidate();
		if (selectedLayout != null && hintLayout != null) {
			if (selectedLayout.getVisibility() == View.VISIBLE && selectedLayout.getSelectedImageLayout() == imageLayout) {
				hintLayout.setHintControlState(HintControlLayout.HintMode.ALL);
				selectedLayout.setVisibility(INVISIBLE);
				hintLayout.applyVisibility(View.INVISIBLE);
				if (selectedEditListener != null) {
					selectedEditListener.onSelectedEdit(selectedLayout.getVisibility() == View.VISIBLE ? true : false);
				}
			} else {
				RectF rectF = new RectF();
				imageLayout.copyPaddedRect(rectF);
				selectedLayout.setLocationRect(rectF);
				// The layout listener moves from the previously selected cell to the new one, so
				// only the selected cell reports to the frame.
				ImageLayout tempLayout = selectedLayout.getSelectedImageLayout();
				if (tempLayout != null) {
					tempLayout.setLayoutListener(null);
				}
				imageLayout.setLayoutListener(selectedLayout);
				selectedLayout.setSelectedImageLayout(imageLayout);
				hintLayout.setHintControlState(HintControlLayout.HintMode.SINGLE);
				hintLayout.setImageLayout(imageLayout);
				selectedLayout.setVisibility(VISIBLE);
				hintLayout.showHints = true;
				hintLayout.applyVisibility(View.VISIBLE);
				hintLayout.invalidate();
				if (selectedEditListener != null) {
					selectedEditListener.onSelectedEdit(selectedLayout.getVisibility() == View.VISIBLE ? true : false);
				}
			}
		}
	}
	
	public SelectedLayout getSelectedLayout() {
		return selectedLayout;
	}
	/**
	 * Receives true when a cell's frame has just been shown and false when it has been hidden by
	 * tapping the selected cell again.
	 */
	public interface SelectedEditListener {
		void onSelectedEdit(boolean isEditing);
	}


}
