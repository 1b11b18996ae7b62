/*
 * Shows every filter from GpuFilterManager in a horizontal RecyclerView and reports taps to a
 * single listener. The constructor hands the same thumbnail to each FilterSticker so the adapter
 * can show it filtered. setFilterType moves the highlight to match a type chosen elsewhere, and
 * release lets the adapter recycle its holders when the bar is dropped.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.gpufilters.manager.GpuFilterManager;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.widget.adapters.FilterListAdapter;

/**
 * A horizontal strip of the filters (GpuFilterManager), each shown as the thumbnail run through
 * it. A tap highlights the filter and tells the listener, with the item's position (0 = no
 * filter).
 */
public class FilterBarView extends FrameLayout {
    private final GpuFilterManager manager;
    private final FilterListAdapter adapter;
    private OnFilterSelectedListener mListener;

    public FilterBarView(Context context, Bitmap thumb) {
        super(context);
        // Click positions are used directly as manager indexes, so the adapter and the manager
        // must list the filters in the same order.
        manager = GpuFilterManager.from(context);
        // Every item gets the same thumbnail; the cast throws ClassCastException if the manager
        // holds anything other than FilterSticker items.
        for (int i = 0; i < manager.getCount(); i++) {
            ((FilterSticker) manager.getItem(i)).setFilteredBitmap(thumb);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterListAdapter(context);
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, the tap is not reported.
                if (mListener != null) {
                    FilterSticker item = (FilterSticker) manager.getItem(position);
                    // The type is passed as the FilterType ordinal, so reordering that enum
                    // changes the numbers that receivers get.
                    mListener.onFilterSelected(item, item.getName(), item.getFilterType().ordinal(), position);
                }
            }
        });
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setmListener(OnFilterSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Highlights the item of the given filter type.
     */
    public void setFilterType(FilterType type) {
        // Scans all items without stopping, so if two items share the type the last match keeps
        // the highlight; with no match, setSelectedPosition is never called.
        for (int i = 0; i < manager.getCount(); i++) {
            if (((FilterSticker) manager.getItem(i)).getFilterType() == type) {
                adapter.setSelectedPosition(i);
            }
        }
    }

    public void release() {
        adapter.recycleHolders();
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(BackgroundRes item, String name, int type, int position);
    }
}
