// Stands in for Tencent GDT's com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
// Plain stand-in: no ad is ever loaded, so show() shows nothing.
package com.qq.e.ads.interstitial2;

public class UnifiedInterstitialAD {

    public void show() {
    }
}
