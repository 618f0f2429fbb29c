package com.drasarex.scale.adapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Keeps the originating click so onAdClosed opens the same position; other overrides do nothing.
 */
class AdClosedListener extends AdListener {
    final PlayClickListener playClickListener;

    AdClosedListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    // Opens the video and requests the next interstitial after the ad has been dismissed.
    @Override
    public void onAdClosed() {
        playClickListener.videoListAdapter.openVideo(playClickListener.position);
        playClickListener.videoListAdapter.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
