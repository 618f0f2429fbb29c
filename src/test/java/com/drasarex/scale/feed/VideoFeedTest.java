/*
 * Drives the short-video feed of HomeActivity and the LanguageSelectActivity grid against a
 * content server whose address becomes AppConfig.baseTiktok before each test. openFeed stores the
 * language under imageselection in MyPref, builds HomeActivity and waits for the first page.
 * titles binds each position into a fresh holder, so rows off screen are read too. The tests
 * scroll to trigger paging, point baseTiktok at a failing path, tap download buttons and toggle
 * connectivity. They read results from started intents, toasts and the saved file.
 */
package com.drasarex.scale.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.AppConfig;
import com.drasarex.scale.AppState;
import com.drasarex.scale.HomeActivity;
import com.drasarex.scale.LanguageSelectActivity;
import com.drasarex.scale.TestDevice;
import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The short-video feed: language choice, first page, next page, download + share, offline. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own server.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        server = new ContentServer(new File("stubs/server/data"));
        AppConfig.baseTiktok = server.start(0);
        // currentPosition is static and the retry test reads it, so every test starts it at 0.
        AppState.currentPosition = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The preferences file the feed reads the chosen language from.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static RecyclerView feedOf(HomeActivity activity) {
        return activity.findViewById(R.id.recyclerVideos);
    }

    /** The language's feed with its first page loaded. */
    private static HomeActivity openFeed(String language) throws InterruptedException {
        // commit writes synchronously, so the value is stored before the activity reads it.
        prefs().edit().putString("imageselection", language).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = feedOf(activity);
        // The first page arrives on another thread; waitFor idles the main looper until rows exist
        // or fails after 5 s.
        TestDevice.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The row titles, in list order, as the adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> titles(RecyclerView feed) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, bound directly, does not depend on which rows the
            // RecyclerView has laid out; view type 0 is used for every row.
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
        // Sixteen languages; position 1 is Hindi.
        assertEquals(16, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals("Hindi", prefs().getString("imageselection", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The language screen finishes itself once it has started the feed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoVpnNetworkAtAllTheLanguageScreenStaysOpen() {
        // The VPN lookup now answers null rather than a disconnected entry, and the screen must
        // still come up without finishing.
        TestDevice.noVpnNetwork();
        LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstPageShowsTheServersVideosForTheChosenLanguage() throws Exception {
        HomeActivity activity = openFeed("Gujarati");

        // The stub's first Gujarati page holds five clips.
        assertEquals(Arrays.asList("Gujarati clip 1", "Gujarati clip 2", "Gujarati clip 3", "Gujarati clip 4",
                "Gujarati clip 5"), titles(feedOf(activity)));
    }

    @Test
    public void reachingTheLastVideoAppendsTheNextPageAfterIt() throws Exception {
        RecyclerView feed = feedOf(openFeed("Hindi"));

        // Position 4 is the last of five; reaching it requests the next page, which adds two
        // clips: 5 + 2 = 7.
        feed.scrollToPosition(4);
        TestDevice.waitFor(() -> feed.getAdapter().getItemCount() == 7);

        assertEquals(Arrays.asList("Hindi clip 1", "Hindi clip 2", "Hindi clip 3", "Hindi clip 4", "Hindi clip 5",
                "Hindi clip 6", "Hindi clip 7"), titles(feed));
    }

    @Test
    public void afterAServerErrorOnTheNextPageItIsLoadedOnTheNextScroll() throws Exception {
        RecyclerView feed = feedOf(openFeed("Gujarati"));
        String base = AppConfig.baseTiktok;
        // The working address is kept in base so it can be put back after the failing request.
        AppConfig.baseTiktok = base + "down/"; // the server answers 404 there

        feed.scrollToPosition(4);
        // Idling runs the scroll's handling, so the next-page request goes to down/ and fails;
        // only a later scroll can reach the restored server.
        shadowOf(Looper.getMainLooper()).idle();
        AppConfig.baseTiktok = base;
        TestDevice.waitFor(() -> {
            // Each poll alternates between positions 3 and 4 by reading AppState.currentPosition,
            // so every round arrives at the last row afresh until the retried page makes 7 rows.
            feed.scrollToPosition(AppState.currentPosition == 4 ? 3 : 4);
            return feed.getAdapter().getItemCount() == 7;
        });
    }

    @Test
    public void downloadSavesTheVideoThenOpensTheShareChooser() throws Exception {
        HomeActivity activity = openFeed("Tamil");
        // The chooser only starts after the file has been saved on another thread.
        feedOf(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();

        // peek leaves the intent queued for the assertions below.
        TestDevice.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.viddy.photovideomaker.provider", stream.getAuthority());
        // The shared URI uses the app's provider authority and points into VideoMaker/Saved on
        // external storage.
        assertTrue(stream.getPath().endsWith("/VideoMaker/Saved/clip.mp4"));
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "VideoMaker/Saved/clip.mp4");
        // The saved file must match the length of the stub file the server sends as clip.mp4.
        assertEquals(new File("stubs/server/data/files/clip.mp4").length(), saved.length());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void twoRowsDownloadingAtOnceEachShareTheirOwnFile() throws Exception {
        HomeActivity activity = openFeed("Urdu");
        RecyclerView.Adapter adapter = feedOf(activity).getAdapter();
        // Rows 0 and 1 are bound into separate holders and tapped back to back, so both downloads
        // run at once.
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(feedOf(activity), 0);
            adapter.bindViewHolder(row, i);
            row.itemView.findViewById(R.id.img_download).performClick();
        }

        List<String> shared = new ArrayList<>();
        // Each poll takes at most one started intent and collects its stream's file name until two
        // have arrived.
        TestDevice.waitFor(() -> {
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser != null) {
                Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                shared.add(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
            }
            return shared.size() == 2;
        });
        // Compared as sets because the downloads can finish in either order; each row must share
        // its own file, not one file twice.
        assertEquals(new HashSet<>(Arrays.asList("clip.mp4", "clip2.mp4")), new HashSet<>(shared));
    }

    @Test
    public void downloadWhileOfflineOnlyShowsTheToast() throws Exception {
        HomeActivity activity = openFeed("Tamil");
        // Connectivity drops after the feed has loaded, so only the download sees the offline
        // state.
        TestDevice.online(false);

        feedOf(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, no chooser or other activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
