/*
 * Shows the fixed shape list from the StickerRepository singleton as a row of icon tiles, each
 * 76dp wide and as tall as the parent. Each bind loads the item's selected drawable when its
 * position equals selectedPosition, otherwise its plain drawable, through Glide. A tap first
 * passes the item view and position to the registered listener, then moves the selection, which
 * rebinds the old and new rows so the highlighted icon swaps. setOnItemClickListener must be
 * called before the user can tap a row.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res.StickerRepository;
import com.bumptech.glide.Glide;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private StickerRepository shapeRepository;
    private Context context;
    /**
     * Decode settings built in the constructor: inSampleSize 4 cuts width and height to a quarter
     * (a 400x400 image decodes as 100x100), and RGB_565 stores 16 bits per pixel with no alpha.
     */
    BitmapFactory.Options decodeOptions;
    /**
     * Starts at 0, so the first shape shows its selected icon before any tap.
     */
    private int selectedPosition = 0;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    class CutoutViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;

        public CutoutViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            ImageView highlightView = (ImageView) itemView.findViewById(R.id.highlight);
        }
    }

    public CutoutShapeAdapter(Context context) {
        this.context = context;
        this.shapeRepository = StickerRepository.getInstance(context);
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inSampleSize = 4;
        this.decodeOptions.inJustDecodeBounds = false;
        this.decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public int getItemCount() {
        return this.shapeRepository.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CutoutViewHolder viewHolder = (CutoutViewHolder) holder;
        // getItemCount returns the same repository count, so position always indexes inside the
        // repository list.
        BackgroundRes background = this.shapeRepository.getItem(position);
        if (position == this.selectedPosition) {
            Glide.with(this.context).load(Integer.valueOf(background.getSelecticonDraw())).into( viewHolder.iconView );
        } else {
            Glide.with(this.context).load(Integer.valueOf(background.getIconDraw())).into( viewHolder.iconView );
        }
        // The tag carries the shape so code that receives only the view can read it back with
        // getTag().
        viewHolder.itemView.setTag(background);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sees the tap before the selection moves; position is the value
                // captured when this row was bound.
                CutoutShapeAdapter.this.onItemClickListener.onItemClick(viewHolder.itemView, position);
                CutoutShapeAdapter.this.setSelectedPosition(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds both rows, so moving from 2 to 5 redraws row 2 with its plain icon and row 5 with
     * its selected icon; passing the current position just rebinds that row twice.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public CutoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the XML root's layout_ attributes are dropped, which is why the next
        // line sets layout params by hand.
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_shape, null, true);
        // -1 is MATCH_PARENT for the height; the 76dp width is converted to pixels for the current
        // screen density.
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dpToPx(this.context, 76.0f), -1));
        return new CutoutViewHolder(view);
    }
}
