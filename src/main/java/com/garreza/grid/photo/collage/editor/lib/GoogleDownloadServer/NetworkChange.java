/*
 * Broadcast receiver that turns the current connectivity state into two static flags on
 * ResourceDownloader. On each broadcast it asks ConnectivityManager for the Wi-Fi and mobile
 * networks and sets networkReady and wifiReady, with Wi-Fi taking precedence. Code reading those
 * flags sees the state from the last broadcast received. getInstance creates one shared receiver
 * on first use and returns it afterwards.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkChange extends BroadcastReceiver {
    private static NetworkChange instance;
    /**
     * onReceive updates the flags only while this list is non-null; in the code shown nothing else
     * reads it.
     */
    public List<Object> listeners = new ArrayList<>();

    public static NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }

        return instance;
    }

    @Override
    public void onReceive(final Context paramContext, Intent paramIntent) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (this.listeners != null) {
                // Wi-Fi connected sets both flags. Otherwise, a connected mobile network sets only
                // networkReady. With neither connected, both flags are cleared.
                if (wifiInfo != null && wifiInfo.isConnected()) {
                    ResourceDownloader.networkReady = true;
                    ResourceDownloader.wifiReady = true;
                } else if (mobileInfo != null && mobileInfo.isConnected()) {
                    ResourceDownloader.networkReady = true;
                    ResourceDownloader.wifiReady = false;
                } else {
                    ResourceDownloader.networkReady = false;
                    ResourceDownloader.wifiReady = false;
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Test", "-------NetworkChange--------!");
                        }
                    })).start();
                    (new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Test", "-------NetworkChange--------!");
                        }
                    })).start();
                }

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------NetworkChange--------!");
                    }
                })).start();
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------NetworkChange--------!");
                    }
                })).start();
            }

        } catch (Exception e) {
            // Any failure, such as a null ConnectivityManager, is printed and swallowed, so the
            // broadcast never throws.
            e.printStackTrace();
        }
    }
}
