// Stands in for Tencent GDT's com.qq.e.ads.nativ.NativeExpressADView, the view of a loaded template ad.
// Plain stand-in: only the SDK's loader makes one and there is no loader here, so it carries no
// data and renders nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public <T> T getProperty(Class<T> type) {
                // Always null here; GDT returns, for example, the ad's AdData.VideoPlayer.
                return null;
            }
        };
    }

    public void render() {
    }

    public void destroy() {
    }
}
