/*
 * Wraps an AsyncTask around a BaseFilter. applyBlur builds the filter from a FilterType, and
 * blurWithCallback copies the source, filters the copy in doInBackground and delivers the result
 * in onPostExecute. No state is kept between calls, and each call starts its own task.
 */
package com.garreza.grid.photo.collage.editor.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.filter.callback.BitmapResultCallback;

/**
 * Runs a filter over a bitmap on a worker thread and hands the new bitmap to the callback on the
 * main thread, so the callback may touch views. The source bitmap is only read, and only on the
 * calling thread.
 */
public class BlurHelper {

    /**
     * Builds the filter of the given type (FilterFactory, on the calling thread, so an unsupported
     * type throws here) and renders it.
     */
    public static void applyBlur(Context context, Bitmap source, FilterType type, BitmapResultCallback callback) {
        blurWithCallback(source, FilterFactory.createFilter(context, type), callback);
    }

    public static void blurWithCallback(Bitmap source, final BaseFilter filter, final BitmapResultCallback callback) {
        // read here, before the worker starts: the caller may recycle the source while it runs
        final Bitmap pixels = source.copy(Bitmap.Config.ARGB_8888, false);
        // execute() uses AsyncTask's default serial executor, so blurs started together run one
        // after another.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Whatever the filter returns, including null, goes straight to the callback.
                Bitmap result = filter.filter(pixels);
                // The copy belongs to this task alone and is recycled once filtering ends, so the
                // filter must return a new bitmap rather than its input.
                pixels.recycle();
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                callback.onBitmap(result);
            }
        }.execute();
    }
}
