/*
 * Background choice whose bitmap lives in BitmapStorage under cacheKey and is read back from
 * storage on every getBitmap call, with no copy kept in memory.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;

public class CachedBgRes extends BackgroundRes {
    protected String cacheKey;

    public Bitmap getBitmap() {
        return BitmapStorage.loadBitmap(cacheKey);
    }
}
