/*
 * Lists picked images as thumbnails followed by one extra add tile at the end, reusing the gallery
 * row layout. Rows report back through OnItemActionListener: an image row's delete button passes
 * its ImageItem, and the add tile calls onAddClick. The item list belongs to the caller, who
 * removes from it first and then calls removeItem so the rows animate and rebind.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.view.image.IgnoreRecycleImageView;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem;

import java.util.ArrayList;

public class LongRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemActionListener listener;
    private ArrayList<ImageItem> items;

    public LongRecAdapter(ArrayList<ImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One more than the items, for the trailing add tile: three images give four rows.
        return items.size()+1;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LongRecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(
                R.layout.item_gallery_selected_list, null);
        // Inflated without a parent, so WRAP_CONTENT (-2) is set for both sides here.
        rowView.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
        return new LongRecHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final LongRecHolder lHolder = (LongRecHolder) holder;

        // The last position is the add tile: delete is hidden, the photo cleared and the add icon
        // shown.
        if(position == items.size()){
            lHolder.deleteView.setVisibility(View.GONE);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onAddClick();
                    }
                }
            });
            lHolder.addIconView.setImageResource(R.drawable.ic_add_long);
            lHolder.imageView.setImageBitmap(null);
            return;
        }
        lHolder.deleteView.setVisibility(View.VISIBLE);
        final  ImageItem item = items.get(position);
        // Holders move between the add tile and image rows, so each branch resets the views the
        // other branch set.
        lHolder.addIconView.setImageBitmap(null);
        lHolder.imageView.setImageBitmap(item.getBitmap());

        lHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(listener != null){
                     // Passes the item captured at bind rather than a position, so the listener
                     // gets the right item even after rows shift.
                     listener.onItemClick(item);
                 }
            }
        });

        // Removes any add-tile click this holder carries from an earlier bind.
        lHolder.itemView.setOnClickListener(null);
    }

    public void removeItem(int index) {
        int size = items.size();
        notifyItemRemoved(index);
        // size is read after the caller removed the item; rows from index on are rebound.
        notifyItemRangeChanged(index, size);
    }

    public interface OnItemActionListener{
        void onItemClick(ImageItem imageItem);
        void onAddClick();
    }

    class LongRecHolder extends RecyclerView.ViewHolder {

        private IgnoreRecycleImageView imageView;
        private ImageView deleteView;
        private ImageView addIconView;

        public LongRecHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = (IgnoreRecycleImageView) itemView
                    .findViewById(R.id.photo);

            this.deleteView = (ImageView) itemView.findViewById(R.id.delete);
            this.addIconView = (ImageView) itemView.findViewById(R.id.img_add);
        }
    }
}
