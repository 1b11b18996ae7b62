/*
 * Builds view intents that open an app's store listing and starts the best one that works. When
 * the Play Store app is installed it uses a market URI pinned to that app, otherwise an unpinned
 * market URI. If starting either fails, it falls back to a web listing URL.
 */
package com.garreza.grid.photo.collage.editor.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.garreza.grid.photo.collage.editor.constants.AppPackages;

public class StoreLauncher {

    public static Intent playStoreWebIntent(String packageName) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    public static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id="+packageName));
        return intent;
    }

    public static Intent playStoreMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id="+packageName));
        // Pinning the intent to the store package is its only difference from marketIntent, so no
        // other market handler can claim it.
        intent.setPackage(AppPackages.playStorePackage);
        return intent;
    }

    public static void openStore(Context ctx, String packageName) {
        try {
            if (isPackageInstalled(ctx, AppPackages.playStorePackage)) {
                ctx.startActivity(playStoreMarketIntent(packageName));
            }
            else {
                ctx.startActivity(marketIntent(packageName));
            }
        }
        catch (Exception e) {
            // When the market intent cannot be started, for example because no activity handles
            // it, the web URL is tried instead. A failure there too is silently dropped.
            try {
                ctx.startActivity(playStoreWebIntent(packageName));
            }
            catch (Throwable t) {}
        } catch (Throwable t) {
            try {
                ctx.startActivity(playStoreWebIntent(packageName));
            }
            catch (Throwable f) {}
        }
    }

    public static Boolean isPackageInstalled(Context ctx, String packagename) {
        if (packagename == null) return false;
        PackageInfo info = null;
        try {
            // Flags 0 asks for basic info only. An absent package throws NameNotFoundException,
            // which leaves info null, so the method returns false.
            info = ctx.getPackageManager().getPackageInfo(packagename, 0);
        }
        catch (PackageManager.NameNotFoundException e) {}
        return (info != null);
    }

}
