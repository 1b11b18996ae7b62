// Stands in for HMS Ads' com.huawei.hms.ads.nativead.NativeAd, a loaded native ad.
// No instance is ever made here: NativeAdLoader reports "no ad" for every load.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoOperator;

public abstract class NativeAd {

    public abstract String getTitle();

    public abstract MediaContent getMediaContent();

    public abstract String getAdSource();

    public abstract String getCallToAction();

    public abstract VideoOperator getVideoOperator();

    public abstract void setDislikeAdListener(DislikeAdListener listener);

    public abstract void destroy();

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
