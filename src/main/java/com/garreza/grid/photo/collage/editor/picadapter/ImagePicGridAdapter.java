/*
 * Shows the photos of the chosen group in a RecyclerView grid and lets the user check and uncheck
 * them, keeping the selection in the base class's selected list. A tap on a row's check view first
 * asks an optional OnItemCheckListener whether the change is allowed. If it is, the photo is
 * toggled and that row is rebound. The full list of selected paths is then sent to an optional
 * OnPhotoCheckedChangeListener.
 */
package com.garreza.grid.photo.collage.editor.picadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.model.IndexedPath;
import com.garreza.grid.photo.collage.editor.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.picactivity.listener.OnItemCheckListener;
import com.garreza.grid.photo.collage.editor.picactivity.listener.OnPhotoCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePicGridAdapter extends SelectImagePIcAdapter<ImagePicGridAdapter.PhotoViewHolder> {

	private LayoutInflater inflater;
	private Context context;
	private OnItemCheckListener itemCheckListener = null;
	private OnPhotoCheckedChangeListener photoCheckedListener = null;

	public ImagePicGridAdapter(Context context, List<StickerGroup> folders) {
		this.context = context;
		this.folders = folders;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the paths of the selected photos.
	 */
	public ArrayList<String> getSelectedPaths(){
		// Paths come out in the order the photos were selected.
		ArrayList<String> selectedPaths = new ArrayList<>(getSelectedCount());
		for(IndexedPath photo : selected){
			selectedPaths.add(photo.getPath());
		}
		return selectedPaths;
	}



	@Override
	public int getItemCount() {
		// getCurrentPhotos indexes folders by selectedIndex, so an empty folder list would throw
		// there; returning 0 avoids that.
		if(folders.size()==0){
			return 0;
		}
		return getCurrentPhotos().size();
	}


	/**
	 * 设置图片选择接口
	 */
	public void setOnItemCheckListener(OnItemCheckListener itemCheckListener){
		this.itemCheckListener = itemCheckListener;
	}

	public void setOnPhotoCheckedChangeListener(OnPhotoCheckedChangeListener photoCheckedListener){
		this.photoCheckedListener = photoCheckedListener;
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder,final int position) {
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		final IndexedPath photo = getCurrentPhotos().get(position);
		// isChecked is fixed at bind time; after a toggle, notifyItemChanged rebinds the row, so
		// the new listener captures the new state.
		final boolean isChecked = isSelected(photo);
		holder.checkView.setSelected(isChecked);
		holder.photoView.setSelected(isChecked);

		holder.checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean enable = true;
				if(itemCheckListener != null){
					// Returning false vetoes the toggle; the listener gets the photo's state
					// before the tap and the current selected count.
					enable = itemCheckListener.onItemCheck(position, photo,  isChecked, getSelected().size());
				}
				if(enable){
					toggleSelected(photo);
					notifyItemChanged(position);
				}

				// Runs whether or not the toggle was allowed, so a vetoed tap still reports the
				// unchanged selection.
				if(photoCheckedListener != null){
					photoCheckedListener.onPhotoCheckedChanged(getSelectedPaths());
				}
			}
		});

	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.item_photo_grid, parent, false);

		return new PhotoViewHolder(itemView);
	}

	public static class PhotoViewHolder extends RecyclerView.ViewHolder {
		private ImageView photoView;
		private View checkView;

		public PhotoViewHolder(View itemView) {
			super(itemView);

			photoView = (ImageView) itemView.findViewById(R.id.item_photo);
			checkView = itemView.findViewById(R.id.item_check);
		}
	}
}
