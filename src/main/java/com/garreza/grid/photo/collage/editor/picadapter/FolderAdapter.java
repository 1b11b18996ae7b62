/*
 * Supplies AdapterView rows from a list of StickerGroup objects, one row per group. getView
 * inflates item_folder only when no recycled view is offered, and keeps the row's three child
 * views in a holder stored as the view's tag. It then binds the group at that position: an image
 * is loaded through Glide from the group's getName() value, getPath() becomes the name text and
 * size() becomes the count.
 */
package com.garreza.grid.photo.collage.editor.picadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.model.StickerGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<StickerGroup> folders = new ArrayList<>();

	public FolderAdapter(Context context, List<StickerGroup> folders) {
		this.context = context;
		this.folders = folders;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public StickerGroup getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the group's hashCode, so groups that hash alike share an id.
		return folders.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder folderViewHolder = null;
		// A recycled row already carries its holder as tag, so the findViewById lookups run only
		// once per inflated row.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_folder, parent, false);
			folderViewHolder = new FolderViewHolder(convertView);
			convertView.setTag(folderViewHolder);
		} else {
			folderViewHolder = (FolderViewHolder) convertView.getTag();
		}

		folderViewHolder.bind(folders.get(position));
		return convertView;
	}

	private class FolderViewHolder {
		public ImageView image;
		public TextView nameView;
		public TextView countView;

		public FolderViewHolder(View convertView) {
			image = (ImageView) convertView.findViewById(R.id.item_folder_image);
			nameView = (TextView) convertView.findViewById(R.id.item_folder_name);
			countView = (TextView) convertView.findViewById(R.id.item_folder_count);
		}

		public void bind(StickerGroup folder) {
			RequestBuilder<Drawable> dr = Glide.with(context).load(folder.getName());
			dr.thumbnail(0.1f);
			dr.into(image);
			nameView.setText(folder.getPath());
			// valueOf is needed because setText with a bare int would be read as a string resource
			// id.
			countView.setText(String.valueOf(folder.size()));
		}
	}
}
