// Stands in for HMS Ads' com.huawei.hms.ads.AdListener: ad events, each a no-op unless overridden.
package com.huawei.hms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
