// Stands in for HMS Ads' com.huawei.hms.ads.nativead.MediaContent, the image or video of a native
// ad (the type NativeAd.getMediaContent hands to MediaView.setMediaContent).
package com.huawei.hms.ads.nativead;

public interface MediaContent {
}
