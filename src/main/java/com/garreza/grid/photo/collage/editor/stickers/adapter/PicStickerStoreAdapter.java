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

import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists sticker groups with a cover image and a status label showing whether the group's zip is
 * complete.
 */
public class PicStickerStoreAdapter extends RecyclerView.Adapter<PicStickerStoreAdapter.PicStickerStoreViewHolder> {
    private Context context;
    private CopyOnWriteArrayList<StickerGroup> groups;

    class PicStickerStoreViewHolder extends RecyclerView.ViewHolder {
        final Button downloadButton;
        final ImageView thumb;
        TextView statusText;

        PicStickerStoreViewHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(2131296390);
            this.downloadButton = (Button) view.findViewById(2131296636);
            ImageView imageView = (ImageView) view.findViewById(2131296865);
            this.statusText = (TextView) view.findViewById(2131297433);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PicStickerStoreAdapter.this.context, PicGridStickerActivity.class);
                    // The adapter position is looked up at click time; getAdapterPosition can be
                    // NO_POSITION (-1) during a pending layout change, and get(-1) then throws.
                    StickerGroup group = PicStickerStoreAdapter.this.groups.get(PicStickerStoreViewHolder.this.getAdapterPosition());
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    PicStickerStoreAdapter.this.context.startActivity(intent);
                }
            });
            // Tapping the download button does the same as tapping the row: it opens the detail
            // screen, which handles the download.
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
            // A placeholder is shown while the cover loads, and the image is then transformed
            // before display.
            com.bumptech.glide.Glide.with(PicStickerStoreAdapter.this.context).load(group.getImage()).apply(((RequestOptions) new RequestOptions().placeholder(2131230900).diskCacheStrategy(DiskCacheStrategy.ALL)).centerCrop()).into(this.thumb);
            if (StickerFileUtils.isZipComplete(group)) {
                this.statusText.setText(PicStickerStoreAdapter.this.context.getResources().getString(2131689928));
                this.statusText.setTextColor(PicStickerStoreAdapter.this.context.getResources().getColor(2131100024));
                this.statusText.setBackgroundResource(2131231278);
                // The return keeps the not-downloaded style from overwriting the completed style;
                // both branches must set text, color and background because holders are reused.
                return;
            }
            this.statusText.setText(PicStickerStoreAdapter.this.context.getResources().getString(2131689924));
            this.statusText.setTextColor(PicStickerStoreAdapter.this.context.getResources().getColor(2131099731));
            this.statusText.setBackgroundResource(2131231423);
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
        holder.bind(this.groups.get(position), position);
    }

    @NonNull
    public PicStickerStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicStickerStoreViewHolder(LayoutInflater.from(this.context).inflate(2131492933, parent, false));
    }
}
