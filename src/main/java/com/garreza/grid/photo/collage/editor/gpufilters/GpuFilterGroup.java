package com.garreza.grid.photo.collage.editor.gpufilters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;

/**
 * GpuFilters applied one after the other, in the order they were added.
 */
public class GpuFilterGroup extends EffectGroup {
}
