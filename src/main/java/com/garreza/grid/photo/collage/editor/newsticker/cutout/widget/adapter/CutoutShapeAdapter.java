/*
 * Supplies shape thumbnails from the ShapeSource singleton to a RecyclerView: both the item count
 * and each icon come from that source. Each cell is an 80 dp wide, full-height image. A tap first
 * reports the item view and position to the registered listener, then moves the selection. The
 * selection starts at 0 and is used to refresh the previously and newly selected rows.
 */
package com.garreza.grid.photo.collage.editor.newsticker.cutout.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.shapes.ShapeSource;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ShapeSource shapeDataSource;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the last tapped item, 0 until the first tap.
     */
    private int selectedPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public CutoutShapeAdapter(Context context) {
        this.context = context;
        shapeDataSource = ShapeSource.getInstance(context);
    }


    @Override
    public int getItemCount() {
        return shapeDataSource.getCount();
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        BackgroundRes backgroundRes = shapeDataSource.getItem(position);
        ShapeViewHolder shapeViewHolder = (ShapeViewHolder) holder;
        shapeViewHolder.imageView.setImageBitmap(backgroundRes.getIconBitmap());
        // The tag carries the shape item, so a listener receiving itemView can read it back.
        holder.itemView.setTag(backgroundRes);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the tap before the selection changes.
                onItemClickListener.onItemClick(holder.itemView, position);
                setSelectedPosition(position);
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old and new rows are notified so that both rebind; tapping the selected item
        // notifies the same row twice.
        notifyItemChanged(old);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = lf.inflate(R.layout.cutout_grid_item, null,
                true);
        // The 80 dp width is converted to pixels for the current screen, and the height fills the
        // horizontal list.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dip2px(context, 80.0F), RecyclerView.LayoutParams.MATCH_PARENT));
        return new ShapeViewHolder(view);
    }


    class ShapeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgMenu);
            ImageView imgLock = (ImageView) itemView.findViewById(R.id.imgLock);
        }

    }
}
