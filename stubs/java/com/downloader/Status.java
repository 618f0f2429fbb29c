// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): the state of a download.
package com.downloader;

public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
