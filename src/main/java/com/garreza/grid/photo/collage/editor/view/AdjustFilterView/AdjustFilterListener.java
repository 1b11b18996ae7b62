package com.garreza.grid.photo.collage.editor.view.AdjustFilterView;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;

import java.util.ArrayList;

public interface AdjustFilterListener {

    /**
     * Receives the finished bitmap along with the filter type, position and item list that the
     * task was created with.
     */
    public void onFilterApplied(Bitmap bitmap, FilterType filterType, int pos, ArrayList<AdjustItem> adjustItems);

    /**
     * Called when the task ends: right after onFilterApplied, or alone when no bitmap was produced.
     */
    public void onFilterDone();

    public void onItemChanged( FilterType item);

    public void show();

    public void close();
}
