// Stands in for HMS Ads' com.huawei.hms.ads.AdParam, the parameters of an ad request.
package com.huawei.hms.ads;

public class AdParam {

    /** HMS's error code for "no ad" (AdParam.ErrorCode.NO_AD), which every load here reports. */
    public static final int NO_AD = 3;

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
