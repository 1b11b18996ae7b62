/*
 * Turns any Java value into JSON text through one public entry, toJson, which dispatches on the
 * runtime type. Null, strings, booleans, numbers, maps, collections, object arrays and primitive
 * arrays each have their own writer, and anything else is read field by field through reflection.
 * Maps, arrays, collections and reflected fields call back into toJson for every value, so nesting
 * is handled by recursion between these methods. Each writer builds its text in a local
 * StringBuilder and no state is shared, so calls are independent of each other.
 */
package com.huawei.agconnect.crash.internal.json;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Map;

public final class JsonSerializer {
    /**
     * Writes true or false without quotes; toJson handles null before it reaches here.
     */
    private static String booleanToJson(Boolean value) {
        return value.toString();
    }

    /**
     * Uses the number's own toString without quotes, so Integer 3 becomes 3 and Double 2.5 becomes
     * 2.5; other Number subclasses follow their own toString format.
     */
    private static String numberToJson(Number value) {
        return value.toString();
    }

    /**
     * Wraps the text in double quotes and gives backspace, tab, newline, form feed, carriage
     * return, quote, slash and backslash a backslash form; every other character is copied
     * unchanged. Example: the input a"b/ becomes "a\"b\/".
     */
    private static String stringToJson(String value) {
        // A capacity of the length plus 20 leaves room for the two quotes and a few escapes before
        // the builder has to grow.
        StringBuilder buffer = new StringBuilder(value.length() + 20);
        buffer.append('\"');
        int N = value.length();
        String replacementString;
        for (int i = 0; i < N; i++) {
            char nextChar = value.charAt(i);
            switch (nextChar) {
                case '\b':
                    replacementString = "\\b";
                    break;
                case '\t':
                    replacementString = "\\t";
                    break;
                case '\n':
                    replacementString = "\\n";
                    break;
                case '\f':
                    replacementString = "\\f";
                    break;
                case '\r':
                    replacementString = "\\r";
                    break;
                case '\"':
                    replacementString = "\\\"";
                    break;
                case '/':
                    replacementString = "\\/";
                    break;
                case '\\':
                    replacementString = "\\\\";
                    break;
                // Plain characters are appended here, and continue skips the shared append below,
                // so replacementString is only read after a case above has set it.
                default:
                    buffer.append(nextChar);
                    continue;
            }
            buffer.append(replacementString);
        }
        buffer.append('\"');
        return buffer.toString();
    }

    /**
     * Writes each entry as "key":value followed by a comma. Keys are placed between quotes as
     * given, without going through stringToJson, and values recurse through toJson. An empty map
     * returns early because the trailing-comma replacement below needs at least one entry.
     */
    private static String mapToJson(Map<String, Object> value) {
        if (value.isEmpty()) {
            return "{}";
        }
        // Reserves about 16 characters per entry (size shifted left by 4); the builder grows when
        // that guess is too small.
        StringBuilder buffer = new StringBuilder(value.size() << 4);
        buffer.append('{');
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            Object valueObject = entry.getValue();
            buffer.append('\"');
            buffer.append(entry.getKey());
            buffer.append('\"');
            buffer.append(':');
            buffer.append(toJson(valueObject));
            buffer.append(',');
        }
        // Turns the comma after the last entry into the closing brace, so {"a":1,"b":2, becomes
        // {"a":1,"b":2}.
        buffer.setCharAt(buffer.length() - 1, '}');
        return buffer.toString();
    }

    /**
     * Bytes are written as a list of signed decimal numbers, not as a string, so the bytes 1 and
     * -1 give [1,-1].
     */
    private static String byteArrayToJson(byte[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (byte valueObject : obj) {
            buffer.append(Byte.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    /**
     * Double.toString keeps a decimal point even for whole values, so 1 is written as 1.0 and 1e10
     * as 1.0E10.
     */
    private static String doubleArrayToJson(double[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (double valueObject : obj) {
            buffer.append(Double.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    private static String floatArrayToJson(float[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (float valueObject : obj) {
            buffer.append(Float.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    private static String intArrayToJson(int[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (int valueObject : obj) {
            buffer.append(Integer.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    private static String longArrayToJson(long[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (long valueObject : obj) {
            buffer.append(Long.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    /**
     * Copies the collection into an Object[] in its iteration order and passes that back to
     * toJson, which then uses arrayToJson.
     */
    private static String collectionToJson(Collection<Object> collataection) {
        return toJson(collataection.toArray());
    }

    /**
     * Each element goes back through toJson, so nested lists, maps and null elements, written as
     * null, are handled the same way as top-level values.
     */
    private static String arrayToJson(Object[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (Object valueObj : obj) {
            buffer.append(toJson(valueObj));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    private static String shortArrayToJson(short[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (short valueObject : obj) {
            buffer.append(Short.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    private static String booleanArrayToJson(boolean[] obj) {
        if (obj.length == 0) {
            return "[]";
        }
        StringBuilder buffer = new StringBuilder(obj.length << 4);
        buffer.append('[');
        for (boolean valueObject : obj) {
            buffer.append(Boolean.toString(valueObject));
            buffer.append(',');
        }
        buffer.setCharAt(buffer.length() - 1, ']');
        return buffer.toString();
    }

    /**
     * Tests each primitive array type in turn and returns null when the object is none of them;
     * toJson reads that null as the cue to fall back to reflection. char[] is not among them, so
     * it ends up in reflectToJson.
     */
    private static String primitiveArrayToJson(Object jsonObj) {
        if (jsonObj instanceof int[]) {
            return intArrayToJson((int[]) jsonObj);
        }
        if (jsonObj instanceof boolean[]) {
            return booleanArrayToJson((boolean[]) jsonObj);
        }
        if (jsonObj instanceof long[]) {
            return longArrayToJson((long[]) jsonObj);
        }
        if (jsonObj instanceof float[]) {
            return floatArrayToJson((float[]) jsonObj);
        }
        if (jsonObj instanceof double[]) {
            return doubleArrayToJson((double[]) jsonObj);
        }
        if (jsonObj instanceof short[]) {
            return shortArrayToJson((short[]) jsonObj);
        }
        if (jsonObj instanceof byte[]) {
            return byteArrayToJson((byte[]) jsonObj);
        }
        return null;
    }

    // Serializes the declared fields, skipping synthetic ones and fields of the object's own type.
    private static String reflectToJson(Object obj) {
        // A null passed here directly gives an empty JSON object, whereas toJson gives null for
        // the same input.
        if (obj == null) {
            return "{}";
        }
        // getDeclaredFields returns only the fields this class declares, static ones included, so
        // inherited fields are not written.
        Field[] fields = obj.getClass().getDeclaredFields();
        StringBuilder buffer = new StringBuilder(fields.length << 4);
        buffer.append('{');
        for (final Field f : fields) {
            // Leaving out fields of the object's own type keeps, for example, a node that links to
            // another node of the same class from recursing into it.
            if (!(f.getType() == obj.getClass() || TextUtils.isEmpty(fieldName(f)))) {
                // Non-public fields are made accessible inside doPrivileged so that f.get below
                // can read them.
                if (!f.isAccessible()) {
                    AccessController.doPrivileged(new PrivilegedAction<Object>() {
                        @Override
                        public Object run() {
                            f.setAccessible(true);
                            return null;
                        }
                    });
                }
                // Field names pass through stringToJson, so they get quotes and escapes, unlike
                // map keys.
                buffer.append(toJson(fieldName(f)));
                buffer.append(':');
                try {
                    buffer.append(toJson(f.get(obj)));
                } catch (IllegalAccessException e) {
                    // A field that still cannot be read is written as null, so the name still has
                    // a value and the object stays valid JSON.
                    buffer.append("null");
                }
                buffer.append(',');
            }
        }
        // A length of one means only the opening brace was written and no field qualified, so the
        // object's own toString is returned instead, without quotes.
        if (buffer.length() == 1) {
            return obj.toString();
        }
        buffer.setCharAt(buffer.length() - 1, '}');
        return buffer.toString();
    }

    /**
     * A synthetic field, such as the reference an inner class holds to its enclosing instance,
     * gets an empty name, and reflectToJson skips any field whose name is empty.
     */
    private static String fieldName(Field f) {
        if (f.isSynthetic()) {
            return "";
        }
        return f.getName();
    }

    /**
     * The order of the checks decides which writer wins: strings, booleans and numbers come first,
     * then maps, collections and Object[], then the primitive-array probe, and reflection last.
     * Example: a map from "n" to int[]{1,2} gives {"n":[1,2]}.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj instanceof String) {
            return stringToJson((String) obj);
        }
        if (obj instanceof Boolean) {
            return booleanToJson((Boolean) obj);
        }
        if (obj instanceof Number) {
            return numberToJson((Number) obj);
        }
        if (obj instanceof Map) {
            return mapToJson((Map) obj);
        }
        if (obj instanceof Collection) {
            return collectionToJson((Collection) obj);
        }
        // Object[] matches any array of reference types, such as String[] or Integer[], but never
        // a primitive array, which moves on to the next step.
        if (obj instanceof Object[]) {
            return arrayToJson((Object[]) obj);
        }
        String jsonString = primitiveArrayToJson(obj);
        if (jsonString != null) {
            return jsonString;
        }
        return reflectToJson(obj);
    }
}
