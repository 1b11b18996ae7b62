// Stands in for HMS Ads' com.huawei.hms.ads.nativead.NativeAdLoader. Plain stand-in: a load
// reaches no ad service and reports "no ad" to the AdListener on the main thread.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private final AdListener adListener;

    private NativeAdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailed(AdParam.NO_AD);
            }
        });
    }

    public static class Builder {

        private AdListener adListener;

        public Builder(Context context, String adId) {
        }

        /**
         * The listener is dropped here, so onNativeAdLoaded never runs; HMS Ads calls it with each
         * native ad that loads.
         */
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(adListener);
        }
    }
}
