// Stands in for HMS Ads' com.huawei.hms.ads.banner.BannerView. Plain stand-in: a load reaches no
// ad service and reports "no ad" to the listener on the main thread; the view stays empty.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class BannerView extends FrameLayout {

    private AdListener adListener;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignored here; HMS Ads reloads the banner at this interval.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailed(AdParam.NO_AD);
            }
        });
    }
}
