// Stands in for HMS Ads' com.huawei.hms.ads.nativead.NativeAdConfiguration (native ad options).
package com.huawei.hms.ads.nativead;

public class NativeAdConfiguration {

    public static class Builder {
        public Builder setChoicesPosition(int choicesPosition) {
            // Ignored; HMS places the AdChoices icon.
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
