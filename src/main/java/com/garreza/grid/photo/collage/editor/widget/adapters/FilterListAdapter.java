/*
 * Shows one filter thumbnail per GpuFilterManager item in a RecyclerView. Binding tags the
 * thumbnail with its FilterSticker and requests the icon asynchronously, then ignores a callback
 * whose tag has changed. The label and selection badges are set from the sticker and from
 * selectedPosition. A click reports the position to an AdapterView.OnItemClickListener with null
 * parent and view, then moves the selection so only the old and new cells are rebound. Every
 * created holder is kept in holders so recycleHolders can recycle their thumbnails and release the
 * manager.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BitmapCallback;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.gpufilters.manager.GpuFilterManager;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * While this is null, clicks do nothing, and the selection does not move either.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private GpuFilterManager filterManager;
    private Context context;
    /**
     * Starts at 0, so the first item is drawn as selected before any click.
     */
    private int selectedPosition;
    /**
     * Every holder ever created. Nothing in this class removes entries, and only recycleHolders
     * reads the list.
     */
    private List<FilterHolder> holders = new ArrayList();

    public FilterListAdapter(Context ctx) {
        context = ctx;
        // Item count and items come from this manager.
        filterManager = GpuFilterManager.from(ctx);
    }

    @Override
    public int getItemCount() {
        return filterManager.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        final FilterHolder filterHolder = (FilterHolder) holder;
        // Assumes every item from the manager is a FilterSticker.
        final FilterSticker sticker = (FilterSticker) filterManager.getItem(i);

        // The icon arrives asynchronously. A recycled or missing bitmap is ignored, which leaves
        // the old thumbnail in place. A late callback for an item the holder no longer shows is
        // ignored as well.
        filterHolder.thumbnail.setTag(sticker);
        sticker.getAsyncIconBitmap(new BitmapCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled() || filterHolder.thumbnail.getTag() != sticker) {
                    return;
                }
                filterHolder.thumbnail.setImageBitmap(bitmap);
            }
        });

        if (sticker.getIsShowText()) {
            filterHolder.nameLabel.setText(sticker.getShowText());
            // 8 is View.GONE and 0 is View.VISIBLE, so on small screens the label stays hidden
            // even for items that have text.
            filterHolder.nameLabel.setVisibility(CanvasConfig.isSmallScreen() ? 8 : 0);
        } else {
            // The label is hidden here and shown again when a reused holder gets a text item. Its
            // text color is set only for unselected items.
            filterHolder.nameLabel.setVisibility(View.INVISIBLE);
        }

        // A selected cell shows both badges, with the selected mark as the left badge. Position 0
        // sets only the left badge image, so the check badge keeps whatever drawable it already
        // had.
        if (i == selectedPosition) {
            if (i != 0) {
                if (sticker.getName().contains("S")) {
                    filterHolder.leftBadge.setImageResource(R.mipmap.item_selected_mark);
                    filterHolder.checkBadge.setImageResource(R.drawable.icon_collage_mask_shape);
                } else {
                    filterHolder.leftBadge.setImageResource(R.mipmap.item_selected_mark);
                    filterHolder.checkBadge.setImageResource(R.drawable.icon_collage_mask_shape);
                }

                filterHolder.leftBadge.setImageResource(R.mipmap.item_selected_mark);
                filterHolder.leftBadge.setVisibility(View.VISIBLE);
                filterHolder.checkBadge.setVisibility(View.VISIBLE);
            } else {
                filterHolder.leftBadge.setVisibility(View.VISIBLE);
                filterHolder.leftBadge.setImageResource(R.mipmap.item_selected_mark);
                filterHolder.checkBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // An unselected cell gets a grey label. The check badge is INVISIBLE, so it still
            // takes space, while the left badge is GONE and takes none.
            filterHolder.nameLabel.setTextColor(Color.parseColor("#7F7D7D"));
            filterHolder.checkBadge.setVisibility(View.INVISIBLE);
            filterHolder.leftBadge.setVisibility(View.GONE);
        }

        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener gets i as the position and 0 as the id, then the selection
                    // moves.
                    itemClickListener.onItemClick(null, null, i, 0);
                    setSelectedPosition(i);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Filter - ");
                    stringBuilder.append(sticker.getShowText());
                }
            }
        });
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Does nothing if the position is unchanged. Otherwise it rebinds the new cell and then the
     * old one, for example 3 and then 0 when moving from 0 to 3.
     */
    public void setSelectedPosition(int position) {
        int currentPosition = selectedPosition;
        if (position != currentPosition) {
            selectedPosition = position;
            notifyItemChanged(position);
            notifyItemChanged(currentPosition);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the explicit params set below are the ones the cell uses.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.item_filter, null);
        // Each cell is as wide as its content and fills the height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Small screens get a fixed 70dp panel with a centred 55x61dp icon and no label. Otherwise
        // the panel width comes from a dimension resource.
        if (CanvasConfig.isSmallScreen()) {
            View panel = view.findViewById(R.id.panel_layout);
            panel.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 70.0f), ViewGroup.LayoutParams.MATCH_PARENT));
            panel.setMinimumWidth(DensityUtils.dpToPx(context, 70.0f));
            View icon = view.findViewById(R.id.filter_item_icon);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 55.0f), DensityUtils.dpToPx(context, 61.0f));
            lp.gravity = Gravity.CENTER;
            icon.setLayoutParams(lp);
            TextView label = view.findViewById(R.id.filter_item_label);
            label.setVisibility(View.GONE);
        } else {
            View panel = view.findViewById(R.id.panel_layout);
            // -1 is MATCH_PARENT for the height.
            panel.setLayoutParams(new ViewGroup.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.filter_item_width), -1));
        }
        FilterHolder holder = new FilterHolder(view);
        // Kept so recycleHolders can reach this holder's thumbnail.
        holders.add(holder);
        return holder;
    }

    /**
     * Recycles the thumbnail of every holder created so far, then releases the manager. The
     * holders list is not cleared, so a second call visits the same holders again.
     */
    public void recycleHolders() {
        for (FilterHolder holder : holders) {
            BitmapUtils2.recycleImageView(holder.thumbnail);
        }
        if (filterManager != null) {
            filterManager.release();
        }
    }


    /**
     * Holds the two badges, the label, which uses the app typeface, and the thumbnail.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView checkBadge;
        private ImageView leftBadge;
        private TextView nameLabel;
        private ImageView thumbnail;

        public FilterHolder(View view) {
            super(view);
            leftBadge = view.findViewById(R.id.filter_left_badge);
            checkBadge = view.findViewById(R.id.filter_check_badge);
            thumbnail = view.findViewById(R.id.filter_item_thumbnail);
            nameLabel = view.findViewById(R.id.filter_item_label);
            nameLabel.setTypeface(PicGridBaseApplication.typeface);
        }
    }
}
