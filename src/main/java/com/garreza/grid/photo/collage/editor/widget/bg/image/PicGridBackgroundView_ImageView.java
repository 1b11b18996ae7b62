/*
 * A panel that shows a horizontal list of image backgrounds and reports the user's choice. The
 * constructor stores the height, set number and item count, then init inflates the layout, sizes
 * the list, fetches the matching BackgroundSet singleton's items and wires the click handlers. A
 * tap selects the item and passes the same singleton's entry at that position to the
 * ChooseListener. The close button frees the adapter's bitmaps through release and then calls
 * onClose.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.ui.HorizontalListView;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.model.adapter.ItemAdapter;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class PicGridBackgroundView_ImageView extends FrameLayout
{
	private HorizontalListView listView;
	private ItemAdapter adapter;
	
	private ChooseListener listener;
	
	public interface ChooseListener
	{
		public void onImageChosen(ImageBackground item);
		
		public void onClose();
	}
	
	public void setOnCommonCollageBackgroundImageChooseListener(ChooseListener listener)
	{
		this.listener = listener;
	}

	int minHeight = 0;

	public PicGridBackgroundView_ImageView(Context context, AttributeSet attrs, int minHeight, int type, int imageCount)
	{
		super(context, attrs);
		// The field initializers for type and imageCount have already run by this point, so these
		// assignments replace the defaults before init reads them.
		this.context = context;
		this.minHeight = minHeight;
		this.type = type;
		this.imageCount = imageCount;
		init(context);
	}

	private Context context;
	private int type =1;
	private int imageCount = 0;

	private void init(Context context)
	{
		((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.view_commoncollage_bg_image, this, true);
		
		RelativeLayout content = (RelativeLayout) findViewById(R.id.layout_commoncollage_bg_list);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();

		// The list is at least 110dp tall, or the requested height if that is larger
		int h = DensityUtils.dpToPx(this.context, 110.0F);
		if (minHeight > h) {
			params.height = minHeight;
		} else {
			params.height = h;
		}
		
		listView = (HorizontalListView) findViewById(R.id.listview_commoncollage_bg);
		
		ImageBackground[] items = null;

		
		// Types 1 to 7 pick a background set holding imageCount items; any other value leaves
		// items null.
		switch (type) {
			case 1:
				items = BackgroundSet1.getInstance(context, imageCount).getItems();
				break;
			case 2:
				items = BackgroundSet2.getInstance(context, imageCount).getItems();
				break;
			case 3:
				items = BackgroundSet3.getInstance(context, imageCount).getItems();
				break;
			case 4:
				items = BackgroundSet4.getInstance(context, imageCount).getItems();
				break;
			case 5:
				items = BackgroundSet5.getInstance(context, imageCount).getItems();
				break;
			case 6:
				items = BackgroundSet6.getInstance(context, imageCount).getItems();
				break;
			case 7:
				items = BackgroundSet7.getInstance(context, imageCount).getItems();
				break;
		}
		
		adapter = new ItemAdapter(context, items);
		adapter.setItemSize(110, 70, 70);
		listView.setAdapter(adapter);
		adapter.selectPosition(-1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The adapter is null once release has run, so taps after closing do nothing.
				if (adapter == null) return;
				adapter.selectPosition(position);
				if (listener != null) {
					// getInstance returns the singleton already built in init, so the position
					// maps to the item shown; getItem gives null for an out-of-range position.
					if (type == 1) {
						listener.onImageChosen(BackgroundSet1.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 2) {
						listener.onImageChosen(BackgroundSet2.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 3) {
						listener.onImageChosen(BackgroundSet3.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 4) {
						listener.onImageChosen(BackgroundSet4.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 5) {
						listener.onImageChosen(BackgroundSet5.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 6) {
						listener.onImageChosen(BackgroundSet6.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					} else if (type == 7) {
						listener.onImageChosen(BackgroundSet7.getInstance(PicGridBackgroundView_ImageView.this.context, imageCount).getItem(position));
					}
				}
				// Makes the list rebind its rows after the selection change.
				adapter.notifyDataSetChanged();
				
			}
			
		});
		
		findViewById(R.id.tv_commoncollage_bg_close_iv).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// Bitmaps are freed before onClose, so the listener runs with the adapter already
				// gone.
				release();
				if (listener != null)
				{
					listener.onClose();
				}
			}
		});
	}
	
	/**
	 * A second call does nothing, because adapter is set to null after its bitmaps are released.
	 */
	public void release()
	{
		if (adapter != null)
		{
			adapter.releaseBitmaps();
			adapter = null;
		}
	}
	
	
}
