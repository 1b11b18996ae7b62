/*
 * Static wrappers over private SharedPreferences files. Strings go under a caller-chosen file and
 * key. save and load turn a Serializable object into Java-serialization bytes, then into Base64
 * text stored in one shared file, and back again. setValue, putValue and put are the same write;
 * getValue and get are the same read.
 */
package com.garreza.grid.photo.collage.editor.storage;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Strings kept in SharedPreferences by file and key; save/load keep a whole serializable object
 * (such as a HashMap) under one key.
 */
public class KeyValueStore {
    private static final String OBJECT_FILE = "key_value_store";

    public static void setValue(Context context, String file, String key, String value) {
        // commit writes synchronously, and its success result is ignored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String file, String key, String value) {
        setValue(context, file, key, value);
    }

    public static void put(Context context, String file, String key, String value) {
        setValue(context, file, key, value);
    }

    /** Returns null when nothing is stored under the key. */
    public static String getValue(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String get(Context context, String file, String key) {
        return getValue(context, file, key);
    }

    public static void save(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Everything the value references must be Serializable. Otherwise the exception is
            // printed, nothing is written, and any earlier value under the key stays in place.
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line; load decodes with the same flag.
            setValue(context, OBJECT_FILE, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns null when nothing (or nothing readable) is stored under the key. */
    public static Object load(Context context, String key) {
        String stored = getValue(context, OBJECT_FILE, key);
        if (stored == null) {
            return null;
        }
        try {
            // The stored bytes must still match the app's classes. If they do not, or the text is
            // not valid Base64, the exception is printed and load returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                // The stream is closed whether the read succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
