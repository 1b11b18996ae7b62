// Stands in for Pangle's (CSJ) com.bytedance.sdk.openadsdk.TTAdSdk, which hands out the ad manager.
// Plain stand-in: no ad service is reached. Every load reports "no ad" (Pangle's no-fill code
// 20001) to the caller's listener on the main thread; nothing renders, shows or rewards.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    /** Pangle's error code for "no ad to fill this slot". */
    public static final int NO_AD = 20001;

    private static final TTAdNative AD_NATIVE = new TTAdNative() {
        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, noAd(adSlot)));
        }
    };

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return AD_NATIVE;
        }

        // Does nothing here, while the SDK's call asks the user for the runtime permissions it
        // uses that are still missing.
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    private TTAdSdk() {
    }

    /**
     * No TTAdSdk.init is needed first here, unlike the SDK, whose manager expects init before
     * loading ads.
     */
    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static String noAd(AdSlot adSlot) {
        return "no ad for code id " + adSlot.getCodeId();
    }

    private static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
