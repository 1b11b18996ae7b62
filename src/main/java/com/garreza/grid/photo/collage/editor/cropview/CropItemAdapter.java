/*
 * Shows the seven preset crop ratios as icon-plus-label tabs, with the title white for the
 * selected tab and grey for the rest. Items come from CropRatioManager's preset list, but each
 * row's icon and ratio label are chosen by position, so the two must stay in the same order. A
 * click first moves the selection, then tells the OnItemClickListener, passing the title view
 * whose tag holds the bound item.
 */
package com.garreza.grid.photo.collage.editor.cropview;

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
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.util.ArrayList;

public class CropItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the title TextView rather than the whole row; its tag is the CropRatioItem at that
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context            context;
    private ArrayList<CropRatioItem> items;
    /**
     * Defaults to 0, so the free-ratio first row starts selected.
     */
    private int                selectedPosition;

    private OnItemClickListener listener;

    public CropItemAdapter(Context context) {
        this.context = context;

        this.items = CropRatioManager.getInstance(this.context).getItems(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        BackgroundRes item = (CropRatioItem) this.items.get(position);
        // Row 0 is the free ratio: both texts come from R.string.noo, and the item's show text is
        // not used.
        if (position == 0) {
            viewHolder.titleText.setText(R.string.noo);
            viewHolder.ratioText.setText(R.string.noo);
            viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_free);
        }
        else {
            // Positions 1 to 6 must line up with the presets 1:1, 2:3, 3:4, 4:3, 4:5 and 16:9 in
            // CropRatioManager. A new or reordered preset needs a matching branch here, or a
            // recycled row keeps its previous icon and label.
            if (position == 1) {
                viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_1_1);
                viewHolder.ratioText.setText("1:1");
            }
            else if (position == 2) {
                viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_2_3);
                viewHolder.ratioText.setText("2:3");
            }
            else if (position == 3) {
                viewHolder.iconView.setImageResource(R.drawable.id_ic_grid_strip_ratio_3_4);
                viewHolder.ratioText.setText("3:4");
            }
            else if (position == 4) {
                viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_4_3);
                viewHolder.ratioText.setText("4:3");
            }
            else if (position == 5) {
                viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_4_5);
                viewHolder.ratioText.setText("4:5");
            }
            else if (position == 6) {
                viewHolder.iconView.setImageResource(R.drawable.ic_grid_strip_ratio_16_9);
                viewHolder.ratioText.setText("16:9");
            }
            viewHolder.titleText.setText(item.getShowText());
        }
        // Set on every bind as well as in the ViewHolder constructor.
        viewHolder.titleText.setTypeface(PicGridBaseApplication.typeface);
        if (this.selectedPosition == position) {
            viewHolder.titleText.setTextColor(Color.WHITE);
        }
        else {
            viewHolder.titleText.setTextColor(Color.parseColor("#7F7D7D"));
        }
        // The tag lets the click listener get the item back from the view it receives.
        viewHolder.titleText.setTag(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the listener, so both rows are already queued for rebinding when it
                // is called.
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onItemClick(viewHolder.titleText, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * There is no early return here, so reselecting the same row still notifies it twice. The old
     * and new rows are both rebound so that only one title stays white.
     */
    public void setSelectedPosition(int position) {
        int preSelectedPosition = this.selectedPosition;
        this.selectedPosition = position;

        notifyItemChanged(preSelectedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public CropItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        return new ViewHolder(layoutInflater.inflate(R.layout.item_crop_tab_background, null, true));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView iconView;
        private TextView ratioText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.id_title_text);
            titleText.setTypeface(PicGridBaseApplication.typeface);
            iconView = (ImageView)itemView.findViewById(R.id.id_icon_image);
            ratioText = itemView.findViewById(R.id.id_icon_text);
        }
    }

}
