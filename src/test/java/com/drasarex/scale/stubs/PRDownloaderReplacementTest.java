/*
 * Downloads 100,000 random bytes from a local HTTP server into a folder that does not yet exist,
 * checking that the last progress report before completion counts every byte and the file matches,
 * then that a 404 arrives as a server error; download() records listener events and waits for a
 * finish flag.
 */
package com.drasarex.scale.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.drasarex.scale.TestDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The PRDownloader replacement downloads into the folder and name given, or reports the server's error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PRDownloaderReplacementTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> events = new ArrayList<>();
    private boolean finished;

    @Test
    public void downloadsFileOrReportsServerError() throws Exception {
        byte[] content = new byte[100_000];
        new Random(1).nextBytes(content);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/t.zip");
            exchange.sendResponseHeaders(known ? 200 : 404, known ? content.length : -1);
            if (known) {
                exchange.getResponseBody().write(content);
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String dir = folder.getRoot().getPath() + "/new";
        try {
            download(base + "/t.zip", dir);
            assertEquals("complete", events.get(events.size() - 1));
            Progress progress = (Progress) events.get(events.size() - 2);
            assertEquals(content.length, progress.currentBytes);
            assertEquals(content.length, progress.totalBytes);
            assertArrayEquals(content, Files.readAllBytes(new File(dir, "t.zip").toPath()));

            download(base + "/gone.zip", dir);
            Error error = (Error) events.get(events.size() - 1);
            assertTrue(error.isServerError());
            assertEquals(404, error.getResponseCode());
        } finally {
            server.stop(0);
        }
    }

    private void download(String url, String dir) throws InterruptedException {
        events.clear();
        finished = false;
        PRDownloader.download(url, dir, url.substring(url.lastIndexOf('/') + 1)).build()
                .setOnProgressListener(events::add)
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        events.add("complete");
                        finished = true;
                    }

                    @Override
                    public void onError(Error error) {
                        events.add(error);
                        finished = true;
                    }
                });
        TestDevice.waitFor(() -> finished);
    }
}
