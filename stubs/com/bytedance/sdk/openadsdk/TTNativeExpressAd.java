// Stands in for Pangle's (CSJ) com.bytedance.sdk.openadsdk.TTNativeExpressAd, a loaded template ad.
// No instance is ever made here: every load reports "no ad" (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.List;

public interface TTNativeExpressAd {

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    List<FilterWord> getFilterWords();

    void setDislikeDialog(Dialog dialog);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
