// Stands in for Pangle's (CSJ) com.bytedance.sdk.openadsdk.TTAdConstant: the constants the app reads.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Interaction type of an ad that downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;

    /** Scenes a reward video is shown in. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
