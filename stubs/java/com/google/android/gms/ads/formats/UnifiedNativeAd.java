// Stand-in written for this project for Google Mobile Ads (AdMob) UnifiedNativeAd: no instance is
// ever made, because the stand-in AdLoader never loads an ad.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
