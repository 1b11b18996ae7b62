/*
 * Parses the templates.xml asset into PageSettings layouts and groups them in a static map by
 * photo count, one to four. getInstance creates one instance, and its constructor runs
 * loadTemplates. Calling loadTemplates again reparses the asset and replaces the map. getTemplates
 * returns null when parsing failed or has not run.
 */
package com.garreza.grid.photo.collage.editor.lib.utils.templates;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.model.PageSettings;
import com.garreza.grid.photo.collage.editor.model.PhotoCount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TemplateRepository {
   /**
    * Static, so every instance and every direct loadTemplates call share the same map.
    */
   private static HashMap<PhotoCount, List<PageSettings>> templatesByType;
   private static TemplateRepository instance;

   private TemplateRepository(Context context) {
      loadTemplates(context);
   }

   public static TemplateRepository getInstance(Context context) {
      if (instance == null) {
         // The application context is kept so that no Activity passed in is held.
         instance = new TemplateRepository(context.getApplicationContext());
      }

      return instance;
   }

   public static void loadTemplates(Context context) {
      try {
         templatesByType = parseTemplates(context.getAssets().open("templates.xml"));
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public List<PageSettings> getTemplates(PhotoCount count) {
      return templatesByType == null ? null : templatesByType.get(count);
   }

   private static HashMap<PhotoCount, List<PageSettings>> parseTemplates(InputStream inputStream) {
      List<PageSettings> layouts = new ArrayList<>();
      try {
         XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
         parserFactory.setNamespaceAware(true);
         XmlPullParser parser = parserFactory.newPullParser();
         parser.setInput(inputStream, "utf-8");
         // Set at each layout start tag. The id, points and polygons tags are only read after a
         // layout has begun.
         PageSettings templateEntity = null;
         int eventType = parser.getEventType();

         // 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
         while(eventType != 1) {
            switch(eventType) {
               case 2:
                  String name = parser.getName();
                  if (name != null && name.equals("layout")) {
                     templateEntity = new PageSettings();
                     // The numOfSlots attribute becomes the page count, which later chooses the
                     // photo-count group.
                     templateEntity.setPages(Integer.parseInt(parser.getAttributeValue((String)null, "numOfSlots")));
                  }

                  if (name != null && name.equals("id") && templateEntity != null) {
                     // The text of the id tag goes to onPagesChanged, the points text to setName
                     // and the polygons text to setTitle.
                     templateEntity.onPagesChanged(Integer.parseInt(parser.nextText()));
                  }

                  if (name != null && name.equals("points") && templateEntity != null) {
                     templateEntity.setName(parser.nextText());
                  }

                  if (name != null && name.equals("polygons") && templateEntity != null) {
                     templateEntity.setTitle(parser.nextText());
                  }
                  break;
               case 3:
                  // Closing a layout tag adds the current entity to the list.
                  if (parser.getName().equals("layout")) {
                     layouts.add(templateEntity);
                  }
                  break;
            }

            eventType = parser.next();
         }
      } catch (XmlPullParserException | IOException e) {
         e.printStackTrace();
         // A parse error returns null, so the map becomes null and getTemplates returns null.
         return null;
      }

      HashMap<PhotoCount, List<PageSettings>> templatesByType = new HashMap();
      List<PageSettings> onePhoto = new ArrayList();
      List<PageSettings> twoPhoto = new ArrayList();
      List<PageSettings> threePhoto = new ArrayList();
      List<PageSettings> fourPhoto = new ArrayList();

      for (PageSettings layout : layouts) {
         // Layouts with a page count other than 1 to 4 are dropped.
         switch (layout.getPages()) {
            case 1:
               onePhoto.add(layout);
               break;
            case 2:
               twoPhoto.add(layout);
               break;
            case 3:
               threePhoto.add(layout);
               break;
            case 4:
               fourPhoto.add(layout);
               break;
         }
      }

      // All four keys are always present, though a list may be empty.
      templatesByType.put(PhotoCount.ONE_PHOTO, onePhoto);
      templatesByType.put(PhotoCount.TWO_PHOTO, twoPhoto);
      templatesByType.put(PhotoCount.THREE_PHOTO, threePhoto);
      templatesByType.put(PhotoCount.FOUR_PHOTO, fourPhoto);
      return templatesByType;
   }
}
