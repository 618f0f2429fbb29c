// Stand-in written for this project for Google Mobile Ads (AdMob) NativeAdOptions: carries
// nothing, because the stand-in AdLoader never loads an ad.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
