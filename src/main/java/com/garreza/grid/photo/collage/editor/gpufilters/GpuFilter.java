package com.garreza.grid.photo.collage.editor.gpufilters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;

/**
 * A filter for GpuFilterRenderer; it computes on the CPU like every BaseFilter.
 */
public class GpuFilter extends BaseFilter {
}
