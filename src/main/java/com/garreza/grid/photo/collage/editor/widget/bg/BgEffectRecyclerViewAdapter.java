/*
 * Binds palette entries into list rows and keeps a single selected position. A row either shows a
 * colour swatch tinted with the entry's colour or, for the entry named none, an asset icon, plus a
 * selection mark and a border for unselected white swatches. Taps and setSelectedPosition both
 * change the selection and call notifyDataSetChanged, so every visible row is rebound to move the
 * mark.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.multi.BitmapSourceUtils;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;

import java.util.List;

public class BgEffectRecyclerViewAdapter extends RecyclerView.Adapter<BgEffectRecyclerViewAdapter.EffectViewHolder> {

    private Context context;
    private List<BackgroundRes> effects;
    private BgEffectRecyclerViewAdapter.EffectClickListener clickListener;
    /**
     * Starts at 0, so the first row shows the mark before any selection is made.
     */
    private int selectedPosition = 0;

    public BgEffectRecyclerViewAdapter(Context context, List<BackgroundRes> effects) {
        this.context = context;
        this.effects = effects;
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    @Override
    public BgEffectRecyclerViewAdapter.EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_bg_list_item, parent, false);

        return new BgEffectRecyclerViewAdapter.EffectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BgEffectRecyclerViewAdapter.EffectViewHolder holder, int position) {
        holder.bind(effects, position);
    }

    public void setClickListener(EffectClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An unchanged position returns early and skips a full rebind; any other value is stored and
     * every row is redrawn, so the old mark clears and the new one appears.
     */
    public void setSelectedPosition(int position) {
        if (this.selectedPosition == position){
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView colorPreview;
        ImageView selectedMark;
        ImageView noneIcon;
        View borderView;

        public EffectViewHolder(View itemView) {
            super(itemView);

            colorPreview = itemView.findViewById(R.id.image_view_background);
            selectedMark = itemView.findViewById(R.id.selected_mark);
            noneIcon = itemView.findViewById(R.id.none_icon);
            borderView = itemView.findViewById(R.id.border);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 while the row waits for layout, and the range
                    // check drops such taps.
                    int position = getAdapterPosition();
                    if (position >= 0 && position < effects.size()) {
                        // Written directly rather than through setSelectedPosition, so tapping the
                        // already selected row still reaches the listener and rebinds; the
                        // listener runs before the redraw.
                        selectedPosition = position;
                        if (clickListener != null) {
                            clickListener.onEffectClicked(position, effects.get(position), false);
                        }

                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void bind(List<BackgroundRes> effects, int position) {
            ColorSelector effect = (ColorSelector) effects.get(position);

            // For the none entry the icon is loaded only when a file name is set; INVISIBLE keeps
            // the swatch's layout space, so the row keeps its size.
            if (effect.getName().equals("none")) {
                String fileName = effect.getIconFileName();
                if (fileName != null && !fileName.equals("")) {
                    Bitmap bitmap = BitmapSourceUtils.loadAsset(context, effect.getIconFileName());
                    noneIcon.setVisibility(View.VISIBLE);
                    noneIcon.setImageBitmap(bitmap);
                }
                colorPreview.setVisibility(View.INVISIBLE);
            } else {
                noneIcon.setVisibility(View.GONE);
                colorPreview.setVisibility(View.VISIBLE);
                // Tints the swatch image with the entry's colour rather than replacing its
                // drawable.
                colorPreview.setColorFilter(effect.getColor2());
            }

            // Compared with the stored selection on each bind, so only a rebind moves the mark.
            if (position == selectedPosition) {
                selectedMark.setVisibility(View.VISIBLE);
            } else {
                selectedMark.setVisibility(View.INVISIBLE);
            }
            // Unselected white swatches get a border
            if (effect.getColor2() == Color.WHITE && position != selectedPosition) {
                // A selected white swatch shows the mark and no border; this test uses getColor2,
                // so it also applies to the none entry when that colour is white.
                borderView.setVisibility(View.VISIBLE);
            } else {
                borderView.setVisibility(View.INVISIBLE);
            }

        }

    }

    public interface EffectClickListener {

        /**
         * This adapter always passes false for isSeparator.
         */
        void onEffectClicked(int position, BackgroundRes effect, boolean isSeparator);

    }

}
