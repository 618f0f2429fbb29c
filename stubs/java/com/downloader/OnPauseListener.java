// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): called on the main thread when a download has paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
