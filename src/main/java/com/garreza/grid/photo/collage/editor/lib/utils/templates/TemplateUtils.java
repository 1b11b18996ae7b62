/*
 * Helpers over TemplateRepository. They build 130dp square JigsawModelLayout previews for each
 * template of a photo count, fetch one template by index and map a number from 1 to 4 to
 * PhotoCount.
 */
package com.garreza.grid.photo.collage.editor.lib.utils.templates;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.model.PageSettings;
import com.garreza.grid.photo.collage.editor.model.PhotoCount;
import com.garreza.grid.photo.collage.editor.widget.picgridwei.JigsawModelLayout;

import java.util.ArrayList;
import java.util.List;

public class TemplateUtils {
   public static List<JigsawModelLayout> createJigsawLayouts(Context context, PhotoCount count, List<String> imagePaths) {
      // A null count or null path list returns null.
      if (count != null && imagePaths != null) {
         List<PageSettings> templates = TemplateRepository.getInstance(context).getTemplates(count);
         List<JigsawModelLayout> layouts = new ArrayList();
         // 130dp is converted to pixels for both sides, so each preview is square.
         int layoutWidth = DensityUtils.dpToPx(context, 130.0F);
         int layoutHeight = DensityUtils.dpToPx(context, 130.0F);

         for (PageSettings template : templates) {
            // Every layout gets the same path list and size, and differs only in its template.
            JigsawModelLayout layout = new JigsawModelLayout(context, false);
            layout.setImagePathList(imagePaths);
            layout.setTemplateEntity(template);
            layout.setLayoutSize(layoutWidth, layoutHeight);
            layouts.add(layout);
         }

         return layouts;
      } else {
         return null;
      }
   }

   public static PageSettings getTemplate(Context context, PhotoCount count, int index) {
      if (count == null) {
         return null;
      } else {
         List<PageSettings> templates = TemplateRepository.getInstance(context).getTemplates(count);
         // An index outside the list returns null instead of throwing.
         if (index >= 0 && index < templates.size()) {
             return templates.get(index);
         }

         return null;
      }
   }

   public static PhotoCount getTemplateType(int photoCount) {
      switch(photoCount) {
         case 1:
            return PhotoCount.ONE_PHOTO;
         case 2:
            return PhotoCount.TWO_PHOTO;
         case 3:
            return PhotoCount.THREE_PHOTO;
         case 4:
            return PhotoCount.FOUR_PHOTO;
         // Any count other than 1 to 4 maps to null.
         default:
            return null;
      }
   }
}
