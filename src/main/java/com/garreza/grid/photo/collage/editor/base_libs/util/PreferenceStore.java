/*
 * Reads and writes int, string and boolean values in the private SharedPreferences file
 * "lzandroid.dat", keyed by the name of a PrefKey constant. Each method opens the same file
 * through the given Context, so a caller needs only a Context and a key. Writes go through an
 * editor and commit(), which saves synchronously on the calling thread before returning.
 */
package com.garreza.grid.photo.collage.editor.base_libs.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    /**
     * Values are stored under name(), so renaming a constant loses any value already saved under
     * its old name.
     */
    public enum PrefKey {
        PRICE,
        ISUPDATE,
        ISINSTALLGOOGLPLAY,
        STICKORDER,
        DIYSTICKERFIRST,
        STICKER_THANKS_CANUSER,
        STICKER_GOODMORNING_CANUSER,
        STICKER_GOODMORNING_PRICE,
        ISBUY_AD,
        ISBUY_AD_PRICE,
        ISSHOWDIY,
        DIYSAVELOCATION,
        ISUPDATE_DIYSTIKCER,
        OUTSIZE,
        OUTSIZE_INT,
        ISSHOW_SHADOW,
    }

    /**
     * Returns defaultValue when the key has no entry; SharedPreferences throws ClassCastException
     * if the key holds a value of another type.
     */
    public static int getInt2(Context context, PrefKey key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);
        return preferences.getInt(key.name(), defaultValue);
    }

    public static void putInt(Context context, PrefKey key, int val) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key.name(), val);

        // commit writes to storage before returning, so calls on the main thread wait for disk
        // I/O.
        editor.commit();
    }

    public static String getString2(Context context, PrefKey key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);
        return preferences.getString(key.name(), defaultValue);
    }

    public static boolean getBoolean2(Context context, PrefKey key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);
        return preferences.getBoolean(key.name(), defaultValue);
    }

    public static void putString(Context context, PrefKey key, String val) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key.name(), val);

        editor.commit();
    }

    public static void putBoolean(Context context, PrefKey key, boolean val) {
        SharedPreferences preferences = context.getSharedPreferences("lzandroid.dat", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key.name(), val);

        editor.commit();
    }

}
