// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): runs one download: GET the url (with a Range header to resume a
// paused one), write <fileName>.temp in the folder, rename it to <fileName> when complete.
package com.downloader.internal;

import com.downloader.Error;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final DownloadRequest request;
    private final boolean resume;

    DownloadTask(DownloadRequest request, boolean resume) {
        this.request = request;
        this.resume = resume;
    }

    static File tempFile(DownloadRequest request) {
        return new File(request.getDirPath(), request.getFileName() + ".temp");
    }

    @Override
    public void run() {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        if (!queue.transition(request, Status.QUEUED, Status.RUNNING)) {
            stopped(queue);
            return;
        }
        request.deliverStartOrResumeEvent();
        File temp = tempFile(request);
        if (!resume) {
            temp.delete();
        }
        HttpURLConnection connection = null;
        try {
            long downloaded = temp.length();
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Both timeouts are fixed at 20 seconds here, whereas the library lets
            // PRDownloaderConfig set the read and connect timeouts.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Error error = new Error();
                error.setServerError(true);
                error.setResponseCode(code);
                error.setServerErrorMessage(connection.getResponseMessage());
                fail(queue, error);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                downloaded = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : length + downloaded;
            new File(request.getDirPath()).mkdirs();
            long lastProgress = 0;
            long reported = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[16 * 1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (request.getStatus() != Status.RUNNING) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    downloaded += n;
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL_MS) {
                        lastProgress = now;
                        reported = downloaded;
                        request.deliverProgress(new Progress(downloaded, total));
                    }
                }
            }
            if (request.getStatus() != Status.RUNNING) {
                stopped(queue);
                return;
            }
            if (downloaded > 0 && reported != downloaded) {
                request.deliverProgress(new Progress(downloaded, total));
            }
            File target = new File(request.getDirPath(), request.getFileName());
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("Cannot rename " + temp + " to " + target);
            }
            if (queue.transition(request, Status.RUNNING, Status.COMPLETED)) {
                queue.finish(request);
                request.deliverSuccess();
            } else {
                stopped(queue);
            }
        } catch (IOException e) {
            Error error = new Error();
            error.setConnectionError(true);
            error.setConnectionException(e);
            fail(queue, error);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DownloadRequestQueue queue, Error error) {
        if (queue.transition(request, Status.RUNNING, Status.FAILED)) {
            queue.finish(request);
            request.deliverError(error);
        } else {
            stopped(queue);
        }
    }

    /** The download was paused or cancelled before or while it ran. */
    private void stopped(DownloadRequestQueue queue) {
        if (request.getStatus() == Status.PAUSED) {
            request.deliverPauseEvent();
        } else if (request.getStatus() == Status.CANCELLED) {
            tempFile(request).delete();
            queue.finish(request);
            request.deliverCancelEvent();
        }
    }
}
