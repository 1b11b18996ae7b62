/*
 * Fills process-wide statics once when the process starts: the application context, the default
 * typefaces, the screen density, a tablet flag, memory tiers from the heap class and the version
 * name. Screens read these fields, the pick limits and the extra keys directly, so whatever is
 * written here holds for every activity in the process.
 */
package com.garreza.grid.photo.collage.editor.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;

/**
 * The application class (registered in the manifest) and the globals the screens read.
 */
public class PicGridBaseApplication extends Application {
    private static final String TAG = "PicGrid";

    // One context under the three names the code reads.
    public static Context appContext;
    public static Context context;
    public static Context g;

    public static Typeface typeface;
    public static Typeface fontTypeface;
    /**
     * Stays 1.0 until onCreate reads the real density.
     */
    public static float density = 1.0f;
    public static String versionName = "";
    public static boolean isTablet;
    public static boolean lowMemoryDevice;
    public static boolean midMemoryDevice;
    // In dp; views turn it into pixels.
    public static int borderWidth = 2;

    // The pick hints hold the number (count - 1), which the pickers swap for their real limit.
    public static int maxSelectCount = 10;
    public static int maxPicCount = 10;
    public static int maxPickCount = 10;
    public static int moreMaxCount = 15;
    public static int externalMaxCount = 15;

    // Intent extra keys; where two names mean one key they hold one string.
    public static final String extraDrawMode = "isdiy?";
    public static final String drawFlagKey = extraDrawMode;
    public static final String extraDirectDraw = "direct_draw_key";
    public static final String keyDirectDraw = extraDirectDraw;
    public static final String keyOldData = "old_data_key";
    public static final String keyExternalPick = "external_pick_key";
    public static final String extraMoreMode = "more_mode_key";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        g = appContext;
        typeface = Typeface.DEFAULT;
        fontTypeface = typeface;
        density = getResources().getDisplayMetrics().density;
        // Masks the size bits of screenLayout and compares them with LARGE, so large and xlarge
        // screens both count as tablets.
        isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // getMemoryClass is the per-app heap limit in MB.
        int memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // A heap of 64 MB or less is low and 65 to 128 MB is mid; above that both flags stay
        // false. For example, 96 gives mid and 192 gives neither.
        lowMemoryDevice = memoryClass <= 64;
        midMemoryDevice = !lowMemoryDevice && memoryClass <= 128;
        // If the package lookup fails, versionName stays empty and the failure is only logged.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    public static String getAppName() {
        return "PicGrid";
    }

    // Shows the selected border type's icon on the border item of the bottom bar.
    public static boolean isAltIconEnabled() {
        // Always true, so the icon is always shown.
        return true;
    }

    /**
     * Only logs the activity's simple class name and the page under the PicGrid tag.
     */
    public static void trackPage(Activity activity, String page) {
        Log.i(TAG, "page " + activity.getClass().getSimpleName() + " " + page);
    }

    public static void logEvent(String event) {
        Log.i(TAG, "event " + event);
    }
}
