/*
 * Store list of sticker groups. Each row shows the group's banner through Glide and a status
 * label: "downloaded" styling when StickerFileUtils.isZipComplete reports the group's archive
 * complete, "download" styling otherwise. A tap on the row or on its download button opens
 * PicGridStickerActivity with the group, its name and its count as the "GROUP", "NAME" and "COUNT"
 * extras. The list is the caller's CopyOnWriteArrayList, held by reference, so rows reflect
 * whatever the caller puts in it once the adapter is notified.
 */
package com.garreza.grid.photo.collage.editor.stickers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

public class PicStickerStoreAdapter extends RecyclerView.Adapter<PicStickerStoreAdapter.PicStickerStoreViewHolder> {
    private Context context;
    /**
     * The CopyOnWriteArrayList lets another thread change the list without reads here throwing
     * ConcurrentModificationException, although size and get may see different versions of it.
     */
    private CopyOnWriteArrayList<StickerGroup> groups;

    class PicStickerStoreViewHolder extends RecyclerView.ViewHolder {
        final Button downloadButton;
        final ImageView thumb;
        TextView statusText;

        PicStickerStoreViewHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.banner);
            this.downloadButton = (Button) view.findViewById(R.id.download);
            ImageView imageView = (ImageView) view.findViewById(R.id.store_item_icon);
            this.statusText = (TextView) view.findViewById(R.id.store_item_status);
            // A tap on the row opens the detail screen for the group at the holder's current
            // adapter position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PicStickerStoreAdapter.this.context, PicGridStickerActivity.class);
                    // The position is taken at click time, so a recycled holder opens the group it
                    // shows now.
                    StickerGroup group = PicStickerStoreAdapter.this.groups.get(PicStickerStoreViewHolder.this.getAdapterPosition());
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    PicStickerStoreAdapter.this.context.startActivity(intent);
                }
            });
            // The download button starts the same detail screen as a row tap, with the same
            // extras.
            this.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PicStickerStoreAdapter.this.context, PicGridStickerActivity.class);
                    StickerGroup group = PicStickerStoreAdapter.this.groups.get(PicStickerStoreViewHolder.this.getAdapterPosition());
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    PicStickerStoreAdapter.this.context.startActivity(intent);
                }
            });
        }

        public void bind(StickerGroup group, int item) {
            // The placeholder shows until the banner loads, the image is center-cropped, and all
            // image data is cached on disk.
            com.bumptech.glide.Glide.with(PicStickerStoreAdapter.this.context).load(group.getImage()).apply(((RequestOptions) new RequestOptions().placeholder(R.drawable.collage_img_sticker).diskCacheStrategy(DiskCacheStrategy.ALL)).centerCrop()).into(this.thumb);
            // Both branches set text, color and background, because holders are recycled and any
            // property left unset would carry over from the previous row; the early return keeps
            // the "download" styling from overwriting the "downloaded" styling.
            if (StickerFileUtils.isZipComplete(group)) {
                this.statusText.setText(PicStickerStoreAdapter.this.context.getResources().getString(R.string.store_downloaded));
                this.statusText.setTextColor(PicStickerStoreAdapter.this.context.getResources().getColor(R.color.white));
                this.statusText.setBackgroundResource(R.drawable.shap_cbdsjb);
                return;
            }
            // Groups whose archive is not complete get the "download" label and button background.
            this.statusText.setText(PicStickerStoreAdapter.this.context.getResources().getString(R.string.store_download));
            this.statusText.setTextColor(PicStickerStoreAdapter.this.context.getResources().getColor(R.color.bg_color_2));
            this.statusText.setBackgroundResource(R.drawable.xiazai_anniu);
        }
    }

    public PicStickerStoreAdapter(Context context, CopyOnWriteArrayList<StickerGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public int getItemCount() {
        return this.groups.size();
    }

    public void onBindViewHolder(@NonNull PicStickerStoreViewHolder holder, int position) {
        // The position argument passed here is not used by bind.
        holder.bind(this.groups.get(position), position);
    }

    @NonNull
    public PicStickerStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicStickerStoreViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker_store, parent, false));
    }
}
