// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): one download; start() queues it and returns its id. The deliver*
// methods are for the downloader's own task and post each event to the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.internal.DownloadRequestQueue;

import java.io.File;

public class DownloadRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private int downloadId;
    private volatile Status status = Status.UNKNOWN;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /** Queues the download; the same url, folder and name always give the same id. */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        // This is String.hashCode of the joined text, whereas the library hashes a hex MD5 digest
        // of the same text, so the ids differ in value from the library's but stay stable for one
        // url, folder and name.
        downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        DownloadRequestQueue.getInstance().addRequest(this);
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void deliverStartOrResumeEvent() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }
        });
    }

    public void deliverProgress(final Progress progress) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress);
                }
            }
        });
    }

    public void deliverPauseEvent() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onPauseListener != null) {
                    onPauseListener.onPause();
                }
            }
        });
    }

    public void deliverCancelEvent() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    public void deliverSuccess() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onDownloadComplete();
                }
            }
        });
    }

    public void deliverError(final Error error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (onDownloadListener != null) {
                    onDownloadListener.onError(error);
                }
            }
        });
    }
}
