/*
 * Runs a set of photo adjustments on a background thread and hands the result to an
 * AdjustFilterListener on the UI thread. The adjustment list is read by fixed index. Saturation,
 * brightness, contrast, temperature, gain and tint are folded into one ColorMatrix and drawn in a
 * single pass onto a new ARGB_8888 bitmap. Exposure and vignette then run on the GPU renderer over
 * that result. The source bitmap is only read here, and the filtered bitmap is a separate object
 * returned through onFilterApplied.
 */
package com.garreza.grid.photo.collage.editor.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.AdjustPicGridActivity;
import com.garreza.grid.photo.collage.editor.base_libs.AdjustItem;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.gpufilters.GpuFilterGroup;
import com.garreza.grid.photo.collage.editor.gpufilters.GpuFilterRenderer;

import java.util.ArrayList;

public class FilterBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    private Context context;
    private Handler handler;
    private ArrayList<AdjustItem> adjustItems;
    private Bitmap sourceBitmap;
    private FilterType target;

    private AdjustFilterListener listener;
    private int position;

    /**
     * position and target play no part in the filtering; they are only passed back unchanged in
     * onFilterApplied.
     */
    public FilterBitmapTask(FilterType target, ArrayList<AdjustItem> adjustItems, Context context, Handler handler, Bitmap sourceBitmap, AdjustFilterListener listener, int position) {
        this.target = target;
        this.adjustItems = adjustItems;
        this.context = context;
        this.handler = handler;
        this.sourceBitmap = sourceBitmap;
        this.listener = listener;
        this.position = position;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Bitmap doInBackground(Void... voids) {
        // A bitmap that comes back recycled counts as no result. In both cases a GC is requested
        // and null is returned, which makes onPostExecute skip onFilterApplied.
        Bitmap bitmap = applyAdjustments();
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        System.gc();
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // On a null result only onFilterDone runs, so the caller's busy state still ends.
        if (bitmap != null) {
            listener.onFilterApplied(bitmap,target,position,adjustItems);
        }
        listener.onFilterDone();
    }


    /**
     * Needs at least eleven items, since indexes 0 to 3 and 5 to 10 are read directly; index 4 is
     * not read. A null or empty list returns null at once.
     */
    public Bitmap applyAdjustments() {

        if (adjustItems == null || adjustItems.size() == 0) {
            return null;
        }
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {

            // When called from doInBackground this runs off the UI thread, so the toast is posted
            // through the handler. With no handler, an unreadable source just yields null.
            if (handler != null)
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context, context.getString(R.string.unsupportedfile), Toast.LENGTH_SHORT).show();
                    }
                });

            return null;
        }

        Bitmap resultBitmap = null;


        try {
            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // postConcat applies each new matrix after those already added, so the block order is the
        // order of the colour steps, saturation first and tint last. Reordering the blocks changes
        // the output, since these matrices do not in general commute.
        ColorMatrix srcMatrix = new ColorMatrix();

        if (adjustItems.get(3).isEnabled()) {
            srcMatrix.postConcat(AdjustPicGridActivity.saturationMatrix(adjustItems.get(3).getValue()));
        }
        if (adjustItems.get(0).isEnabled()) {
            srcMatrix.postConcat(AdjustPicGridActivity.brightnessMatrix(adjustItems.get(0).getValue()));
        }
        if (adjustItems.get(1).isEnabled()) {
            srcMatrix.postConcat(AdjustPicGridActivity.contrastMatrix(adjustItems.get(1).getValue()));
        }
        // Temperature adds no matrix while it sits at its default value.
        if (adjustItems.get(2).isEnabled() && adjustItems.get(2).getValue() != adjustItems.get(2).getDefaultValue()) {
            srcMatrix.postConcat(AdjustPicGridActivity.temperatureMatrix(adjustItems.get(2).getValue(), context));
        }
        if (adjustItems.get(5).isEnabled()) {
            srcMatrix.postConcat(AdjustPicGridActivity.gainMatrix(adjustItems.get(5).getValue()));
        }
        // The three tint items share one matrix built from the whole list, and it is added once if
        // any of them is enabled.
        if (adjustItems.get(8).isEnabled() || adjustItems.get(9).isEnabled() || adjustItems.get(10).isEnabled()) {
            srcMatrix.postConcat(AdjustPicGridActivity.tintMatrix(adjustItems));
        }

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(srcMatrix));

        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // With both exposure and vignette on, one renderer runs them as a filter group. Otherwise
        // each enabled one gets its own render pass, exposure before vignette, each taking the
        // previous output as input.
        if (adjustItems.get(6).isEnabled() && adjustItems.get(7).isEnabled()) {

            GpuFilterRenderer renderer = new GpuFilterRenderer(context);
            GpuFilterGroup group = new GpuFilterGroup();
            renderer.setInputBitmap(resultBitmap);
            group.addFilter(AdjustPicGridActivity.exposureFilter(adjustItems.get(6).getValue()));
            group.addFilter(AdjustPicGridActivity.vignetteFilter(adjustItems.get(7).getValue()));
            renderer.setFilter(group);
            resultBitmap = renderer.render();
        } else {
            if (adjustItems.get(6).isEnabled()) {

                GpuFilterRenderer renderer = new GpuFilterRenderer(context);
                renderer.setInputBitmap(resultBitmap);
                renderer.setFilter(AdjustPicGridActivity.exposureFilter(adjustItems.get(6).getValue()));
                resultBitmap = renderer.render();
            }
            if (adjustItems.get(7).isEnabled()) {

                GpuFilterRenderer renderer = new GpuFilterRenderer(context);
                renderer.setInputBitmap(resultBitmap);
                renderer.setFilter(AdjustPicGridActivity.vignetteFilter(adjustItems.get(7).getValue()));
                resultBitmap = renderer.render();
            }
        }

        // Resets the static red, green and blue curve fields on AdjustPicGridActivity after a
        // render whenever the red one is set.
        if (AdjustPicGridActivity.redCurve != null) {
            AdjustPicGridActivity.redCurve = null;
            AdjustPicGridActivity.blueCurve = null;
            AdjustPicGridActivity.greenCurve = null;
        }

        if (resultBitmap != sourceBitmap && sourceBitmap!=null) {
            if (!sourceBitmap.isRecycled()) {

            }
        }

        return resultBitmap;
    }
}
