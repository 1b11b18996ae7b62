package com.huawei.agconnect.common.api;

import android.util.Log;

/** Stands in for AGConnect core's Logger (agconnect-core, not on Maven Central): writes to android.util.Log. */
public final class Logger {
    private Logger() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
