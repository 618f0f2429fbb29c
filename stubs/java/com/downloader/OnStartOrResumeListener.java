// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): called on the main thread when a download starts or resumes.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
