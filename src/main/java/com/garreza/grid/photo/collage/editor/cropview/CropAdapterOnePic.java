/*
 * Lists crop-ratio thumbnails from CropRatioManager in a RecyclerView and tracks one selected row.
 * In highlight mode it shows the extras list with nothing selected at first, and marks the chosen
 * row by dimming the others. Otherwise it shows the presets with row 0 selected and swaps in the
 * selected drawable. A click reports the item to the CropSettingListener, then moves the selection
 * and rebinds the old and new rows.
 */
package com.garreza.grid.photo.collage.editor.cropview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.callback.CropSettingListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CropAdapterOnePic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context          context;
    private int              selectedPosition = 0;
    private ArrayList<CropRatioItem> items;
    private CropSettingListener    listener;
    float density;

    private boolean highlightSelected;

    public CropAdapterOnePic(Context context, boolean highlightSelected) {
        this.density = PicGridBaseApplication.density;
        this.context = context;
        this.highlightSelected = highlightSelected;
        if (highlightSelected == true) {
            // -1 matches no row, so every thumbnail starts dimmed until the user taps one.
            this.selectedPosition = -1;
        }
        items = CropRatioManager.getInstance(context).getItems(highlightSelected);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        final CropRatioItem item = items.get(position);

        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        // Widths are per-item dp values scaled to pixels. With density 2.0 a width of 44 gives 88
        // px, and every row is 60 dp high, here 120 px.
        params.width = (int) (item.getWidth() * this.density);
        params.height = (int) (60 * this.density);
        if (this.highlightSelected) {
            if (position == this.selectedPosition) {
                viewHolder.image.setAlpha(1F);
            }
            else {
                viewHolder.image.setAlpha(0.2F);
            }
            // Highlight mode always loads the normal drawable and shows selection only through
            // alpha.
            Glide.with(this.context)
               .load(item.getNormalRes())
                .override(params.width, params.height)
                .into(viewHolder.image);
        }
        else {
            if (position == this.selectedPosition) {
                Glide.with(this.context)
                   .load(item.getSelectedRes())
                   .override(params.width, params.height)
                   .into(viewHolder.image);
            }
            else {
                Glide.with(this.context)
                   .load(item.getNormalRes())
                    .override(params.width, params.height)
                   .into(viewHolder.image);
            }
        }

        // The click handler is attached only at bind time, so rows bound before setListener stay
        // unclickable until they are rebound.
        if (this.listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    CropAdapterOnePic.this.listener.onItemSelected(item);
                    // Calls the listener first, then moves the selection; position is the one this
                    // row had when it was bound.
                    selectPosition(position);
                }
            });
        }

    }

    @NonNull @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_ratio, null, true);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_item_ratio_image);
        }
    }


    public void setListener(CropSettingListener listener) {
        this.listener = listener;
    }



    private void selectPosition(int position) {
        int previousPosition = this.selectedPosition;
        // Tapping the already selected row does nothing, not even a rebind.
        if (previousPosition == position) {
            return;
        }

        this.selectedPosition = position;

        notifyItemChanged(previousPosition);
        notifyItemChanged(this.selectedPosition);
    }


}
