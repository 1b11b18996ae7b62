/*
 * Shows a list of BannerItem images in a RecyclerView, one fixed-size cell per item. The caller
 * sets the cell width and height, which are applied only when each cell view is created. Binding
 * loads the item's image from its path and shows it center-cropped. A tap on a cell is mapped back
 * to the current item and passed to an optional OnItemClickListener.
 */
package com.garreza.grid.photo.collage.editor.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.multi.BitmapSourceUtils;

import java.util.List;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount, binding and click handling all index this same
     * list.
     */
    private List<BannerItem> items;
    private OnItemClickListener itemClickListener;

    /**
     * Both default to 0 until the setters run. They must be set before the first cells are
     * created, because only onCreateViewHolder reads them and cells already created keep their old
     * size.
     */
    private int itemWidth;
    private int itemHeight;


    public HomeBannerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    @Override
    @NonNull
    public HomeBannerAdapter.BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.home_banner_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Inflating with attachToRoot false normally leaves params generated by the parent on the
        // view. The fallback builds params whose -1 (MATCH_PARENT) values are replaced at once, so
        // the size is applied in both cases.
        if (layoutParams == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);
        } else {
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
        }

        HomeBannerAdapter.BannerViewHolder holder = new HomeBannerAdapter.BannerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeBannerAdapter.BannerViewHolder holder, int position) {
        BannerItem item = this.items.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The bitmap is loaded on the calling thread on every bind, including when a recycled cell
        // is rebound.
        Bitmap bitmap = BitmapSourceUtils.loadAsset(this.context, item.getImagePath());
        holder.imageView.setImageBitmap(bitmap);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, BannerItem item);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.bannerImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = HomeBannerAdapter.BannerViewHolder.this.getAdapterPosition();
                    // getAdapterPosition returns -1 while the holder has no valid position, for
                    // example during removal. The range check drops such taps instead of indexing
                    // out of bounds.
                    if (position >= 0 && position < HomeBannerAdapter.this.items.size()) {
                        BannerItem item = (BannerItem) HomeBannerAdapter.this.items.get(position);
                        if (HomeBannerAdapter.this.itemClickListener != null) {
                            HomeBannerAdapter.this.itemClickListener.onItemClick(position, item);
                        }

                    }
                }
            });
        }
    }
}
