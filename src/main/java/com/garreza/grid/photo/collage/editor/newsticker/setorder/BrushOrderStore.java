/*
 * Keeps a lazily built, process-wide catalogue of four brush packs and the user's order for them.
 * initLists fills two parallel static lists, a drawable id in indexes and a loader naming the pack
 * in brushes, and getIndexes and getBrushes build them when missing. The order is a
 * comma-separated list of positions into those lists. It is cached in savedOrder and stored in the
 * private preferences file prefsName, under a key of the same name. getSavedOrder reads and pads
 * it, and saveOrder writes it and refreshes the cache.
 */
package com.garreza.grid.photo.collage.editor.newsticker.setorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class BrushOrderStore {
    public static String prefsName = "stckerbrush";
    /**
     * Holds one position per addBrush call in initLists, so its four entries pass the length check
     * in getSavedOrder unchanged.
     */
    private static String defaultOrder = "0,1,2,3";

    private static List<ImageBackground> brushes;
    private static List<Integer> indexes;
    private static String savedOrder;

    /**
     * Appends to both lists together, so position i of indexes and of brushes always describes the
     * same pack; initLists must have created the lists first.
     */
    private static void addBrush(Context context, BrushPack pack, int resStickerXP) {
        indexes.add(resStickerXP);
        brushes.add(createBrush(context, "", "", pack));
    }

    public static String getSavedOrder(Context context) {
        if (savedOrder == null) {
            // Preferences are read only while the cache is empty; after that, only saveOrder and
            // this method change it.
            savedOrder = context.getApplicationContext().getSharedPreferences(prefsName, 0).getString(prefsName, defaultOrder);
        }

        if (indexes == null) {
            getIndexes(context);
        }

        if (TextUtils.isEmpty(savedOrder) || indexes == null) {
        } else {
            String[] order = savedOrder.split(",");
            // Example: a saved "0,1,2" against four indexes gives edit ",1," and temp ",3,", so
            // the string becomes "0,3,1,2" and is saved.
            if (order.length < indexes.size()) {
                // indexes missing from the saved order are inserted in front of its second entry
                String edit = "," + order[1] + ",";
                StringBuilder sb = new StringBuilder();
                sb.append(",");
                for (int i = indexes.size() - 1; i >= order.length; i--) {
                    sb.append(i).append(",");
                }
                String temp = sb.toString();
                savedOrder = savedOrder.replace(edit, temp + order[1] + ",");
                saveOrder(context, savedOrder);
            } else if (order.length > indexes.size()) {
                // A saved order longer than the catalogue is swapped for the default in memory
                // only; the recursive call finds equal lengths and returns it without writing it.
                savedOrder = defaultOrder;
                getSavedOrder(context);

            }
        }
        // An empty stored value falls back to the default, which is also written back.
        if (TextUtils.isEmpty(savedOrder)) {
            savedOrder = defaultOrder;
            saveOrder(context, savedOrder);
        }
        return savedOrder;
    }

    public static List<ImageBackground> getBrushes(Context context) {
        if (brushes == null) {
            initLists(context);
        }
        return brushes;
    }

    public static void initLists(Context context) {
        brushes = new ArrayList<>();
        indexes = new ArrayList<>();
        addBrush(context, BrushPack.MUSCLE1, R.drawable.music);
        addBrush(context, BrushPack.ANIMAL, R.drawable.animalh);
        addBrush(context, BrushPack.ACCESS, R.drawable.access);
        addBrush(context, BrushPack.TATOO, R.drawable.tattoo);
    }

    public static List<Integer> getIndexes(Context context) {
        if (indexes == null) {
            initLists(context);
        }
        return indexes;
    }

    /**
     * commit writes synchronously and reports success; only then does the cache take the new
     * string, while a failure shows a toast, logs the string and leaves the cache as it was.
     */
    public static boolean saveOrder(Context context, String result) {
        SharedPreferences.Editor sharedPreferencesEditor
                = context.getApplicationContext().getSharedPreferences(prefsName, 0).edit();

        sharedPreferencesEditor.putString(prefsName, result);
        boolean commited = sharedPreferencesEditor.commit();

        if (commited) {
            savedOrder = result;
        } else {
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
            DebugLog.log(result);
        }
        return commited;
    }

    /**
     * Builds a loader with asset sources for both image and icon, both named by icon, with text as
     * its name and pack as its theme; addBrush passes empty strings for text and icon.
     */
    private static StickerIconLoader createBrush(Context context, String text, String icon, BrushPack pack) {
        StickerIconLoader options
                = new StickerIconLoader();

        options.setContext(context);
        options.setImageType(BackgroundRes.SourceType.ASSERT);
        options.setIconType(BackgroundRes.SourceType.ASSERT);
        options.setImageFileName(icon);
        options.setIconFileName(icon);
        options.setName(text);
        options.setTheme(pack);

        return options;
    }

}
