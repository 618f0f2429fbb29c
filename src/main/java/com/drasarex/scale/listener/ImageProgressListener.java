package com.drasarex.scale.listener;

import android.widget.ImageView;

import com.drasarex.scale.video2.VideoItem;
import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * A template row asks for its zip: the url, the use-now and download icons, the progress ring
 * and the row's item.
 */
public interface ImageProgressListener {
    void onDownloadClicked(String url, ImageView doneIcon, ImageView downloadIcon, DonutProgress progress, VideoItem video);
}
