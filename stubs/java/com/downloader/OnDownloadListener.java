// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): the end of a download, called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
