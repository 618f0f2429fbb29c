package com.drasarex.scale.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.AppConfig;
import com.drasarex.scale.AppState;
import com.drasarex.scale.HomeActivity;
import com.drasarex.scale.LanguageSelectActivity;
import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The short-video feed: language choice, first page, next page, download + share, offline. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    private ContentServer server;
    private ShadowConnectivityManager connectivity;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(new File("stubs/server/data"));
        AppConfig.baseTiktok = server.start(0);
        AppState.currentPosition = 0;
        // A phone on Wi-Fi with no VPN and no proxy, so BaseActivity's checks let the screens run.
        System.clearProperty("http.proxyHost");
        Context app = RuntimeEnvironment.getApplication();
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false,
                NetworkInfo.State.DISCONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView feedOf(HomeActivity activity) {
        return activity.findViewById(R.id.recyclerVideos);
    }

    /** The language's feed with its first page loaded. */
    private static HomeActivity openFeed(String language) throws InterruptedException {
        prefs().edit().putString("imageselection", language).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = feedOf(activity);
        waitFor(() -> feed.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The row titles, in list order, as the adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> titles(RecyclerView feed) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheFeed() {
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_language);
        assertEquals(16, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("Hindi", prefs().getString("imageselection", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPageShowsTheServersVideosForTheChosenLanguage() throws Exception {
        HomeActivity activity = openFeed("Gujarati");

        assertEquals(Arrays.asList("Gujarati clip 1", "Gujarati clip 2", "Gujarati clip 3", "Gujarati clip 4",
                "Gujarati clip 5"), titles(feedOf(activity)));
    }

    @Test
    public void reachingTheLastVideoAppendsTheNextPageBeforeIt() throws Exception {
        RecyclerView feed = feedOf(openFeed("Hindi"));

        feed.scrollToPosition(4);
        waitFor(() -> feed.getAdapter().getItemCount() == 7);

        assertEquals(Arrays.asList("Hindi clip 1", "Hindi clip 2", "Hindi clip 3", "Hindi clip 4", "Hindi clip 6",
                "Hindi clip 7", "Hindi clip 5"), titles(feed));
    }

    @Test
    public void downloadSavesTheVideoThenOpensTheShareChooser() throws Exception {
        HomeActivity activity = openFeed("Tamil");
        feedOf(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.viddy.photovideomaker.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/VideoMaker/Saved/clip.mp4"));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "VideoMaker/Saved/clip.mp4");
        assertEquals(new File("stubs/server/data/files/clip.mp4").length(), saved.length());
    }

    @Test
    public void downloadWhileOfflineOnlyShowsTheToast() throws Exception {
        HomeActivity activity = openFeed("Tamil");
        connectivity.setActiveNetworkInfo(null);

        feedOf(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
