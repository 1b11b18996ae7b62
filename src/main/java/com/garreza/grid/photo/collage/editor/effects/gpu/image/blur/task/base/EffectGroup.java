package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters applied one after the other, each with its own intensity; the group's own intensity
 * then blends the whole chain with its input.
 */
public class EffectGroup extends BaseFilter {
    private final List<BaseFilter> filters;

    public EffectGroup() {
        this(new ArrayList<BaseFilter>());
    }

    public EffectGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    @Override
    protected void apply(int[] pixels, int width, int height) {
        for (BaseFilter filter : filters) {
            filter.process(pixels, width, height);
        }
    }
}
