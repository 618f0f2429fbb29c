package com.drasarex.scale.adapter;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

/**
 * Keeps the originating click so f() opens the same position; the other overrides do nothing.
 */
class AdClosedListener extends b_2 {
    final PlayClickListener playClickListener;

    AdClosedListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    // Opens the video and requests the next interstitial after the ad has been dismissed.
    @Override
    public void f() {
        PlayClickListener clickListener = playClickListener;
        clickListener.videoListAdapter.openVideo(clickListener.position);
        playClickListener.videoListAdapter.interstitialAd.c(new d_2.a().d());
    }

    @Override
    public void g(int i) {
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }
}
