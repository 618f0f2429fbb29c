// Stand-in written for this project for Google Mobile Ads (AdMob) InitializationStatus: the
// stand-in SDK has no ad adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
