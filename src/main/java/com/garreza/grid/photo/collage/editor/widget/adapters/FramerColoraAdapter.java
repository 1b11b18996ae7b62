/*
 * Frame color picker. Position 0 is a "no color" image cell, and positions 1..n draw colors[i-1]
 * as round swatches. The selection starts at 1, the first color. A click reports the holder's
 * current adapter position to the listener and then moves the selection, rebinding the old and new
 * cells so the border set through setIshasside follows the selection.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.brush.MyRoundView;
import com.garreza.grid.photo.collage.editor.newsticker.view.XCRoundRectImageView;

public class FramerColoraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnColorClickListener listener;
    int previousPosition;
    /**
     * 1 selects the first color at start. previousPosition keeps the last selection only so it can
     * be refreshed.
     */
    private int selectedPosition = 1;
    /**
     * Shared by every instance and passed to setColor as is. Cell count is this length plus one.
     */
    public static int[] colors = {
            -1,
            -16777216,
            -138382,
            -73243,
            -480611,
            -2971945,
            -8278550,
            -8657922,
            -5058364,
            -5583224,
            -2767983,
            -3460540,
            -294851,
            -38749,
            -6014065,
            -15782263,
            -16413760,
            -14644869,
            -9534933,
            -9222356
    };

    public interface OnColorClickListener {
        void onColorClick(int i);
    }

    public FramerColoraAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the "no color" item at position 0.
        return colors.length + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // Set to false below unless this cell is the selected one.
        boolean z = true;
        final ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // position 0 shows the image item, the rest show the colors
        if (i == 0) {
            colorViewHolder.imageView.setVisibility(View.VISIBLE);
            colorViewHolder.imageView.setImageResource(R.drawable.noframercolor);
            ((app.debug.log.DebugLog) null).printValue(selectedPosition == 0);
            // The image cell's chosen state follows whether position 0 is selected.
            colorViewHolder.imageView.setChoose( selectedPosition == 0);
            colorViewHolder.colorView.setVisibility(View.GONE);
            MyRoundView myRoundView = colorViewHolder.colorView;
            if (i != selectedPosition) {
                z = false;
            }
            // The hidden swatch in the image cell still gets its border flag, so a reused holder
            // does not carry a stale one.
            myRoundView.setIshasside(z);
        } else {
            colorViewHolder.colorView.setVisibility(View.VISIBLE);
            colorViewHolder.imageView.setVisibility(View.GONE);
            // Shifted by one for the image cell, so position 5 shows colors[4].
            colorViewHolder.colorView.setColor(colors[i - 1]);
            MyRoundView myRoundView2 = colorViewHolder.colorView;
            if (i != selectedPosition) {
                z = false;
            }
            myRoundView2.setIshasside(z);
        }
        colorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time instead of the bound i. The listener
                // has no null check, so setOnColorClickListener must be called before any click,
                // and it is told before the selection moves.
                listener.onColorClick(colorViewHolder.getAdapterPosition());
                setSelectedPosition(colorViewHolder.getAdapterPosition());
            }
        });
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame_color, null));
    }

    /**
     * Does nothing if the position is unchanged. Otherwise it rebinds the old cell and then the
     * new one.
     */
    public void setSelectedPosition(int position) {
        int i = selectedPosition;
        if (i != position) {
            previousPosition = i;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
         MyRoundView colorView;
         XCRoundRectImageView imageView;
        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_item_color);
            imageView = itemView.findViewById(R.id.color_item_image);
            // The "no color" image is drawn as a circle.
            imageView.setCircle(true);
        }
    }
}
