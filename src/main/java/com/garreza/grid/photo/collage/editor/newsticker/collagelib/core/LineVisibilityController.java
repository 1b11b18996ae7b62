/*
 * Adds or removes a fixed group of CropRegion lines in a LinePathImageLayout's line list,
 * depending on which side of a threshold a reference line sits. The setters must supply layout,
 * lines and line before apply. apply compares one intercept of that line against a threshold
 * shifted by the margin, then runs aboveAction or belowAction. addLines and removeLines work on
 * the list returned by getLineList.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import java.util.List;

public class LineVisibilityController
{
	public enum ScaleAction { ADD, DEL };

	private LinePathImageLayout layout;
	private List<com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion> lines;
	private com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion line;
	private float threshold;
	private float margin;
	private ScaleAction thresholdAction;
	private ScaleAction belowAction;
	private ScaleAction aboveAction;
	private boolean useAltMetric;
	
	public void setLines(List<com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion> lines) {
		this.lines = lines;
	}
	
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
	
	public void removeLines()
	{
		if (lines != null)
		{
			List<com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion> layoutLines = this.layout.getLineList();
			for (com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion toRemove : lines)
			{
				// Lines not present are skipped, so removing an already removed group does
				// nothing.
				if (layoutLines.indexOf(toRemove) != -1)
					layoutLines.remove(toRemove);
			}
		}
	}
	
	public void setLayout(LinePathImageLayout layout) {
		this.layout = layout;
	}
	
	public void setBelowAction(ScaleAction belowAction) {
		this.belowAction = belowAction;
	}
	
	public void setLine(CropRegion line) {
		this.line = line;
	}
	
	public void apply()
	{
		float metric;
		if (useAltMetric)
			metric = line.getYIntercept();
		else
			metric = line.getXIntercept();
		
		float thres = threshold;
		
		// Example: threshold 100 and margin 5 give 110 for ADD, 90 for DEL and 100 when no
		// thresholdAction is set.
		if (thresholdAction == ScaleAction.ADD)
			thres += margin * 2;
		else if (thresholdAction == ScaleAction.DEL)
			thres -= margin * 2;
 		
		// A metric equal to the shifted threshold counts as below.
		if (metric > thres)
		{
			if (aboveAction == ScaleAction.ADD)
				addLines();
			else if (aboveAction == ScaleAction.DEL)
				removeLines();
		}
		else if (!(metric > thres))
		{
			if (belowAction == ScaleAction.ADD)
				addLines();
			else if (belowAction == ScaleAction.DEL)
				removeLines();
		}
	}

	public void setAboveAction(ScaleAction aboveAction) {
		this.aboveAction = aboveAction;
	}

	public void addLines()
	{
		if (lines != null)
		{
			List<CropRegion> layoutLines = this.layout.getLineList();
			// Lines must be non-empty. Only the first line is checked, so a group already present
			// is skipped as a whole. Each line is inserted after its predecessor, so earlier lines
			// in the group can be predecessors for later ones. A predecessor that is not in the
			// list gives index -1, and the line then goes to position 0.
			if (layoutLines.indexOf(lines.get(0)) == -1)
			{
				// insert each line right after its predecessor
				for (CropRegion toAdd : lines)
					layoutLines.add(layoutLines.indexOf(toAdd.getPreviousLine())+1, toAdd);
			}
		}
	}
	
	public void setThresholdAction(ScaleAction thresholdAction) {
		this.thresholdAction = thresholdAction;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setUseAltMetric(boolean altMetric) {
		this.useAltMetric = altMetric;
	}
	
}
