/*
 * Shows one page of a sticker grid in a RecyclerView and tracks which cells are checked. The
 * constructor resolves a MixedStickerProvider for the given StickerPack through setStickerSource,
 * reusing the provider cached on the pack when there is one. Binding decodes each sticker bitmap
 * from that provider and reads its check state from the boolean array that
 * ImageStickerPicGridActivity.getGridOccupancy() holds for the current page index. A tap hands the
 * check-mark view to the listener, and toggleItem flips the shared array and that view's
 * visibility together, so the two stay in step.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.sticker.provider.MixedStickerProvider;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;

import app.debug.log.DebugLog;

import java.util.ArrayList;

public class Sticker2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnStickerClickListener itemClickListener;
    private MixedStickerProvider stickerManager;
    private Context context;
    private StickerPack source;
    private int layoutMode;
    private int pageIndex;

    public Sticker2Adapter(Context context, StickerPack source, int pageIndex, int layoutMode) {
        new ArrayList<>();
        this.context = context;
        this.source = source;
        this.layoutMode = layoutMode;
        this.pageIndex = pageIndex;
        setStickerSource(this.pageIndex, this.source);
    }

    @Override
    public int getItemCount() {
        // stickerManager is only set once setStickerSource passes its index check, so the adapter
        // needs a non-negative page index when it is built.
        return stickerManager.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        StickerBitmapLoader loader = (StickerBitmapLoader) stickerManager.getItem(position);
        // A failed decode is only logged, and binding carries on to set the click handler and the
        // check state.
        try {
            Bitmap bitmap = null;
            if (source == StickerPack.HISTORY) {
                bitmap = loader.decodeFitBitmap();
            } else {
                bitmap = loader.decodeIconBitmap();
            }
            viewHolder.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemClickListener must run
                // before any tap. It receives the check-mark view and its visibility so it can
                // pass them on to toggleItem, and the position is the one captured at bind time.
                itemClickListener.onItemClick(viewHolder.checkMark, viewHolder.checkMark.getVisibility(), position);
            }
        });
        ViewEffects.bindFadeTouch(viewHolder.imageView, context);
        // Any exception from reading the occupancy entry, such as a missing page or an index past
        // the end of the array, is logged, and the mark keeps its previous visibility.
        try {
            if (ImageStickerPicGridActivity.getGridOccupancy().get(pageIndex)[position]) {
                viewHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkMark.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the mark if the cell was unchecked and hides it if it was checked, then negates the
     * stored flag. For example, a false entry makes the view visible and becomes true. A negative
     * page index is ignored, and a valid one becomes the page that later binds read.
     */
    public void toggleItem(int currentPageIndex, int position, View view) {
        DebugLog.print(" " + currentPageIndex + " " + position);
        if (currentPageIndex < 0) {
            return;
        }
        if (ImageStickerPicGridActivity.getGridOccupancy().get(currentPageIndex)[position]) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ImageStickerPicGridActivity.getGridOccupancy().get(currentPageIndex)[position] = !ImageStickerPicGridActivity.getGridOccupancy().get(currentPageIndex)[position];
        pageIndex = currentPageIndex;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layout mode 4 uses the alternate item layout
        if (layoutMode == 4) {
            return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_select_2, parent, false));
        }
        return new StickerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker_select, parent, false));
    }

    /**
     * A negative index leaves everything unchanged. Otherwise a provider already cached on the
     * pack is reused. A new provider is cached on the pack only when it has items and the pack is
     * not HISTORY, so HISTORY and empty packs get a fresh provider on each call. In both early
     * returns stickerManager already holds the new provider. Nothing is notified, so callers must
     * refresh the RecyclerView themselves.
     */
    public void setStickerSource(int currentPageIndex, StickerPack source) {
        if (currentPageIndex < 0) {
            return;
        }
        this.source = source;
        if (pageIndex != currentPageIndex) {
            pageIndex = currentPageIndex;
        }
        if (source.getStickerAssetsManager() == null) {
            stickerManager = new MixedStickerProvider(context, source);
            if (stickerManager.getCount() == 0) {
                return;
            }
            if (source.equals(StickerPack.HISTORY)) {
                return;
            }
            source.setStickerAssetsManager(stickerManager);
        } else {
            stickerManager = source.getStickerAssetsManager();
        }
    }

    public void setOnItemClickListener(OnStickerClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnStickerClickListener {
        void onItemClick(View view, int visibility, int position);
    }


    /**
     * Looks up the image and check-mark views once per inflated item, so both item layouts need
     * the ids sticker_view and check_mark.
     */
    class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView checkMark;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_view);
            checkMark = itemView.findViewById(R.id.check_mark);

            ImageView downloadIcon = itemView.findViewById(R.id.download_icon);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public MixedStickerProvider getStickerManager() {
        if (stickerManager == null) {
            return null;
        }
        return stickerManager;
    }
}
