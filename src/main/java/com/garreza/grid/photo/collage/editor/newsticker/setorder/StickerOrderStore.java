/*
 * Keeps a lazily built, process-wide catalogue of 35 sticker packs and the user's order for them.
 * initLists fills two parallel static lists, and getIndexes, getStickers and getSavedOrder each
 * build them when missing. The order is a comma-separated list of catalogue positions. It is
 * cached in savedOrder and stored in the private preferences file prefsName, under a key of the
 * same name. getSavedOrder pads a stored list shorter than the catalogue, and saveOrder persists a
 * new one and updates the cache.
 */
package com.garreza.grid.photo.collage.editor.newsticker.setorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import app.debug.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class StickerOrderStore {

    /**
     * Names both the preferences file and the key that holds the order string; SetOrderActivity
     * also keeps its guide flag in this file.
     */
    public static String prefsName = "stcker";

    /**
     * Positions 0 to 34 with a trailing comma, the format the done button writes; split drops the
     * last empty piece, leaving 35 entries for the 35 packs in initLists.
     */
    private static String defaultOrder = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,";

    /**
     * Parallel lists: stickers.get(i) and indexes.get(i) describe the same pack, and i is the
     * number used in the order string.
     */
    private static List<ImageBackground> stickers;
    private static List<Integer> indexes;
    private static String savedOrder;

    /**
     * Later calls return the same list until initLists runs again.
     */
    public static List<Integer> getIndexes(Context context) {
        if (indexes == null) {
            initLists(context);
        }
        return indexes;
    }

    public static String getSavedOrder(Context context) {
        if (savedOrder == null) {
            // The stored string is read only while the cache is empty; after that, saveOrder keeps
            // the cache current.
            savedOrder = context.getApplicationContext().getSharedPreferences(prefsName, 0).getString(prefsName, defaultOrder);
        }

        if (indexes == null) {
            getIndexes(context);
        }

        if (TextUtils.isEmpty(savedOrder) || indexes == null) {
        } else {
            String[] order = savedOrder.split(",");
            // Example: a stored "0,1,2," against 35 indexes splits into 3 entries, so edit is
            // ",1," and temp lists 34 down to 3, giving "0,34,33,...,3,1,2,", which is then saved.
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
                // A longer stored order is replaced by the default in memory only; the recursive
                // call sees equal lengths and returns, and the default reaches storage only
                // through a later saveOrder.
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

    public static List<ImageBackground> getStickers(Context context) {
        if (stickers == null) {
            initLists(context);
        }
        return stickers;
    }

    /**
     * One entry per pack in catalogue order (DIY and HISTORY have no entry): its tab icon in
     * indexes and a loader naming the pack in stickers, at the same position.
     */
    public static void initLists(Context context) {
        // Fresh lists replace any earlier ones instead of clearing them.
        stickers = new ArrayList<>();
        indexes = new ArrayList<>();
        addSticker(context, StickerPack.FOTO, R.drawable.sticker_tab_foto);
        addSticker(context, StickerPack.EMOJI, R.drawable.sticker_tab_emoji);
        addSticker(context, StickerPack.EMOJI2, R.drawable.sticker_tab_emoji2);
        addSticker(context, StickerPack.LOVE2, R.drawable.sticker_tab_love2);
        addSticker(context, StickerPack.HOLIDAY, R.drawable.sticker_tab_holiday);
        addSticker(context, StickerPack.STICKY, R.drawable.sticker_tab_sticky);
        addSticker(context, StickerPack.ROUNDSTICKER, R.drawable.sticker_tab_roundsticker);
        addSticker(context, StickerPack.SNAP, R.drawable.sticker_tab_snap);
        addSticker(context, StickerPack.QUEEN, R.drawable.sticker_tab_queen);
        addSticker(context, StickerPack.PRETTYNUMBER, R.drawable.sticker_tab_prettynumber);
        addSticker(context, StickerPack.CARTOON, R.drawable.sticker_tab_cartoon);
        addSticker(context, StickerPack.GIDDY, R.drawable.sticker_tab_giddy);
        addSticker(context, StickerPack.MOTHRESDAY, R.drawable.sticker_tab_mothresday);
        addSticker(context, StickerPack.EASTEREGG, R.drawable.sticker_tab_easteregg);
        addSticker(context, StickerPack.THUG, R.drawable.sticker_tab_thug);
        addSticker(context, StickerPack.HEADWEAR, R.drawable.sticker_tab_headwear);
        addSticker(context, StickerPack.WARMAUTUMN, R.drawable.sticker_tab_warmautumn);
        addSticker(context, StickerPack.XMASPIC, R.drawable.sticker_tab_xmaspic);
        addSticker(context, StickerPack.THANKSGIVING, R.drawable.sticker_tab_thanksgiving);
        addSticker(context, StickerPack.NEWYEAR, R.drawable.sticker_tab_newyear);
        addSticker(context, StickerPack.GIRL, R.drawable.sticker_tab_girl);
        addSticker(context, StickerPack.DOODLES, R.drawable.sticker_tab_doodles);
        addSticker(context, StickerPack.GOLDEN, R.drawable.sticker_tab_golden);
        addSticker(context, StickerPack.GIRLBOSS, R.drawable.sticker_tab_girlboss);
        addSticker(context, StickerPack.FANTASYNEON, R.drawable.sticker_tab_fantasyneon);
        addSticker(context, StickerPack.LIFE, R.drawable.sticker_tab_life);
        addSticker(context, StickerPack.EASTER, R.drawable.sticker_tab_easter);
        addSticker(context, StickerPack.FLOWERS, R.drawable.sticker_tab_flowers);
        addSticker(context, StickerPack.LOVE, R.drawable.sticker_tab_love);
        addSticker(context, StickerPack.HALLOWEEN, R.drawable.sticker_tab_halloween);
        addSticker(context, StickerPack.FUNNYFACE, R.drawable.sticker_tab_funnyface);
        addSticker(context, StickerPack.YUMMY, R.drawable.sticker_tab_yummy);
        addSticker(context, StickerPack.LOVE3, R.drawable.sticker_tab_love3);
        addSticker(context, StickerPack.STRANGE, R.drawable.sticker_tab_strange);
        addSticker(context, StickerPack.XMASFONT, R.drawable.sticker_tab_xmasfont);
    }

    /**
     * Adds to both lists together so their positions stay aligned; the loader carries only the
     * context and the pack.
     */
    private static void addSticker(Context context, StickerPack pack, int icon) {
        indexes.add(icon);
        StickerIconLoader sticker = new StickerIconLoader();
        sticker.setContext(context);
        sticker.setGroup(pack);
        stickers.add(sticker);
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
            Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
            DebugLog.log(result);
        }
        return commited;
    }


}
