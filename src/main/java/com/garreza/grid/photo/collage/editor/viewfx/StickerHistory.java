/*
 * Keeps a singleton record of how often each sticker was used, saved through KeyValueStore under
 * one key as a map from a JSON description to a count string. On first access the saved map is
 * loaded, entries whose cache file or asset can no longer be opened are dropped, and the pruned
 * map is saved back. addEntry changes counts in memory only, so save must run to persist them.
 * getHistory rebuilds StickerBitmapLoader objects ordered from highest count down.
 */
package com.garreza.grid.photo.collage.editor.viewfx;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.storage.KeyValueStore;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerHistory {
    private static String historyKey = "new_sticker_history";

    private static StickerHistory instance;

    // Maps a JSON description of a sticker to its usage count.
    private HashMap<String, String> entries;
    private static Context appContext;
    /**
     * Caps how many sorted entries getHistory walks; entries left out for a missing cache file
     * still count toward it.
     */
    private int maxCount = 30;
    /**
     * Set true when the pruned map is empty at construction and cleared by addEntry; nothing else
     * changes it.
     */
    private boolean empty = false;

    private StickerHistory() {
        // Relies on appContext being set first, which getInstance does; a null result means no
        // history was saved yet.
        entries = (HashMap<String, String>) KeyValueStore.load(appContext, historyKey);
        List<String> toRemove = new ArrayList<>();
        if (entries == null) {
            entries = new HashMap<>();
        }

        // Clear entries with deleted files.
        try {
            // Parse errors are caught only outside both loops, so a key that is not valid JSON
            // ends the scan and the removal step is skipped.
            if (entries.size() > 0) {
                for (String key : entries.keySet()) {
                    JSONObject jonObject = new JSONObject(key);
                    String path = jonObject.getString("imagePath");
                    String locationType = jonObject.getString("locationType");
                    // CACHE entries are checked as file paths; any other location type is treated
                    // as an asset path and kept only if it opens.
                    if (locationType.equals("CACHE")) {
                        if (!new File(path).exists()) {
                            toRemove.add(key);
                        }
                    } else {
                        try {
                            InputStream is = appContext.getResources().getAssets().open(path);
                            is.close();
                        } catch (Exception e) {
                            toRemove.add(key);
                        }
                    }
                }
                // Removal runs after the scan because removing from the map while iterating its
                // key set would throw ConcurrentModificationException.
                for (String key : toRemove) {
                    entries.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entries.size() == 0) {
            this.empty = true;
        }
        save();
    }

    /**
     * Overwrites the shared context on every call, so the latest caller's context is used for
     * later loads and saves; the instance itself is built only on the first call.
     */
    public static StickerHistory getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new StickerHistory();
        }
        return instance;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public void save() {
        KeyValueStore.save(appContext, historyKey, entries);
    }

    public List<StickerBitmapLoader> getHistory() {
        // Sort count-desc.
        List<Map.Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : entries.entrySet()) {
            list.add(e);
        }
        // Counts are stored as strings, so each comparison parses both to int. For example "12"
        // sorts before "3", which is the reverse of string order. Ties keep HashMap iteration
        // order, which is unspecified.
        Collections.sort(list, new Comparator<Map.Entry>() {
            @Override
            public int compare(Map.Entry e1, Map.Entry e2) {
                int a = Integer.parseInt((String) e1.getValue());
                int b = Integer.parseInt((String) e2.getValue());
                if (a > b) {
                    return -1;
                } else if (a < b) {
                    return 1;
                }
                return 0;
            }
        });

        List<StickerBitmapLoader> result = new ArrayList<>();
        int j = 0;
        for (Map.Entry<String, String> entry : list) {
            try {
                JSONObject json = new JSONObject(entry.getKey());
                String name = json.getString("name");
                String iconPath = json.getString("iconPath");
                String imagePath = json.getString("imagePath");
                String locationTypeString = json.getString("locationType");

                BackgroundRes.SourceType type = BackgroundRes.SourceType.ASSERT;
                if (locationTypeString != null && locationTypeString.equals("CACHE")) {
                    type = BackgroundRes.SourceType.CACHE;
                }

                StickerBitmapLoader res = new StickerBitmapLoader();
                res.setContext(appContext);
                res.setName(name);

                res.setIconFileName(iconPath);
                res.setIconType(type);
                res.setImageFileName(imagePath);
                res.setImageType(type);

                // Cache entries whose image file was deleted after construction are left out of
                // the result; asset entries are not checked again here.
                if (!locationTypeString.equals("CACHE") || (locationTypeString.equals("CACHE") && new File(imagePath).exists())) {
                    result.add(res);
                }

                j++;
                if (j == maxCount) {
                    break;
                }
            } catch (JSONException e) {
                // A malformed entry is skipped before j is incremented, so it does not use up one
                // of the maxCount slots.
                e.printStackTrace();
            }
        }

        return result;
    }

    public void addEntry(StickerBitmapLoader res) {
        // Any name starting with history is rejected, including every name this class builds,
        // since stored names get a history_ prefix.
        if (res.getName() == null || res.getName().equals("stickers/foto_1.png") || res.getName().equals("stickers/foto_2.png") || res.getName().startsWith("history")) {
            // Do not add placeholder.
            return;
        }

        Map<String, String> keyStub = new HashMap<>();
        keyStub.put("name", "history_" + res.getName());
        keyStub.put("iconPath", res.getIconFileName());
        keyStub.put("imagePath", res.getImageFileName());
        // The location type comes from the icon type alone, stored as the enum name that the
        // constructor and getHistory compare with CACHE.
        keyStub.put("locationType", res.getIconType().name());

        JSONObject jsonObj = new JSONObject(keyStub);
        // The JSON text is the key itself, so a repeated sticker increments its count only when it
        // serializes to the identical string.
        String key = jsonObj.toString();

        String oldValue = entries.get(key);
        if (oldValue == null) {
            entries.put(key, "1");
        } else {
            int val = Integer.parseInt(oldValue) + 1;
            entries.put(key, "" + val);
        }
        this.empty = false;
    }
}
