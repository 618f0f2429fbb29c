/*
 * Tests KLOPECALJ and its pager fragments against the content server that TestDevice.contentServer
 * starts and wires into AppConfig. page picks a fragment by class from those the activity holds.
 * rows unwraps the animation adapter to the VideoListAdapter once position 0 is laid out.
 * launchWithVideos waits for that and for the home refresh to stop before a test reads the list.
 * The tests cover category switching, paging, template download, favourites across tabs and
 * recreation, and search. LyricsVideoDao's storage rules and getTimeAgo's units are tested
 * directly.
 */
package com.drasarex.scale.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.AppConfig;
import com.drasarex.scale.CreationActivity;
import com.drasarex.scale.VideoSearchActivity;
import com.drasarex.scale.KLOPECALJ;
import com.drasarex.scale.TestDevice;
import com.drasarex.scale.adapter.VideoListAdapter;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.video2.VideoItem;
import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The lyrical maker home (KLOPECALJ) against the content server: categories, paging, download, favourites. */
@RunWith(RobolectricTestRunner.class)
public class LyricalMakerTest {
    /**
     * The empty-category test swaps in a server of its own; tearDown stops whichever one is
     * current.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        server = TestDevice.contentServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only fragments the manager holds now are searched, so a tab not yet opened fails with its
     * class name.
     */
    private static <T extends Fragment> T page(KLOPECALJ maker, Class<T> type) {
        for (Fragment f : maker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the pager");
    }

    private static VideoListAdapter rows(RecyclerView list) {
        // Stays null until position 0 has a holder, which waitFor uses as the sign that rows are
        // showing.
        return list.findViewHolderForAdapterPosition(0) == null ? null
                : (VideoListAdapter) (Object) ((AnimationAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private KLOPECALJ launchWithVideos() throws InterruptedException {
        KLOPECALJ maker = Robolectric.buildActivity(KLOPECALJ.class).setup().get();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        TestDevice.waitFor(() -> rows(home.rvVideo) != null && !home.swipetorefresh.isRefreshing());
        return maker;
    }

    @Test
    public void homeShowsCategoriesThenTheFirstCategorysVideos_andATapLoadsAnother() throws Exception {
        KLOPECALJ maker = launchWithVideos();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        // The stub data has two categories; the first one's 10 videos are all Love Song titles.
        assertEquals(2, home.rvCate.getAdapter().getItemCount());
        VideoListAdapter adapter = rows(home.rvVideo);
        assertEquals(10, adapter.videos.size());
        for (VideoItem v : adapter.videos) {
            assertTrue(v.videoTitle, v.videoTitle.startsWith("Love Song"));
        }
        View firstRow = home.rvVideo.findViewHolderForAdapterPosition(0).itemView;
        // The first stub row's counts are shown shortened, as 1.5k and 999+.
        assertEquals("1.5k", ((android.widget.TextView) firstRow.findViewById(R.id.txt_watch)).getText().toString());
        assertEquals("999+", ((android.widget.TextView) firstRow.findViewById(R.id.txt_cntshare)).getText().toString());

        // Tapping the second category refills the same adapter with its 3 videos, so the adapter
        // taken above is still the one to watch.
        home.rvCate.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestDevice.waitFor(() -> adapter.videos.size() == 3 && !home.swipetorefresh.isRefreshing());
        assertTrue(adapter.videos.get(0).videoTitle.startsWith("Sad Song"));
    }

    @Test
    public void withNoVpnNetworkAtAllThePagesKeepTheMakerOpen() {
        TestDevice.noVpnNetwork();
        KLOPECALJ maker = Robolectric.buildActivity(KLOPECALJ.class).setup().get();
        assertFalse(maker.isFinishing());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        KLOPECALJ maker = launchWithVideos();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        VideoListAdapter adapter = rows(home.rvVideo);
        // Position 9 is the last of the first 10; reaching it loads 2 more, 12 in all, and
        // aviLoader going GONE marks the end of that load.
        home.rvVideo.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        TestDevice.waitFor(() -> adapter.videos.size() == 12 && home.aviLoader.getVisibility() == View.GONE);
    }

    @Test
    public void downloadUnzipsTheTemplateStoresTheRowAndTheTemplatesTabListsIt() throws Exception {
        KLOPECALJ maker = launchWithVideos();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        VideoItem first = rows(home.rvVideo).videos.get(0);
        File black = new File(TestDevice.ROOT, AppConfig.folderName + "/template/blackvideo.mp4");
        // Deleted first, so black.length() > 0 can only come from this download's unzip.
        TestDevice.delete(black);
        home.rvVideo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_downloadNow).performClick();
        LyricsVideoDao dao = new LyricsVideoDao(maker).open();
        TestDevice.waitFor(() -> black.length() > 0 && dao.exists(first.videoId));

        // The templates tab lists downloaded templates; after one download it shows exactly one
        // row with rlView visible.
        maker.findViewById(R.id.templates).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment2 templates = page(maker, VideoListFragment2.class);
        assertEquals(View.VISIBLE, templates.rlView.getVisibility());
        assertEquals(1, templates.rvVideo.getAdapter().getItemCount());
    }

    @Test
    public void aRowReboundToAnotherVideoMidDownloadShowsOnlyThatVideosState() throws Exception {
        KLOPECALJ maker = launchWithVideos();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        VideoListAdapter adapter = rows(home.rvVideo);
        VideoItem first = adapter.videos.get(0);
        RecyclerView.ViewHolder row = home.rvVideo.findViewHolderForAdapterPosition(0);
        // The download starts for the first video and the row is rebound to the second before it
        // ends.
        row.itemView.findViewById(R.id.img_downloadNow).performClick();
        adapter.onBindViewHolder((VideoListAdapter.DataObjectHolder) row, 1); // scrolled: the row now shows the second video
        // Right after rebinding, the progress panel is hidden although the first video is still
        // downloading.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.cv_progress).getVisibility());
        LyricsVideoDao dao = new LyricsVideoDao(maker).open();
        TestDevice.waitFor(() -> dao.exists(first.videoId));
        // Even after the first video is stored, the row keeps the second video's state: not
        // downloaded, so download shows and use-now stays hidden.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.cv_progress).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_downloadNow).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.img_useNow).getVisibility());
    }

    @Test
    public void anEmptyCategoryListStopsTheRefreshInsteadOfCrashing() throws Exception {
        // The shared server is replaced with one that serves an empty data array from a temporary
        // folder; only baseUrl is pointed at it.
        server.stop();
        File data = java.nio.file.Files.createTempDirectory("categories").toFile();
        java.nio.file.Files.write(new File(data, "categories.json").toPath(), "{\"status\": true, \"data\": []}".getBytes());
        server = new ContentServer(data);
        AppConfig.baseUrl = server.start(0);
        KLOPECALJ maker = Robolectric.buildActivity(KLOPECALJ.class).setup().get();
        VideoCategoryFragment home = page(maker, VideoCategoryFragment.class);
        TestDevice.waitFor(() -> !home.swipetorefresh.isRefreshing());
        assertEquals(0, home.rvCate.getAdapter().getItemCount());
    }

    @Test
    public void favouritesTabOpensAfterTheScreenWasRecreatedOnTheTemplatesTab() throws Exception {
        // The controller is kept so the activity can be recreated with the templates tab open, as
        // on a configuration change.
        org.robolectric.android.controller.ActivityController<KLOPECALJ> controller = Robolectric.buildActivity(KLOPECALJ.class).setup();
        controller.get().findViewById(R.id.templates).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KLOPECALJ maker = controller.recreate().get();
        maker.findViewById(R.id.favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no favourites stored, the favourites tab shows its error panel.
        assertEquals(View.VISIBLE, page(maker, VideoListFragment.class).llErrorInfo.getVisibility());
    }

    /**
     * A VideoItem with every stored field filled; selected is the favourite flag, 1 counting as a
     * favourite.
     */
    private static VideoItem row(int selected) {
        VideoItem fav = new VideoItem();
        fav.videoId = "101";
        fav.videoTitle = "Love Song 1";
        fav.thumbImage = "thumb.png";
        fav.previewVideo = "files/clip.mp4";
        fav.zipFile = "template.zip";
        fav.videoViews = fav.videoDownloads = fav.videoShares = "5";
        fav.createdDate = "2024-01-02 10:00:00";
        fav.selected = selected;
        return fav;
    }

    @Test
    public void removingTheLastFavouriteShowsTheEmptyPanel() throws Exception {
        LyricsVideoDao dao = new LyricsVideoDao(RuntimeEnvironment.getApplication()).open();
        // Stored before the activity starts, so the favourites tab opens with one row.
        dao.insert(row(1));

        KLOPECALJ maker = Robolectric.buildActivity(KLOPECALJ.class).setup().get();
        maker.findViewById(R.id.favorites).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment favourites = page(maker, VideoListFragment.class);
        assertEquals(View.VISIBLE, favourites.rlView.getVisibility());
        // img_isFav on the only row unflags it; the DAO is left with no favourites and the empty
        // panel replaces the list.
        favourites.rvVideo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_isFav).performClick();
        assertEquals(View.VISIBLE, favourites.llErrorInfo.getVisibility());
        assertEquals(View.GONE, favourites.rlView.getVisibility());
        assertEquals(0, dao.getFavorites().size());
    }

    @Test
    public void searchOpensTheSearchScreenWithTheQuery_andMyCreationOpensCreations() throws Exception {
        KLOPECALJ maker = Robolectric.buildActivity(KLOPECALJ.class).setup().get();
        android.widget.EditText search = maker.findViewById(R.id.et_search);
        search.setText("love");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.content.Intent next = shadowOf(maker).getNextStartedActivity();
        assertEquals(VideoSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("love", next.getStringExtra(AppConfig.EXTRA_SEARCH_QUERY));
        assertEquals("", search.getText().toString());

        maker.findViewById(R.id.img_mycreation).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void daoStoresEveryInsertKeysFavouritesBy_idAndListsOnlyFlaggedRows() {
        LyricsVideoDao dao = new LyricsVideoDao(RuntimeEnvironment.getApplication()).open();
        // Each Robolectric test gets a new application, so the database starts empty.
        assertTrue(dao.getAll().isEmpty());
        assertFalse(dao.exists("101"));
        dao.insert(row(0));
        dao.insert(row(1)); // the same videoId is stored again, not replaced
        VideoItem missingTitle = row(1);
        missingTitle.videoTitle = null;
        dao.insert(missingTitle); // NOT NULL column: nothing stored, nothing thrown
        List<VideoItem> all = dao.getAll();
        // Two rows: both inserts of videoId 101, with the row missing its title dropped.
        assertEquals(2, all.size());
        assertTrue(dao.exists("101"));
        assertEquals(1, dao.getFavorites().size());
        // The one favourite is the second stored row, matched by rank.
        assertEquals(all.get(1).rank, dao.getFavorites().get(0).rank);

        assertEquals(0, dao.updateFavorite(101, 1)); // the videoId is no _id
        // The first row's rank is its _id, so one row is updated and both rows are now favourites.
        assertEquals(1, dao.updateFavorite(all.get(0).rank, 1));
        assertEquals(2, dao.getFavorites().size());
    }

    @Test
    public void timeAgoPicksTheLargestWholeUnit_andNullForAnUnreadableDate() {
        // getTimeAgo works on an adapter built from nulls.
        VideoListAdapter adapter = new VideoListAdapter(null, null, null, null, null, null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long s = 1000, day = 86400 * s;
        // The format drops milliseconds and the clock moves during the test, so 30 seconds back
        // can read as 30 or 31 seconds; the other units are whole numbers and keep their value.
        String[] expected = {"3[01] Seconds Ago", "5 Minutes Ago", "3 Hours Ago", "3 Days Ago", "2 Week Ago", "3 Months Ago", "2 Years Ago"};
        long[] ago = {30 * s, 300 * s, 3 * 3600 * s, 3 * day, 14 * day, 90 * day, 720 * day};
        for (int i = 0; i < ago.length; i++) {
            String text = adapter.getTimeAgo(format.format(new Date(System.currentTimeMillis() - ago[i])));
            assertTrue(text, text.matches(expected[i]));
        }
        // A date that does not parse as yyyy-MM-dd HH:mm:ss gives null rather than throwing.
        assertNull(adapter.getTimeAgo("yesterday"));
    }
}
