/*
 * Grid of preview thumbnails for one StickerGroup. The item count comes from the group, and each
 * cell builds its image URL from the group's thumbs prefix, its 1-based position and ".png", then
 * loads it with Glide.
 */
package com.garreza.grid.photo.collage.editor.stickers.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;

import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;

public class GridPicStickerStoreDetailAdapter extends RecyclerView.Adapter<GridPicStickerStoreDetailAdapter.GridStickerThumbHolder> {
    private Context context;
    private StickerGroup group;

    class GridStickerThumbHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;

        GridStickerThumbHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.icon);
        }

        public void bindThumb() {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(GridPicStickerStoreDetailAdapter.this.group.getThumbs());
            // Logs the thumbs prefix at error level on every bind.
            Log.e("===贴纸----", sb.toString());
            // The URL is prefix + (position + 1) + ".png", so position 0 loads prefix + "1.png"
            // and position 4 loads prefix + "5.png".
            com.bumptech.glide.Glide.with(GridPicStickerStoreDetailAdapter.this.context).load(GridPicStickerStoreDetailAdapter.this.group.getThumbs() + (getAdapterPosition() + 1) + ".png").into(this.thumb);
        }
    }

    public GridPicStickerStoreDetailAdapter(Context context, StickerGroup group) {
        this.context = context;
        this.group = group;
    }

    public int getItemCount() {
        // The cell count comes from the group's count, so it must match the number of numbered
        // thumbnail files behind the prefix.
        return this.group.getCount();
    }

    public void onBindViewHolder(@NonNull GridStickerThumbHolder holder, int position) {
        holder.bindThumb();
    }

    @NonNull
    public GridStickerThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridStickerThumbHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker_store_thumb, parent, false));
    }
}
