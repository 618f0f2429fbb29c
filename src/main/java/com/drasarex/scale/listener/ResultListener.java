package com.drasarex.scale.listener;

import com.drasarex.scale.data.DownloadInfo;

/**
 * Hands a tapped song row to its screen.
 */
public interface ResultListener {
    void onResult(DownloadInfo result);
}
