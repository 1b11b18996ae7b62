/*
 * Lists prebuilt JigsawModelLayout views in a RecyclerView, each row hosting one of those view
 * objects inside its JigsawFrameLayout. Binding empties the row's frame, detaches the model view
 * from whatever parent holds it, and adds it to the frame. A click on the frame passes the bound
 * position to an optional OnModelItemClickListener.
 */
package com.garreza.grid.photo.collage.editor.picadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.picactivity.listener.OnModelItemClickListener;
import com.garreza.grid.photo.collage.editor.widget.picgridwei.JigsawFrameLayout;
import com.garreza.grid.photo.collage.editor.widget.picgridwei.JigsawModelLayout;

import java.util.List;

public class PIcGriLinAdapter extends RecyclerView.Adapter<PIcGriLinAdapter.ViewHolder> {
	private List<JigsawModelLayout> items;
	private LayoutInflater inflater;
	private OnModelItemClickListener modelClickListener;

	public PIcGriLinAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// items stays null until setItems is called, which gives an empty list.
		return items == null ? 0 : items.size();
	}

	public void setOnModelItemClickListener(OnModelItemClickListener clickListener) {
		this.modelClickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.frame.removeAllViews();
		JigsawModelLayout model = items.get(position);
		// A View can have only one parent, and addView throws if it already has one, so a model
		// still shown in another row must be removed from it first.
		if (model.getParent() instanceof ViewGroup) {
			((ViewGroup) model.getParent()).removeView(model);
		}
		holder.frame.addView(model);
		holder.frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modelClickListener != null) {
					modelClickListener.onModelItemClick(v, position);
				}
			}
		});



	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_templates, parent, false);
		return new ViewHolder(itemView);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private JigsawFrameLayout frame;

		public ViewHolder(View itemView) {
			super(itemView);
			frame = (JigsawFrameLayout) itemView.findViewById(R.id.det);
		}
	}

	/**
	 * Only stores the list; the caller must notify the adapter for rows to refresh.
	 */
	public void setItems(List<JigsawModelLayout> items) {
		this.items = items;

	}
}
