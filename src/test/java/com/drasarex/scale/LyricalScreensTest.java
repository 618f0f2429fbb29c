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

import java.io.File;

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
        Intent intent = new Intent(app, VideoSearchActivity.class).putExtra(AppConfig.SEARCH_KEY, query);
        final VideoSearchActivity activity = Robolectric.buildActivity(VideoSearchActivity.class, intent).setup().get();
        TestDevice.waitFor(() -> !activity.swipetorefresh.isRefreshing());
        return activity;
    }

    @Test
    public void searchListsTheServersMatchesAndPagesOnScroll() throws Exception {
        final VideoSearchActivity activity = search("love");
        assertEquals(View.VISIBLE, activity.rlView.getVisibility());
        assertEquals(10, activity.rvVideo.getAdapter().getItemCount());
        View row = activity.rvVideo.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Love Song 1", ((TextView) row.findViewById(R.id.video_name)).getText().toString());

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

    private VideoItem item() {
        VideoItem item = new VideoItem();
        item.videoId = "7";
        item.videoTitle = "Love Song 7";
        item.zipFile = "template.zip";
        item.previewVideo = "files/clip.mp4";
        item.thumbImage = "thumb.png";
        item.videoViews = item.videoDownloads = item.videoShares = "5";
        item.createdDate = "2024-01-02 10:00:00";
        return item;
    }

    private FavoriteVideoActivity detail(LyricsVideoDao dao) {
        dao.insert(item());
        Intent intent = new Intent(app, FavoriteVideoActivity.class).putExtra("videoInfo", new Gson().toJson(item()));
        return Robolectric.buildActivity(FavoriteVideoActivity.class, intent).setup().get();
    }

    @Test
    public void detailTogglesTheFavouriteInTheDatabase() {
        LyricsVideoDao dao = new LyricsVideoDao(app).open();
        FavoriteVideoActivity activity = detail(dao);
        activity.imgIsFav.performClick();
        assertEquals("7", dao.getFavorites().get(0).videoId);
        shadowOf(Looper.getMainLooper()).idle();
        activity.imgIsFav.performClick();
        assertTrue(dao.getFavorites().isEmpty());
    }

    @Test
    public void addPictureOpensThePickerWithTitleAndZipSet() {
        FavoriteVideoActivity activity = detail(new LyricsVideoDao(app).open());
        activity.llAddpic.performClick();
        assertEquals("Love Song 7", AppConfig.selectedTitle);
        assertEquals("template", AppConfig.selectedZipName);
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewDownloadNowStoresAndUnpacksTheTemplate() throws Exception {
        File black = new File(TestDevice.ROOT, AppConfig.folderName + "/template/blackvideo.mp4");
        TestDevice.delete(black);
        Intent intent = new Intent(app, VideoPreviewActivity.class).putExtra("videoInfo", new Gson().toJson(item()));
        final VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.llDownloadnow.getVisibility());
        activity.llDownloadnow.performClick();
        TestDevice.waitFor(() -> activity.llUsenow.getVisibility() == View.VISIBLE);
        assertTrue(new LyricsVideoDao(app).open().exists("7"));
        assertTrue(black.isFile());
    }
}
