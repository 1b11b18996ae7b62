/*
 * Shows CollageSlot bitmaps in a RecyclerView and marks one row as selected by making its frame
 * visible while the others stay invisible. Tapping a row's image records that row as selected and
 * rebinds every row, so the old mark is hidden and the new one shown. The position is then
 * reported to an optional OnItemClickListener.
 */
package com.garreza.grid.photo.collage.editor.picadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.model.CollageSlot;
import com.garreza.grid.photo.collage.editor.picactivity.listener.OnItemClickListener;

import java.util.List;

public class PicCollaggePJigAdapter extends RecyclerView.Adapter<PicCollaggePJigAdapter.ViewHolder> {

	private List<CollageSlot> items;
	private LayoutInflater inflater;
	/**
	 * Row 0 is marked until a tap or setSelectedPosition changes it.
	 */
	private int selectedPosition = 0;
	private OnItemClickListener itemClickListener;

	public PicCollaggePJigAdapter(Context context, List<CollageSlot> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}


	/**
	 * Item 点击监听接口
	 */

	public void setOnItemClickListener(OnItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_templates_activity5, parent, false);
		return new ViewHolder(itemView);
	}


	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		CollageSlot item = items.get(position);
		holder.frame.setBackgroundResource(item.getLayout().getCount());
		holder.image.setImageBitmap(item.getBitmap());

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with row 0 marked, tapping row 2 sets this to 2; the full rebind
				// then hides row 0's frame and shows row 2's.
				selectedPosition = position;
				notifyDataSetChanged();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(v, position);
				}
			}
		});

		if (selectedPosition == position) {
			holder.frame.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the frame's space, so a row has the same size
			// whether marked or not.
			holder.frame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Does not notify the adapter, so the mark moves only at the next rebind.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;
		private FrameLayout frame;

		public ViewHolder(View itemView) {
			super(itemView);
			frame = (FrameLayout) itemView.findViewById(R.id.grid_frame);
			image = (ImageView) itemView.findViewById(R.id.grid_image);
		}
	}
}
