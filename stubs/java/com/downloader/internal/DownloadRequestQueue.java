// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): the downloads in progress or paused, by id, and the threads that
// run them.
package com.downloader.internal;

import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DownloadRequestQueue {
    private static final DownloadRequestQueue INSTANCE = new DownloadRequestQueue();

    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "prdownloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static DownloadRequestQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequest(DownloadRequest request) {
        requests.put(request.getDownloadId(), request);
        request.setStatus(Status.QUEUED);
        executor.execute(new DownloadTask(request, false));
    }

    public synchronized void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && (request.getStatus() == Status.QUEUED || request.getStatus() == Status.RUNNING)) {
            request.setStatus(Status.PAUSED);
        }
    }

    public synchronized void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null && request.getStatus() == Status.PAUSED) {
            request.setStatus(Status.QUEUED);
            executor.execute(new DownloadTask(request, true));
        }
    }

    public synchronized void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return;
        }
        Status previous = request.getStatus();
        request.setStatus(Status.CANCELLED);
        if (previous == Status.PAUSED) {
            // No task is running for it: clean up here.
            DownloadTask.tempFile(request).delete();
            request.deliverCancelEvent();
        }
    }

    public synchronized void cancelAll() {
        for (Integer downloadId : new ArrayList<>(requests.keySet())) {
            cancel(downloadId);
        }
    }

    public Status getStatus(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    /** Ends the download's entry once it has completed, failed or been cancelled. */
    synchronized void finish(DownloadRequest request) {
        if (requests.get(request.getDownloadId()) == request) {
            requests.remove(request.getDownloadId());
        }
    }

    /** Moves the request from one state to another if it is still in the first; false if not. */
    synchronized boolean transition(DownloadRequest request, Status from, Status to) {
        if (request.getStatus() != from) {
            return false;
        }
        request.setStatus(to);
        return true;
    }
}
