// Stands in for Tencent GDT's com.qq.e.ads.rewardvideo.RewardVideoAD, a reward video ad.
// Plain stand-in: no ad is ever loaded, so it has no extras, no expiry, and showing it does nothing
// (no reward is granted).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class RewardVideoAD {

    public Map<String, Object> getExts() {
        return Collections.emptyMap();
    }

    public long getExpireTimestamp() {
        // 0 here; GDT returns the ad's elapsedRealtime expiry.
        return 0L;
    }

    public String getECPMLevel() {
        return null;
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD(Activity activity) {
    }
}
