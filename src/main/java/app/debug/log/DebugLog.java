/*
 * Sends debug output to android.util.Log under one tag: messages and values at debug level, traces
 * at verbose level. traceValue, traceCall and mark only forward to the two trace methods. init
 * logs one line and holds no state.
 */
package app.debug.log;

import android.util.Log;

/**
 * Debug logging through android.util.Log, one class for every logger name the code imports.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void log(String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(int value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printValue(boolean value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void logState(int state) {
        Log.d(TAG, "state " + state);
    }

    public static void logAspectRatio(float ratio) {
        Log.d(TAG, "aspect ratio " + ratio);
    }

    public static void trace() {
        Log.v(TAG, "trace");
    }

    public static void trace(int value) {
        Log.v(TAG, "trace " + value);
    }

    public static void traceValue(int value) {
        trace(value);
    }

    public static void traceCall() {
        trace();
    }

    public static void mark() {
        trace();
    }
}
