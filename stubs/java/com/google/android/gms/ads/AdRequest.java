// Stand-in written for this project for Google Mobile Ads (AdMob) AdRequest: carries nothing,
// because the stand-in ad classes never request an ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
