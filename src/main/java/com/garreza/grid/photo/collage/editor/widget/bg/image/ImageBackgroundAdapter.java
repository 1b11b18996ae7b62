/*
 * Holds an ordered list of asset-backed image backgrounds for an item provider: the constructor
 * stores the context and runs the subclass's loadItems, which builds entries with createItem and
 * appends them with addItem; callers then read them by index or as an array.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageBackgroundAdapter implements ItemProvider
{

	private final List<ImageBackground> items;
	private Context appContext;

	protected ImageBackgroundAdapter(Context context, int type) {
		this.appContext = context;
		items = new ArrayList<ImageBackground>();
		// This runs before any subclass constructor body, so loadItems must not rely on fields set
		// there.
		loadItems(type);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	protected ImageBackground createItem(String name, ImageBackground.FitType fitType, String iconFileName, String imageFileName)
	{
		ImageBackground items = new ImageBackground();
		items.setContext(appContext);
		items.setName(name);
		
		items.setIconFileName(iconFileName);
		items.setIconType(BackgroundRes.SourceType.ASSERT);
		
		items.setImageFileName(imageFileName);
		items.setImageType(BackgroundRes.SourceType.ASSERT);
		
		items.setScaleType(fitType);
		
		
		return items;
	}
	
	protected abstract void loadItems(int type);

	@Override
	public ImageBackground getItem(int index) {
		int count = getCount();
		// An out-of-range index, such as 5 in a five-item list, gives null instead of throwing.
		if (index < 0 || index >= count) {
			return null;
		}
		return items.get(index);
	}

	protected void addItem(ImageBackground item) {
		items.add(item);
	}

	public ImageBackground[] getItems()
	{
		// An empty list yields null, not a zero-length array.
		if (items.size() <= 0) {
			return null;
		}
		ImageBackground[] list = new ImageBackground[items.size()];
		return items.toArray(list);
	}
}
