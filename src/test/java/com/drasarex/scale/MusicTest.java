/*
 * Tests the music screens. TrimMusicActivity is tested against a fake MediaStore provider and a
 * shadow media player, and KLOPECABC is tested against a local ContentServer. trimScreen writes a
 * 1000-byte song whose bytes count upward, and tells ShadowMediaPlayer that the song lasts 10 s.
 * It then sets the duration that the fake provider reports, registers the provider under
 * MediaStore's authority, and launches the trim screen once its list adapter exists. Because the
 * song's bytes are known, a trimmed span can be checked as an exact byte range. The row helper
 * lays the list out first, so the view holders it looks up exist.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.StoragePaths.ExportStorage;
import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Trim a local song; download and use an online song. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The only audio file actually written to disk, and the first row the fake provider lists.
     */
    static final File SONG = new File(TestDevice.ROOT, "Music/a.mp3");

    /** MediaStore's audio: one real 10 s MP3 of 1000 bytes, plus .MP3, .wav and .Mp3 rows. */
    public static class FakeAudioStore extends ContentProvider {
        /** The duration MediaStore gives for every row. */
        static long duration = 10000L;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns follow the projection the caller asks for. MatrixCursor's row
            // builder ignores any added column that is not in that projection.
            MatrixCursor c = new MatrixCursor(projection);
            // Only the first path exists on disk. The others vary the extension and its case, and
            // the listing test expects two of the four rows to be shown.
            String[] paths = {SONG.getPath(), "/x/b.MP3", "/x/c.wav", "/x/d.Mp3"};
            for (int i = 0; i < paths.length; i++) {
                c.newRow().add("_id", i).add("title", "t").add("_data", paths[i])
                        .add("_display_name", new File(paths[i]).getName()).add("duration", duration);
            }
            return c;
        }

        /**
         * Only query does any work here; the other provider methods return empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed size is measured and laid out so the list binds view holders, without which
        // findViewHolderForAdapterPosition would have nothing to return.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View v, int action, float x) {
        // The event has a down time of 0, the current uptime as its event time, the given x, y = 5
        // and no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    /** The song (bytes 0, 1, 2, ...) on the phone and in MediaStore with this stored duration; the trim screen, list loaded. */
    private static ActivityController<TrimMusicActivity> trimScreen(long duration) throws Exception {
        byte[] bytes = new byte[1000];
        // Each value is cast to a byte and wraps past 127, for example 200 becomes -56, so every
        // position still holds a known value to compare slices against.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        SONG.getParentFile().mkdirs();
        Files.write(SONG.toPath(), bytes);
        ExportStorage.ExportDirectories.outputDir.mkdirs();
        // The shadow player reports a 10000 ms duration for this path, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        FakeAudioStore.duration = duration;
        // Queries on MediaStore's authority now reach FakeAudioStore, with the duration set just
        // above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new FakeAudioStore());

        ActivityController<TrimMusicActivity> controller = Robolectric.buildActivity(TrimMusicActivity.class).setup();
        TestDevice.waitFor(() -> controller.get().rvMusic.getAdapter() != null);
        return controller;
    }

    @Test
    public void trimListsOnlyMp3AndSelectReturnsTheChosenSpan() throws Exception {
        TrimMusicActivity trim = trimScreen(10000L).get();
        byte[] bytes = Files.readAllBytes(SONG.toPath());
        assertEquals(2, trim.rvMusic.getAdapter().getItemCount());

        row(trim.rvMusic, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.rangeSeekbar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 40);
        bar.layout(0, 0, 1000, 40);
        // Thumbs run from x r to 1000 - r: the start thumb to 20 % (2 s), the end thumb to 70 % (7 s).
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        for (float f : new float[]{0.2f, 0.7f}) {
            touch(bar, MotionEvent.ACTION_DOWN, r + f * (1000 - 2 * r));
            touch(bar, MotionEvent.ACTION_UP, r + f * (1000 - 2 * r));
        }
        dialog.findViewById(R.id.buttonSelectSection).performClick();

        File temp = new File(ExportStorage.ExportDirectories.outputDir, "temp.mp3");
        // The 2 s to 7 s span of a 10 s, 1000-byte song maps to bytes 200 up to 700, which makes
        // 500 bytes in temp.mp3.
        assertArrayEquals(Arrays.copyOfRange(bytes, 200, 700), Files.readAllBytes(temp.toPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        assertEquals(temp.getAbsolutePath(), shadowOf(trim).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void resumeKeepsTheTrimPlayerPausedByTheUser() throws Exception {
        ActivityController<TrimMusicActivity> controller = trimScreen(10000L);
        TrimMusicActivity trim = controller.get();
        row(trim.rvMusic, 0).performClick();
        // The main looper is idled so work posted while the dialog opens runs before the
        // play/pause button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewPlayPauseSelectSection).performClick();
        // A pause and resume of the activity must not restart a player that the user paused.
        controller.pause().resume();
        assertFalse(trim.mediaPlayer.isPlaying());
    }

    @Test
    public void trimPlayersAreReleasedOnTheNextDialogAndAtDestroy() throws Exception {
        ActivityController<TrimMusicActivity> controller = trimScreen(10000L);
        TrimMusicActivity trim = controller.get();
        row(trim.rvMusic, 0).performClick();
        MediaPlayer first = trim.mediaPlayer;
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        row(trim.rvMusic, 0).performClick();
        // END is the state of a player after release, so opening the second dialog released the
        // first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.pause().stop().destroy();
        // Destroying the activity releases the player that is current at that point.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(trim.mediaPlayer).getState());
    }

    @Test
    public void selectOnASongWithNoStoredDurationStillReturns() throws Exception {
        // A stored duration of 0 must still let "select" finish with RESULT_OK.
        TrimMusicActivity trim = trimScreen(0L).get();
        row(trim.rvMusic, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSelectSection).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
    }

    @Test
    public void formatDurationAndScaleTime() {
        TrimMusicActivity trim = new TrimMusicActivity();
        assertEquals("00:00", trim.formatDuration(0));
        // 125400 ms is 125 s, which gives 2 min 5 s, and the leftover 400 ms is dropped. 3723000
        // ms gives "62:03", so minutes are not carried into hours.
        assertEquals("02:05", trim.formatDuration(125400));
        assertEquals("62:03", trim.formatDuration(3723000));
        // 240000 equals 15000 * 960000 / 60000, a quarter of the last argument.
        assertEquals(240000, trim.scaleTime(15000, 60000, 960000));
    }

    @Test
    public void onlineSongDownloadsShowsUseAndReturnsItsPath() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data"));
        // The song screen reads its list and files from this server through AppConfig.baseUrl.
        AppConfig.baseUrl = server.start(0);
        try {
            File song = new File(TestDevice.ROOT, AppConfig.soundFolder + "/301.mp3");
            // The song is deleted first, so the bytes checked below must come from this download.
            song.delete();
            KLOPECABC music = Robolectric.buildActivity(KLOPECABC.class).setup().get();
            TestDevice.waitFor(() -> music.rvSong.getAdapter() != null);
            // Clicking the first row starts its download, and the "use" view becomes visible once
            // the download is done.
            row(music.rvSong, 0).performClick();
            View use = row(music.rvSong, 0).findViewById(R.id.txt_use);
            TestDevice.waitFor(() -> use.getVisibility() == View.VISIBLE);
            use.performClick();

            // The server serves song 301 from stubs/server/data/files/song.mp3, and the saved file
            // must match it byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/song.mp3").toPath()),
                    Files.readAllBytes(song.toPath()));
            assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
            assertEquals(song.getAbsolutePath(), shadowOf(music).getResultIntent().getStringExtra("url"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineShowsTheNoInternetPanel() {
        TestDevice.online(false);
        KLOPECABC music = Robolectric.buildActivity(KLOPECABC.class).setup().get();
        // With the device offline, the no-internet panel shows at once and the data panel stays
        // hidden, without any wait.
        assertEquals(View.VISIBLE, music.llNoInternet.getVisibility());
        assertEquals(View.GONE, music.llData.getVisibility());
    }
}
