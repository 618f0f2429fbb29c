/*
 * Counts taps on a video card in the stored "numClick" value. When the count equals
 * AppConfig.adClickInterval, the count resets to 1 and a loaded interstitial is shown, and
 * AdClosedListener opens the video after the ad closes. In every other online case the video opens
 * at once. Offline, only a toast appears.
 */
package com.drasarex.scale.adapter;

import android.view.View;
import android.widget.Toast;

import com.drasarex.scale.AppConfig;

class PlayClickListener implements View.OnClickListener {
    final VideoListAdapter videoListAdapter;
    final int position;

    PlayClickListener(VideoListAdapter videoListAdapter, int position) {
        this.videoListAdapter = videoListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        videoListAdapter.clickCount = videoListAdapter.preferences.getInt("numClick");
        if (videoListAdapter.isNetworkAvailable()) {
            // With an interval of 3, counts 1 and 2 step up and open the video, while 3 resets to
            // 1 and shows the ad.
            if (videoListAdapter.clickCount == AppConfig.adClickInterval) {
                videoListAdapter.preferences.putInt("numClick", 1);
                // If the interstitial is ready, show it and open the video once it closes.
                if (videoListAdapter.interstitialAd.isLoaded()) {
                    videoListAdapter.interstitialAd.show();
                    videoListAdapter.interstitialAd.setAdListener(new AdClosedListener(this));
                    return;
                }
            } else {
                videoListAdapter.preferences.putInt("numClick", ++videoListAdapter.clickCount);
            }
            videoListAdapter.openVideo(position);
            return;
        }
        Toast.makeText(videoListAdapter.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
