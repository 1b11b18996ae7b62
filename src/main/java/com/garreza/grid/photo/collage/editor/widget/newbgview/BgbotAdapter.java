/*
 * Feeds a horizontal strip of round category thumbnails from a list of drawable resource ids and
 * highlights the one at selectedPosition. A tap moves the highlight, reports the tapped view and
 * position to the BgItemClickListener, then rebinds every row.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.view.XCRoundRectImageView;

import java.util.ArrayList;

public class BgbotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Integer> bgResIds = null;

    private BgItemClickListener itemClickListener;

    /**
     * Starts at 0; callers can change it through setSelectedPosition.
     */
    private Integer selectedPosition = 0;
    private Context context;

    public BgbotAdapter(Context context, ArrayList<Integer> bgResIds) {
        this.context = context;
        this.bgResIds = bgResIds;
    }

    @Override
    public int getItemCount() {
        return bgResIds.size();
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView thumbnail;
        ImageView selectedIndicator;

        public BgListHolder(View view) {
            super(view);
            thumbnail = (XCRoundRectImageView) view.findViewById(R.id.mitem_thumbnail);
            // Every thumbnail is drawn as a circle.
            thumbnail.setCircle(true);
            selectedIndicator = (ImageView) view.findViewById(R.id.item_selected_indicator);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BgListHolder h = (BgListHolder) holder;
        h.thumbnail.setImageResource(bgResIds.get(position));
        // GONE takes the indicator out of layout, unlike INVISIBLE.
        if(position == selectedPosition) h.selectedIndicator.setVisibility(View.VISIBLE);
        else h.selectedIndicator.setVisibility(View.GONE);

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(itemClickListener != null) {
                    // Nothing happens while no listener is set. The highlight moves before the
                    // listener runs, and the closing notifyDataSetChanged rebinds all rows.
                    setSelectedPosition(position);
                    itemClickListener.onItemClick2(v, position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setSelectedPosition(Integer selected) {
        int oldeSelectedPosition = selectedPosition;
        selectedPosition = selected;
        // Rebinds both the old and the new row so the highlight moves. When both values are the
        // same, that row is simply rebound twice.
        notifyItemChanged(oldeSelectedPosition);
        notifyItemChanged(selected);
    }



    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied against the
        // RecyclerView.
        return new BgListHolder(((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.item_bg_tail, null));
    }

    public void setItemClickListener(BgItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
