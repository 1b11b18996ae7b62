/*
 * Shows the ordered items as rows of the reorder list, inflating one item layout per entry of the
 * list it is given. It keeps that list by reference, so swaps the activity makes on it appear on
 * the next bind. Each bind draws a sized background through Glide and then four item bitmaps.
 */
package com.garreza.grid.photo.collage.editor.newsticker.setorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<OrderItem> items;

	/**
	 * -1 marks sizes not yet read; the first bind reads both dimensions and later binds reuse
	 * them.
	 */
	int itemHeight = -1;
	int itemWidth = -1;

	public OrderAdapter(Context context, List<OrderItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Lets each item drop its cached bitmap; the activity calls this when it is destroyed.
	 */
	public void recycleItems() {
		if (items != null && items.size() > 0) {
			for (OrderItem item : items) {
				item.recycle();
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

		if (itemWidth == -1) {
			itemWidth = (int) context.getResources().getDimension(R.dimen.order_item_size);
			itemHeight = (int) context.getResources().getDimension(R.dimen.order_item_height);
			float radius = context.getResources().getDimension(R.dimen.order_item_radius);
		}

		((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide
				.with(context)
				.load(Integer.valueOf(R.drawable.reorder_item_bg))
				.dontAnimate())
				.override(itemWidth, itemHeight)).into(itemViewHolder.coverImage);

		// The first view gets the item's resource bitmap, which is decoded once and cached; the
		// other three come from slots 0 to 2, and a null from getBitmap clears the view.
		itemViewHolder.firstImage.setImageBitmap(items.get(position).loadBitmap(context));
		itemViewHolder.secondImage.setImageBitmap(items.get(position).getBitmap(0));
		itemViewHolder.thirdImage.setImageBitmap(items.get(position).getBitmap(1));
		itemViewHolder.fourthImage.setImageBitmap(items.get(position).getBitmap(2));
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView adds the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
		return new ItemViewHolder(view);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		ImageView fourthImage;
		ImageView coverImage;

		public ItemViewHolder(View itemView) {

			super(itemView);
			firstImage = itemView.findViewById(R.id.icon);
			secondImage = itemView.findViewById(R.id.icon2);
			thirdImage = itemView.findViewById(R.id.icon3);
			fourthImage = itemView.findViewById(R.id.icon4);

			coverImage = itemView.findViewById(R.id.coverImage);
		}
	}


}
