/*
 * Exercises the template search, detail and preview screens against a ContentServer that
 * TestDevice.contentServer() starts for each test and tearDown stops. The search helper opens
 * VideoSearchActivity with a query extra and waits until its swipe refresh indicator stops, which
 * marks the end of the first page load. The detail and preview screens receive one template as
 * Gson JSON under the "videoInfo" extra. That template is read from the server's own listing, so
 * the test data and the screens always agree. The detail helper also inserts the template into
 * LyricsVideoDao before launching.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.video2.VideoItem;
import com.drasarex.scale.video2.VideoListResponse;
import com.google.gson.Gson;
import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/** Template search, preview and detail screens against the content server. */
@RunWith(RobolectricTestRunner.class)
public class LyricalScreensTest {
    private ContentServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        app = RuntimeEnvironment.getApplication();
        server = TestDevice.contentServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VideoSearchActivity search(String query) throws Exception {
        Intent intent = new Intent(app, VideoSearchActivity.class).putExtra(AppConfig.EXTRA_SEARCH_QUERY, query);
        final VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
        // The wait ends whether the first load succeeds or fails, and each test then checks which
        // panel is showing.
        TestDevice.waitFor(() -> !activity.swipetorefresh.isRefreshing());
        return activity;
    }

    @Test
    public void searchListsTheServersMatchesAndPagesOnScroll() throws Exception {
        final VideoSearchActivity activity = search("love");
        assertEquals(View.VISIBLE, activity.rlView.getVisibility());
        // The first page of results for "love" holds 10 rows.
        assertEquals(10, activity.rvVideo.getAdapter().getItemCount());
        View row = activity.rvVideo.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Love Song 1", ((TextView) row.findViewById(R.id.video_name)).getText().toString());

        activity.rvVideo.scrollToPosition(9);
        // Scrolling to the last row, position 9, makes the screen fetch the next page, and the
        // count reaching 12 means the server's second page added two rows.
        TestDevice.waitFor(() -> activity.rvVideo.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        final VideoSearchActivity activity = search("love");
        // With the server stopped, the next page request fails, and an entry under log tag HDECAZX
        // is taken as the sign of that failure.
        server.stop();
        activity.rvVideo.scrollToPosition(9);
        TestDevice.waitFor(() -> !ShadowLog.getLogsForTag("HDECAZX").isEmpty());
        // The new server reuses the port from AppConfig.baseUrl, so URLs the activity already
        // built still resolve.
        server = new ContentServer(new File("stubs/server/data"));
        server.start(new URL(AppConfig.baseUrl).getPort());
        // Scrolling back to the top and idling the main looper makes the scroll to position 9 a
        // new scroll, which must request the failed page again.
        activity.rvVideo.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        activity.rvVideo.scrollToPosition(9);
        TestDevice.waitFor(() -> activity.rvVideo.getAdapter().getItemCount() == 12);
    }

    @Test
    public void searchWithNoMatchShowsNoSearchFound() throws Exception {
        VideoSearchActivity activity = search("nothing like this");
        assertEquals(View.GONE, activity.rlView.getVisibility());
        assertEquals(View.VISIBLE, activity.llErrorInfo.getVisibility());
        assertEquals("No Search Found", activity.txtErrorTitle.getText().toString());
    }

    /** One template as the content server lists it (the seventh of category 1). */
    private static VideoItem item() throws IOException {
        // The listing is fetched with a plain URL stream and mapped by Gson onto
        // VideoListResponse, the same type the screens parse.
        try (Reader in = new InputStreamReader(new URL(AppConfig.baseUrl + "lyrical/videos?catId=1&page=1").openStream())) {
            return new Gson().fromJson(in, VideoListResponse.class).data.get(6);
        }
    }

    private static int status(Object url) throws IOException {
        // The parameter is an Object so that both a String URL and a media item Uri can be checked
        // through toString(). The response code is read without any body being downloaded.
        return ((HttpURLConnection) new URL(url.toString()).openConnection()).getResponseCode();
    }

    private FavoriteVideoActivity detail(LyricsVideoDao dao) throws IOException {
        VideoItem item = item();
        // The template is stored in the DAO before the screen starts. The favourite test then
        // reads it back from getFavorites by its videoId.
        dao.insert(item);
        Intent intent = new Intent(app, FavoriteVideoActivity.class).putExtra("videoInfo", new Gson().toJson(item));
        return Robolectric.buildActivity(FavoriteVideoActivity.class, intent).setup().get();
    }

    private VideoPreviewActivity preview() throws IOException {
        Intent intent = new Intent(app, VideoPreviewActivity.class).putExtra("videoInfo", new Gson().toJson(item()));
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void detailPlaysThePreviewThePreviewScreenPlaysAndTogglesTheFavourite() throws IOException {
        LyricsVideoDao dao = new LyricsVideoDao(app).open();
        FavoriteVideoActivity activity = detail(dao);
        assertEquals(200, status(activity.videoplayer.getCurrentUrl()));
        assertEquals(200, status(preview().playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri));
        activity.imgIsFav.performClick();
        // The first click marks template "107" as favourite. Idling the main looper lets posted
        // work finish before the second click, which must clear it again.
        assertEquals("107", dao.getFavorites().get(0).videoId);
        shadowOf(Looper.getMainLooper()).idle();
        activity.imgIsFav.performClick();
        assertTrue(dao.getFavorites().isEmpty());
    }

    @Test
    public void addPictureOpensThePickerWithTitleAndZipSet() throws IOException {
        FavoriteVideoActivity activity = detail(new LyricsVideoDao(app).open());
        activity.llAddpic.performClick();
        // The click leaves the template's title and zip name in static AppConfig fields for the
        // photo picker, and it finishes the detail screen.
        assertEquals("Love Song 7", AppConfig.selectedTitle);
        assertEquals("template", AppConfig.selectedZipName);
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewDownloadNowStoresAndUnpacksTheTemplate() throws Exception {
        File black = new File(TestDevice.ROOT, AppConfig.folderName + "/template/blackvideo.mp4");
        // The unpacked file is deleted first, so its presence afterwards shows that this download
        // unpacked the template.
        TestDevice.delete(black);
        final VideoPreviewActivity activity = preview();
        assertEquals(View.VISIBLE, activity.llDownloadnow.getVisibility());
        activity.llDownloadnow.performClick();
        // The "use now" button becomes visible only once the download has finished, so the test
        // waits for that before checking the DAO row and the file.
        TestDevice.waitFor(() -> activity.llUsenow.getVisibility() == View.VISIBLE);
        assertTrue(new LyricsVideoDao(app).open().exists("107"));
        assertTrue(black.isFile());
    }
}
