/*
 * Turns asset files into filter objects for FilterFactory. Images become an instance of the
 * requested BitmapEffect subclass, and .acv files become a ToneCurveFilter. On failure, both
 * methods return a new plain BaseFilter, so callers get an object either way.
 */
package com.garreza.grid.photo.collage.editor.blur.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BitmapEffect;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.ToneCurveFilter;

import java.io.IOException;
import java.io.InputStream;

public class FilterLoader {

    // Falls back to a plain BaseFilter when the asset cannot be loaded or decoded.
    public static BaseFilter loadFilter(Context context, String filename, Class<? extends BitmapEffect> type) {
        // Created up front so that each failure path can return the same fallback.
        BaseFilter filter = new BaseFilter();

        try {
            // Reflection needs an accessible no-argument constructor on type. Without one, the
            // exception is caught below and the fallback is returned.
            BitmapEffect effect = type.newInstance();
            InputStream is = context.getResources().getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image.
            if (bitmap == null) {
                return filter;
            }
            effect.setBitmap(bitmap);
            return effect;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filter;

    }

    /**
     * Only IOException is caught, so an asset that cannot be opened or read gives the fallback.
     * Any unchecked exception from loadCurve reaches the caller.
     */
    public static BaseFilter loadToneCurve(Context context, String acv){


        BaseFilter filter = new BaseFilter();
        try
        {
            ToneCurveFilter curveFilter = new ToneCurveFilter();
            InputStream is = context.getResources().getAssets().open(acv);
            curveFilter.loadCurve(is);
            return curveFilter;
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return filter;

    }


}
