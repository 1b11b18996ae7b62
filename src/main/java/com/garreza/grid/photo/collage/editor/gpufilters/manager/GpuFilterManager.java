/*
 * Holds one shared, lazily built list of FilterSticker items, one for each entry of TYPES and in
 * the same order, so a strip position maps directly to a FilterType. from() builds the list on
 * first use and returns the same instance afterwards. release() recycles the items' bitmaps and
 * drops the instance. Positions passed to getItem must lie in 0..getCount()-1.
 */
package com.garreza.grid.photo.collage.editor.gpufilters.manager;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.filter.sticker.FilterSticker;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters of the filter strip: "no filter" first, then every type FilterFactory builds. Each
 * item's icon is its filter run over the strip's thumbnail. One list is shared by the strip and
 * its adapter until release.
 */
public class GpuFilterManager {
    /**
     * The order here is the order of the strip, and NOFILTER has to stay first so the unfiltered
     * item leads.
     */
    private static final FilterType[] TYPES = {FilterType.NOFILTER,
            FilterType.LOOKUP_01, FilterType.LOOKUP_03, FilterType.LOOKUP_05, FilterType.LOOKUP_12, FilterType.LOOKUP_14,
            FilterType.TONE_YOUNG, FilterType.TONE_WARM, FilterType.TONE_NATURAL, FilterType.TONE_ROMANCE, FilterType.TONE_PURE,
            FilterType.TONE_TIME, FilterType.TONE_ONCE, FilterType.TONE_CUPCAKE, FilterType.TONE_FROYO, FilterType.TONE_ECLAIR,
            FilterType.TONE_APPLE, FilterType.TONE_CHERRY, FilterType.TONE_COCONUT, FilterType.TONE_PINK, FilterType.TONE_YELLOW,
            FilterType.TONE_HULK, FilterType.TONE_BLUE,
            FilterType.PIXEL_P1, FilterType.PIXEL_P2, FilterType.PIXEL_P3, FilterType.PIXEL_P4, FilterType.PIXEL_P5, FilterType.PIXEL_P6,
            FilterType.PIXEL_P13, FilterType.PIXEL_P14, FilterType.PIXEL_P15, FilterType.PIXEL_P16, FilterType.PIXEL_P17, FilterType.PIXEL_P18};
    /**
     * Stays null until the first from() call, and release() sets it back to null.
     */
    private static GpuFilterManager shared;
    private final List<FilterSticker> items = new ArrayList<>();

    private GpuFilterManager(Context context) {
        for (FilterType type : TYPES) {
            FilterSticker item = new FilterSticker();
            item.setContext(context);
            item.setName(type.name());
            // The label is whatever follows the first underscore, so LOOKUP_01 shows "01" and
            // TONE_WARM shows "WARM". A name with no underscore gives indexOf -1, so substring(0)
            // shows the whole name.
            item.setShowText(type == FilterType.NOFILTER ? "Original" : type.name().substring(type.name().indexOf('_') + 1));
            item.setIsShowText(true);
            item.setIconType(BackgroundRes.SourceType.FILTERED);
            item.setFilterType(type);
            items.add(item);
        }
    }

    public static GpuFilterManager from(Context context) {
        if (shared == null) {
            // The application context is stored, so the shared items outlive the Activity or View
            // that asked for them. A context passed to later calls is ignored.
            shared = new GpuFilterManager(context.getApplicationContext());
        }
        return shared;
    }

    public int getCount() {
        return items.size();
    }

    public BackgroundRes getItem(int position) {
        // FilterSticker is returned as BackgroundRes, which is the type the strip's adapter reads.
        return items.get(position);
    }

    /**
     * Recycles the items' bitmaps; the next from() builds a new list.
     */
    public void release() {
        for (FilterSticker item : items) {
            item.recycleBitmaps();
        }
        // An older instance released after a newer one was built leaves the newer one in place.
        if (shared == this) {
            shared = null;
        }
    }
}
