/*
 * Binds a horizontal list of frame thumbnails from FrameCatalog's regular list (type 0) or its
 * seasonal list (any other type), drawing a selection mark and a colored lock overlay. A tap on a
 * plain row calls the listener's onSelected and onFrameChosen, then moves the mark. Taps on rows
 * whose item reports isLocal, and taps on the ad button, go through the download button instead;
 * its DownloadClickListener repeats those steps after a successful download. The static
 * selectedType is shared by every instance, so a mark shows only in the adapter whose type matches
 * the last choice.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.brush.MyRoundView;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class FramerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<FrameCatalog> items;
    OnFrameSelectListener listener;
    public Context context;
    int type;

    /**
     * Glide loads each thumbnail from this asset prefix plus the item's file name, including for
     * frames that still need a download.
     */
    String logoPathPrefix = "file:///android_asset/framer/logo/";

    /**
     * Set by DownloadCallback.onCancel and cleared on each download click; while true, a finished
     * download does not select its frame.
     */
    boolean cancelled = false;

    /**
     * Thumbnail edge in pixels, worked out from 70dp on the first bind; -1 means not yet computed.
     */
    int thumbSize = -1;
    private int selectedPos;
    /**
     * A row shows its mark only when both its position equals selectedPos and this adapter's type
     * equals this value.
     */
    public static int selectedType;

    /**
     * The selectedType argument becomes this adapter's own type; it shadows the static field and
     * does not change it.
     */
    public FramerAdapter(Context context, int selectedPos, int selectedType) {
        this.context = context;
        this.type = selectedType;
        this.selectedPos = selectedPos;
        if (selectedType == 0) {
            items = FrameCatalog.getInstance().getFrames();
        } else {
            items = FrameCatalog.getInstance().getSeasonalFrames();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        final FrameViewHolder viewHolder = (FrameViewHolder) holder;
        if (thumbSize == -1) {
            thumbSize = DensityUtils.dipToPx(context, 70.0f);
        }
        Glide.with(context).load(logoPathPrefix + items.get(i).getFileName()).override(thumbSize, thumbSize).into(viewHolder.thumbnail);
        viewHolder.indexText.setText(String.valueOf(i+1));
        // Example: selectedPos 3 in a type 1 adapter while the static selectedType is 0 hides the
        // mark at row 3.
        if (i != selectedPos || type!=selectedType) {
            viewHolder.selectedMark.setVisibility(View.GONE);
            viewHolder.indexText.setTextColor(Color.parseColor("#ffffff"));

        } else {
            viewHolder.indexText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        }

        ViewEffects.bindAnimatedTouch(viewHolder.itemView, context);
        // Rows bound while listener is still null get no item click handler until they are bound
        // again.
        if (this.listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View view) {
                    // Items reporting isLocal are sent down the download path instead of being
                    // selected directly.
                    if (FramerAdapter.this.items.get(i).isLocal()) {
                        viewHolder.downloadButton.performClick();
                        return;
                    }
                    FramerAdapter.this.listener.onSelected(i, FramerAdapter.this.type);
                    FramerAdapter.this.listener.onFrameChosen(FramerAdapter.this.items.get(i));
                    FramerAdapter.this.setSelected(i);
                    selectedType = FramerAdapter.this.type;
                }
            });
        }
        viewHolder.background.setBackgroundColor(Color.parseColor("#141414"));
        // Three cases. A dynamic frame whose folder preference still reads true, with no ad-free
        // purchase, shows the overlay in the item's color. A hidden frame that PurchaseStore still
        // locks shows it too. Otherwise the overlay turns transparent.
        if (items.get(i).isDynamic() && shouldShowAd(items.get(i)) && !PreferenceStore.getBoolean2(context, PreferenceStore.PrefKey.ISBUY_AD, false)) {
            viewHolder.adButton.setVisibility(View.GONE);
            viewHolder.lockOverlay.setColor(Color.parseColor(items.get(i).getColor()));
            viewHolder.lockOverlay.setVisibility(View.VISIBLE);

        } else if (items.get(i).isHidden() && !isPurchasedFrame(items.get(i))) {
            viewHolder.adButton.setVisibility(View.GONE);
            viewHolder.lockOverlay.setColor(Color.parseColor(items.get(i).getColor()));
            viewHolder.lockOverlay.setVisibility(View.VISIBLE);

        } else {
            viewHolder.lockOverlay.setColor(Color.TRANSPARENT);

            viewHolder.downloadButton.setVisibility(View.GONE);
            viewHolder.adButton.setVisibility(View.GONE);
            // Clearing both flags on the item object means later binds of this item skip the lock
            // checks.
            items.get(i).setDynamic(false);
            items.get(i).setHidden(false);
        }
        // The ad button has no action of its own and forwards to the download button.
        viewHolder.adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.downloadButton.performClick();
            }
        });
        // A new listener is made on each bind so it captures the position this row currently
        // holds.
        viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, i));


    }

    /**
     * A frame counts as purchased when PurchaseStore does not report its name as locked.
     */
    private boolean isPurchasedFrame(FrameCatalog frame) {
        return !PurchaseStore.isPurchaseLocked(context, frame.getName());
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then given RecyclerView params: width from
        // frame_selector_width, height -1 (MATCH_PARENT).
        View view = inflater.inflate(R.layout.layout_frame_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(this.context.getResources().getDimensionPixelOffset(R.dimen.frame_selector_width), -1));
        return new FrameViewHolder(view);
    }


    public void setListener(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View selectedMark;
        private TextView indexText;
        private RelativeLayout downloadButton, adButton, background;
        private MyRoundView lockOverlay;

        public FrameViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.frame_img);
            this.thumbnail.setBackgroundColor(Color.parseColor("#1e1e1e"));
            this.selectedMark = view.findViewById(R.id.selected_frame_mark);
            this.indexText = view.findViewById(R.id.index_text);
            this.downloadButton = view.findViewById(R.id.frame_item_download);
            this.adButton = view.findViewById(R.id.frame_item_watch);
            this.lockOverlay = view.findViewById(R.id.frame_item_lock);
            this.background = view.findViewById(R.id.frame_item_background);
            FrameLayout tickIcon = view.findViewById(R.id.frame_item_tick_icon);
            indexText.setTypeface(PicGridBaseApplication.fontTypeface);
        }
    }

    /**
     * Host callback; this adapter and DownloadCallback call only onSelected and onFrameChosen.
     */
    public interface OnFrameSelectListener {
        void close();

        void onSelected(int i, int t);

        void onFrameChosen(FrameCatalog frameCatalog);

        void onFrameLocked(FrameCatalog frameCatalog);

        void onMessage(String str);
    }



    /**
     * Reads the boolean stored under the item's folder in the frameShowKey preferences, defaulting
     * to true when the folder has no entry.
     */
    public boolean shouldShowAd(FrameCatalog frameCatalog) {
        return context.getSharedPreferences(FrameCatalog.frameShowKey, 0).getBoolean(frameCatalog.getFolder(), true);
    }

    /**
     * Refreshes both the new and the previous row so the mark moves, e.g. going from 2 to 5
     * rebinds 5 then 2; pos -1 records no selection but refreshes neither row.
     */
    public void setSelected(int pos) {
        int oldPos = this.selectedPos;
        this.selectedPos = pos;
        if (pos != -1) {
            notifyItemChanged(pos);
            notifyItemChanged(oldPos);
        }
    }


}
