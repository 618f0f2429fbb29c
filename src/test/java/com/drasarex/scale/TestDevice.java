package com.drasarex.scale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** A phone as BaseActivity expects it: online on Wi-Fi, no VPN, no proxy, storage mounted at ROOT. */
public final class TestDevice {
    public static final File ROOT = new File("/storage/emulated/0");

    public static void setUp() throws Exception {
        // ButterKnife re-enables clicks through a main-looper post that Robolectric drops between tests.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        System.clearProperty("http.proxyHost");
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false,
                NetworkInfo.State.DISCONNECTED));
        online(true);
        ROOT.mkdirs();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void online(boolean on) {
        shadowOf(connectivity()).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A phone whose connectivity lists no VPN network at all (the lookup answers null). */
    public static void noVpnNetwork() {
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_VPN, null);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(5, done);
    }

    /** As waitFor, for work that takes longer (encoding a video). */
    public static void waitFor(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the content server from stubs/ and points AppConfig at it, as the home screen's config read does. */
    public static ContentServer contentServer() throws java.io.IOException {
        ContentServer server = new ContentServer(new File("stubs/server/data"));
        String base = server.start(0);
        AppConfig.baseUrl = AppConfig.zipBaseUrl = AppConfig.videoBaseUrl = base;
        AppConfig.thumbBaseUrl = AppConfig.imageBaseUrl = base + "files/";
        AppConfig.instance = new AppConfig();
        return server;
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
