/*
 * A LayoutItem that keeps a location rect and two neighbour lists, upper and lower, and carries
 * those neighbours along when it moves vertically. moveUp and moveDown shift its own rect, then
 * shift the rects of neighbouring groups directly and forward the move to any other neighbour.
 * hitTest widens the touch area with bands around the edges of attached ShapePathImageLayout
 * neighbours. Equality goes by the name reference.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ShapeGroup implements LayoutItem {
	private List<LayoutItem> upperChildren;
	private List<LayoutItem> lowerChildren;
	private String name;
	private RectF locationRect;
	
	public ShapeGroup()
	{
		upperChildren = new ArrayList<LayoutItem>();
		locationRect = new RectF();		
		lowerChildren = new ArrayList<LayoutItem>();
	}
	
	public void fillLocationRect(RectF rect) {
		// Copies into the caller's rect instead of handing out the internal one.
		rect.set(locationRect);
	}

	public void moveUp(float via) {
		// The sign of via is ignored: moveUp(-5) and moveUp(5) both raise the rect by 5.
		locationRect.top -= Math.abs(via);
		locationRect.bottom -= Math.abs(via);
		for(LayoutItem child : upperChildren)
		{
			// Neighbouring groups only have their rect shifted. Their own neighbour lists are not
			// walked.
			if(child instanceof ShapeGroup)
			{
				((ShapeGroup)child).locationRect.top -= Math.abs(via);
				((ShapeGroup)child).locationRect.bottom -= Math.abs(via);
			}
			else
			{
				child.moveUp(via);
			}
		}
		for(LayoutItem child : lowerChildren)
		{
			if(child instanceof ShapeGroup)
			{
				((ShapeGroup)child).locationRect.top -= Math.abs(via);
				((ShapeGroup)child).locationRect.bottom -= Math.abs(via);
			}
			else
			{
				child.moveDown(via);
			}
		}
	}

	public void addUpperChild(LayoutItem item) {
		if(item!=null)
			upperChildren.add(item);
	}

	public void extendRight(float via) {
		// Adds via to the right edge, so a positive value widens the rect.
		locationRect.right += via;		
	}

	public void removeUpperChild(LayoutItem item) {
		
	}

	public void extendLeft(float via) {
		// Adds via to the left edge as well, so a positive value moves the left edge right and
		// narrows the rect.
		locationRect.left += via;
		
	}

	public void removeLowerChild(LayoutItem item) {
		
	}

	public void moveDown(float via) {
		locationRect.top += Math.abs(via);
		locationRect.bottom += Math.abs(via);
		for(LayoutItem child : upperChildren)
		{
			if(child instanceof ShapeGroup)
			{
				((ShapeGroup)child).locationRect.top += Math.abs(via);
				((ShapeGroup)child).locationRect.bottom += Math.abs(via);
			}
			else
			{
				child.moveUp(via);
			}
		}
		for(LayoutItem child : lowerChildren)
		{
			if(child instanceof ShapeGroup)
			{
				((ShapeGroup)child).locationRect.top += Math.abs(via);
				((ShapeGroup)child).locationRect.bottom += Math.abs(via);
			}
			else
			{
				child.moveDown(via);
			}
		}
	}

	public void addLowerChild(LayoutItem item) {
		if(item!=null)
			lowerChildren.add(item);
	}

	@Override
	public boolean equals(Object o) {
		// Compares names with ==, so distinct but equal String objects do not match, and two items
		// with null names do.
		if(o instanceof LayoutItem) return (this.name == ((LayoutItem)o).getName());
		return (this == o);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setLocationRect(RectF rect)
	{
		// Copies the values, so the caller can reuse its RectF afterwards.
		locationRect.set(rect);
	}

	/**
	 * Returns the live list. Changes to it alter which items later moves carry along.
	 */
	public List<LayoutItem> getUpperChildren() {
		return upperChildren;
	}

	public List<LayoutItem> getLowerChildren() {
		return lowerChildren;
	}
	
	// hit area is the group rect plus bands centered on the edges of attached shape layouts
	public boolean hitTest (float x, float y)
	{
		boolean ret = false;
		// The group's own rect is always the first candidate area.
		List<RectF> rcs = new ArrayList<RectF>();
		rcs.add(locationRect);
		
		// Lower neighbours add a band around their bottom edge, and upper neighbours add a band
		// around their top edge.
		for (LayoutItem shp : lowerChildren)
		{			
			if(shp instanceof ShapePathImageLayout)
			{
				RectF temp = new RectF();
				shp.fillLocationRect(temp);
				float bottom = temp.bottom;
				RectF assistant = new RectF();
				// The band is one group-height tall and centred on the edge. Example: group height
				// 10 and neighbour bottom 200 give a band from 195 to 205, across the group's
				// width.
				assistant.top = bottom - locationRect.height()/2;
				assistant.bottom = bottom + locationRect.height()/2;
				assistant.left = this.locationRect.left;
				assistant.right = this.locationRect.right;
				
				rcs.add(assistant);			
			}
		}
		
		for (LayoutItem shp : upperChildren)
		{			
			if(shp instanceof ShapePathImageLayout)
			{
				RectF temp = new RectF();
				shp.fillLocationRect(temp);
				float top = temp.top;
				RectF assistant = new RectF();
				assistant.top = top - locationRect.height()/2;
				assistant.bottom = top + locationRect.height()/2;
				assistant.left = this.locationRect.left;
				assistant.right = this.locationRect.right;
				
				rcs.add(assistant);			
			}
		}
		
		for (RectF r : rcs)
		{
			// RectF.contains includes the left and top edges but not the right and bottom ones,
			// and an empty rect never matches.
			if (r.contains(x, y))
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}
}
