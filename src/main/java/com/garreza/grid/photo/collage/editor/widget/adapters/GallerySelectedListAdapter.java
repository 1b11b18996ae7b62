/*
 * Shows the picked photos as thumbnail rows with a delete button, backed by a Uri list that the
 * caller owns and edits. The caller changes the list first and then calls insertItem or removeItem
 * so RecyclerView animates the change. Bind reports a delete tap as the row's position through an
 * AdapterView.OnItemClickListener. Every holder created is kept in holders so recycleImages can
 * release their images in one pass. The thumbnail size is computed once into thumbSize and shared
 * by bind and create.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.lib.view.image.IgnoreRecycleImageView;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of picked photo's list in gallery
 */
public class GallerySelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Grows by one for each created holder and is never trimmed here; only recycleImages reads it.
     */
    private List<SelectedListHolder> holders;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holds the caller's own list reference; getItemCount and bind read it directly, so every edit
     * must be followed by the matching notify call.
     */
    private List<Uri> uris;

    /**
     * Constructor.
     *
     * @param context The context (activity)
     * @param uris    The list of uris as pick photo.
     */
    public GallerySelectedListAdapter(Context context, List<Uri> uris) {
        super();
        this.context = context;
        AppInitializer.init();
        holders = new ArrayList<>();
        this.uris = uris;
    }

    /**
     * -1 means not yet computed; the first bind or small-screen create stores what
     * DensityUtils.dip2px returns for 65, and later calls reuse it.
     */
    int thumbSize = -1;

    /**
     * remove item and change next.
     *
     * @param position index of item in list
     */
    public void removeItem(int position) {
        // Reads the size after the caller has already changed the list; the rows from position to
        // the end are rebound so they refresh their captured positions.
        int size = uris.size();
        notifyItemRemoved(position);
        // Example: after the caller drops item 1 from five, size is 4 and rows 1 to 3 (count 3)
        // are rebound.
        notifyItemRangeChanged(position, size - position);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SelectedListHolder.
        final SelectedListHolder selected = (SelectedListHolder) holder;

        // A null Uri binds nothing, so the row keeps the listener and image left from its previous
        // use.
        if (uris.get(position) != null) {
            selected.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks further taps on this button so the same position is not reported
                    // twice before the list changes.
                    selected.deleteView.setClickable(false);
                    if (itemClickListener != null) {
                        // The position is the one captured at bind time; parent and view are
                        // passed as null and id as 0, so the listener must rely on position alone.
                        itemClickListener.onItemClick(null, null, position, 0L);
                    }
                }
            });

            if (thumbSize == -1) {
                thumbSize = DensityUtils.dip2px(context, 65.0f);
            }

            // Glide decodes the Uri at thumbSize by thumbSize pixels into the photo view, which
            // caps the memory each thumbnail takes.
            Glide.with(context).load(uris.get(position)).override(thumbSize, thumbSize).into(selected.photoView);
        }
    }

    /**
     * Set click listener.
     *
     * @param clickListener OnItemClickListener instance.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Mark recycle images.
     */
    public void recycleImages() {
        // Walks every holder created so far, not only those on screen.
        for (SelectedListHolder selectedListHolder : holders) {
            BitmapUtils2.recycleImageView(selectedListHolder.photoView);
            BitmapUtils2.recycleImageView(selectedListHolder.deleteView);
        }
    }

    @Override
    public SelectedListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root parameters are not applied; the next
        // line gives it WRAP_CONTENT width and MATCH_PARENT height.
        View rowView = inflater.inflate(R.layout.item_gallery_selected_list, null);
        rowView.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));

        // On small screens the row is shrunk: the frame to the pixel width dip2px gives for 70,
        // the thumb box to a thumbSize square pinned right and centred vertically, and the photo
        // to the size for 55.
        if (CanvasConfig.isSmallScreen()) {
            View layoutView = rowView.findViewById(R.id.layout_view);
            layoutView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 70.0f), -1));
            layoutView.setMinimumWidth(DensityUtils.dip2px(context, 70.0f));

            if (thumbSize == -1) {
                thumbSize = DensityUtils.dip2px(context, 65.0f);
            }
            int itemSize = DensityUtils.dip2px(context, 55.0f);

            View thumbView = rowView.findViewById(R.id.thumb);
            FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(thumbSize, thumbSize);
            thumbParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            thumbView.setLayoutParams(thumbParams);

            View photoView = rowView.findViewById(R.id.photo);
            // Reuses the photo view's existing FrameLayout params so the other attributes set in
            // the layout are kept.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            photoView.setLayoutParams(layoutParams);
        }

        SelectedListHolder selectedListHolder = new SelectedListHolder(rowView);
        holders.add(selectedListHolder);
        return selectedListHolder;
    }

    /**
     * Notify to update adapter.
     *
     * @param position position of modified item.
     */
    public void insertItem(int position) {
        // The caller has appended to the list already: everything from position to the end is new.
        notifyItemRangeInserted(position, uris.size() - position);
    }

    /**
     * Holder view.
     */
    public class SelectedListHolder extends RecyclerView.ViewHolder {
        private IgnoreRecycleImageView photoView;
        private ImageView deleteView;

        /**
         * Constructor.
         *
         * @param itemView The view of holder.
         */
        public SelectedListHolder(View itemView) {
            super(itemView);
            // The photo view in item_gallery_selected_list must be an IgnoreRecycleImageView, or
            // this cast throws ClassCastException.
            this.photoView = (IgnoreRecycleImageView) itemView.findViewById(R.id.photo);
            this.deleteView = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
