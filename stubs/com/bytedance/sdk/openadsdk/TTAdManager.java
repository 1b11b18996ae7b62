// Stands in for Pangle's (CSJ) com.bytedance.sdk.openadsdk.TTAdManager; TTAdSdk hands out the one in use.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
