/*
 * Keeps one static list of nine LayoutSelection entries, each with a new BaseFilter and the same
 * template colour. The list is built once when the class loads. getLayouts returns that shared
 * list itself, so a change made by one caller is seen by every other caller.
 */
package com.garreza.grid.photo.collage.editor.lib.utils.templates;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.BaseFilter;
import com.garreza.grid.photo.collage.editor.model.LayoutSelection;

import java.util.ArrayList;
import java.util.List;

public class LayoutTemplateHolder {
   private static List<LayoutSelection> layouts = new ArrayList<>();

   static {
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
      layouts.add(new LayoutSelection(new BaseFilter(), R.color.layout_template_color));
   }

   public static List<LayoutSelection> getLayouts() {
      return layouts;
   }
}
