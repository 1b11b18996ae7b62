package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters;

import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;

/**
 * The "no filter" choice: every pixel stays as it is.
 */
public class PassthroughFilter extends BaseFilter {
}
