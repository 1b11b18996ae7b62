/*
 * RecyclerView adapter that draws AdjustItem tiles with a selected or normal icon and a label, and
 * reports taps with the item and its current position. The list is kept by reference as given to
 * setItems, and its last three entries are never shown as tiles.
 */
package com.garreza.grid.photo.collage.editor.adjustmodle.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;
import com.garreza.grid.photo.collage.editor.font.FontHolder;

import java.util.List;

public class MyadjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ItemClickListener itemClickListener;
    private List<AdjustItem> items;
    public MyadjustAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // Leaves out the last three items, e.g. 11 items give a count of 8; a list with fewer than
        // three items gives a negative count.
        return items == null ? 0 : items.size() - 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        final AdjustItem item = items.get(position);
        // Only the background differs between the two states; both branches set the same label
        // colour.
        if(item.isSelected()){
            viewHolder.iconView.setBackgroundResource(item.getSelectedIcon());
            viewHolder.labelView.setTextColor(Color.parseColor("#7F7D7D"));
        }else {
            viewHolder.iconView.setBackgroundResource(item.getIcon());
            viewHolder.labelView.setTextColor(Color.parseColor("#7F7D7D"));
        }
        viewHolder.labelView.setText(item.getName());
        // The listener is read at bind time, so one set later reaches only tiles bound after that.
        if (itemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the index follows moves since
                    // the bind, while item stays the object captured at this bind.
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition(),item);
                }
            });
        }
    }

    public void setOnClickListener(ItemClickListener clickListener){
        this.itemClickListener = clickListener;
    }
    /**
     * Sets the items and refreshes the list.
     * @param list items to show
     */
    public void setItems(List<AdjustItem> list){
        // Stores the caller's list itself, so later changes the caller makes to it show up on the
        // next refresh.
        this.items = list;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the inflater applies no layout params from the tile's root
        // element.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adjust_tile,null));
    }
    public List<AdjustItem> getItems()
    {
        return items;
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;

        TextView labelView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.adjust_tile_icon);
            labelView = itemView.findViewById(R.id.adjust_tile_text);
            labelView.setTypeface(FontHolder.defaultTypeface);
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position, AdjustItem item);
    }
}
