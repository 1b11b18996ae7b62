package com.garreza.grid.photo.collage.editor.gpufilters;

import android.content.Context;
import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;

/**
 * Runs one filter (a GpuFilter or a GpuFilterGroup) over one picture, synchronously on the calling thread. The picture
 * is given with setImage or setInputBitmap and the result is taken with getFilteredBitmap or
 * render: the two name pairs do the same job.
 */
public class GpuFilterRenderer {
    private BaseFilter filter = new GpuFilter();
    private Bitmap image;

    public GpuFilterRenderer(Context context) {
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setInputBitmap(Bitmap image) {
        setImage(image);
    }

    public Bitmap getFilteredBitmap() {
        return filter.filter(image);
    }

    public Bitmap render() {
        return getFilteredBitmap();
    }
}
