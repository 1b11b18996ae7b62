// Stands in for HMS Ads' com.huawei.hms.ads.nativead.MediaView, the view showing a native ad's media.
// Plain stand-in: no ad is ever loaded, so there is nothing to show.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored; HMS Ads shows this media here.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
