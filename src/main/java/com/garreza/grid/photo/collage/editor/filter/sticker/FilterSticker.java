/*
 * Holds a source bitmap and a filter type, and serves them as a background item's icon, building
 * the filtered version lazily. The caller sets the source bitmap and the filter type first.
 * getAsyncIconBitmap then runs BlurHelper.applyBlur on the source and caches the result in
 * loadedBitmap, so later calls hand back the cached bitmap directly. getIconBitmap returns the raw
 * source for filtered icons, and loads other icon types from assets. recycleBitmaps frees both
 * bitmaps and clears the fields.
 */
package com.garreza.grid.photo.collage.editor.filter.sticker;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.blur.BlurHelper;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapResultCallback;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BitmapCallback;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class FilterSticker extends ImageBackground {

    private FilterType filterType = FilterType.NOFILTER;

    private Bitmap loadedBitmap = null;
    private Bitmap filteredBitmap = null;

    public FilterType getFilterType() {
        return filterType;
    }

    @Override
    public void getAsyncIconBitmap(final BitmapCallback callback) {
        // The cached result is rebuilt when it is missing or has been recycled, for example after
        // recycleBitmaps.
        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
            try {
                // Locks on the source bitmap so that concurrent requests don't filter the same
                // bitmap at the same time.
                synchronized (filteredBitmap) {
                    BlurHelper.applyBlur(context, filteredBitmap, filterType, new BitmapResultCallback() {

                        @Override
                        public void onBitmap(Bitmap bitmap) {
                            loadedBitmap = bitmap;
                            // The callback fires here with the new result.
                            callback.onBitmapReady(loadedBitmap);
                        }
                    });
                }
                return;
            } catch (Throwable e) {
                return;
            }
        }
        callback.onBitmapReady(loadedBitmap);
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != BackgroundRes.SourceType.FILTERED) {
            return BitmapUtils2.decodeAssetBitmap(getResources(), getIconFileName());
        }
        // Sets the inherited asyncIcon flag before handing back the unfiltered source bitmap.
        asyncIcon = true;
        return filteredBitmap;

    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void setFilteredBitmap(Bitmap filteredBitmap) {
        this.filteredBitmap = filteredBitmap;
    }

    public void recycleBitmaps() {
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
            loadedBitmap.recycle();
            loadedBitmap = null;
        }
    }

}
