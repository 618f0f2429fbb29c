// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): called on the main thread as bytes arrive.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
