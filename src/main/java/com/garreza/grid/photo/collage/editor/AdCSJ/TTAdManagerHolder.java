/*
 * Returns the ad manager from TTAdSdk on each call and holds no state of its own.
 */
package com.garreza.grid.photo.collage.editor.AdCSJ;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the CSJ ad manager the screens create their ad loaders from.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
