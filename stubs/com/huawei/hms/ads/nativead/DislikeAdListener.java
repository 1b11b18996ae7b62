// Stands in for HMS Ads' com.huawei.hms.ads.nativead.DislikeAdListener.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
