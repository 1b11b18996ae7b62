/*
 * Shows a strip of sticker icons taken from a list of StickerBitmapLoader and reports taps to an
 * optional OnItemClickListener. Each holder binds from the shared list: online stickers load their
 * icon file through Glide with full disk caching, and other stickers show a bitmap they already
 * hold. A tap looks up the item at the holder's current layout position and passes it to the
 * listener.
 */
package com.garreza.grid.photo.collage.editor.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CollageBarStickerViewItemAdapter extends RecyclerView.Adapter<CollageBarStickerViewItemAdapter.CollageBarViewHolder> {
    private final Context context;
    /**
     * The caller's list is stored as given, so changes to it need a notify call before they show.
     */
    private final List<StickerBitmapLoader> items;
    /**
     * Taps are ignored while no listener is set.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ImageBackground imageBackground);
    }

    class CollageBarViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        CollageBarViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so a recycled
                    // holder reports the item it currently shows.
                    StickerBitmapLoader sticker = (StickerBitmapLoader) CollageBarStickerViewItemAdapter.this.items.get(CollageBarViewHolder.this.getLayoutPosition());
                    if (CollageBarStickerViewItemAdapter.this.itemClickListener != null) {
                        // A StickerBitmapLoader is passed where an ImageBackground is expected.
                        CollageBarStickerViewItemAdapter.this.itemClickListener.onItemClick(sticker);
                    }
                }
            });
        }

        public void bind(List<StickerBitmapLoader> items, int position) {
            StickerBitmapLoader sticker = (StickerBitmapLoader) items.get(position);
            if (sticker.isOnline()) {
                // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk,
                // so the icon does not have to be fetched again when rows rebind.
                com.bumptech.glide.Glide.with(CollageBarStickerViewItemAdapter.this.context).load(sticker.getIconFileName()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.icon);
            } else {
                // Non-online stickers are drawn from the bitmap returned by getIconBitmap, without
                // going through Glide.
                this.icon.setImageBitmap(sticker.getIconBitmap());
            }
        }
    }

    public CollageBarStickerViewItemAdapter(Context context, List<StickerBitmapLoader> items) {
        // The application context is used for inflation and Glide, so this adapter does not hold
        // the activity and Glide loads follow the app lifecycle.
        this.context = context.getApplicationContext();
        this.items = items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(@NonNull CollageBarViewHolder holder, int position) {
        holder.bind(this.items, position);
    }

    @NonNull
    public CollageBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CollageBarViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_collage_bar_sticker, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
