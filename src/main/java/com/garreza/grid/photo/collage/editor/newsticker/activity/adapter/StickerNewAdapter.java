/*
 * Lists drawable resource IDs as small thumbnails and marks one selected item with a check. Glide
 * loads each ID scaled to a 30dp square, and that size is computed once, on the first bind.
 * setSelectedPosition moves the selection and redraws only the old and new rows. A tap reports the
 * row's current adapter position to the OnItemClickListener without changing the selection itself.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.newsticker.view.XCRoundRectImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class StickerNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Integer> items;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item shows as checked until a selection is set.
     */
    private int selectedPosition;
    private int previousPosition = 0;
    private int viewType = 1;
    /**
     * A value of -1 means the size is not yet computed; the first bind fills in both dimensions
     * from the context.
     */
    int imageWidth = -1;
    int imageHeight;


    public StickerNewAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Every row reports the same view type, so onCreateViewHolder inflates one layout and ignores
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;

        if (imageWidth == -1) {
            imageWidth = DensityUtils.dpToPx(context, 30.0F);
            imageHeight = DensityUtils.dpToPx(context, 30.0F);

        }

        if (position == selectedPosition) {
            viewHolder.checkMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkMark.setVisibility(View.GONE);
        }

        // On OutOfMemoryError the VM is asked to collect garbage and run finalizers, then the load
        // is retried once with a placeholder and no animation. An error thrown by the retry is not
        // caught.
        try {
            Glide.with(context).load(items.get(position))
                    .override(imageWidth, imageHeight)
                    .into(viewHolder.imageView);
        } catch (OutOfMemoryError exception) {
            System.gc();
            System.runFinalization();
            exception.printStackTrace();
            Glide.with(context).load(items.get(position))
                    .placeholder(R.drawable.list_bg)
                    .dontAnimate()
                    .override(imageWidth, imageHeight)
                    .into(viewHolder.imageView);
        }


        // The listener is read at bind time, so a listener set later only reaches rows bound after
        // that. getAdapterPosition reports where the row is now, and it can be -1 while the row is
        // being removed.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_recycler_item_sticker_grid_new, parent, false));
    }

    /**
     * For example, moving the selection from 2 to 5 redraws rows 2 and 5, while setting 5 again
     * does nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            previousPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class Holder extends RecyclerView.ViewHolder {
        XCRoundRectImageView imageView;
        ImageView checkMark;

        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            checkMark = itemView.findViewById(R.id.checkMark);
        }
    }
}
