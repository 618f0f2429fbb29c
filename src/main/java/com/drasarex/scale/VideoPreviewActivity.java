/*
 * Previews a downloadable template video and lets the user fetch it. A VideoItem arrives as JSON
 * in the videoInfo extra; its preview path, with spaces escaped, is appended to the base URL and
 * streamed by a looping ExoPlayer. The player is built in onResume and released in onPause, onStop
 * and onDestroy. Its play flag, window and position are kept in fields and in the saved state, so
 * playback resumes where it was. Downloading fetches a zip, checks its entries, extracts it with a
 * password and records the item in a local store, which decides whether the download or the use
 * button shows.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.video2.VideoItem;
import com.viddy.photovideomaker.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

public class VideoPreviewActivity extends BaseActivity implements Player.EventListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.ll_downloadnow)
    LinearLayout llDownloadnow;
    @BindView(R.id.cv_progress)
    DonutProgress cvProgress;
    @BindView(R.id.ll_usenow)
    LinearLayout llUsenow;
    @BindView(R.id.fl_progress)
    FrameLayout flProgress;
    /**
     * The same view as playerView, looked up again in initPlayer.
     */
    private PlayerView mainPlayerView;
    private VideoItem videoInfo;
    /**
     * The play flag handed to the next player built; playWhenReady keeps the same value for the
     * saved state.
     */
    private boolean playbackPending;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private ImageView exoControllerView;
    /**
     * Opened in initPlaybackState; it answers whether this item was already downloaded and
     * receives it after extraction.
     */
    private LyricsVideoDao videoDao;
    private MediaSource mediaSource;
    private boolean hasWindowPosition;
    private boolean playWhenReady;
    private URI contentUri;
    private URI mediaUri;
    private AdView bannerAdView;
    /**
     * A value of -1 means no kept position, and initPlayer then lets setMediaSource reset the
     * position.
     */
    private int lastWindowIndex;
    private long lastPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqqq);
        ButterKnife.bind(this);
        initPlaybackState(savedInstanceState);
    }

    private void initBannerAd() {
        bannerAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    private void initPlaybackState(Bundle savedInstanceState) {

        // The store is opened before the button check below, which queries it.
        videoDao = new LyricsVideoDao(this);
        videoDao.open();

        initBannerAd();

        if (getIntent().getExtras() != null) {

            String videoString = getIntent().getStringExtra("videoInfo");
            videoInfo = new Gson().fromJson(videoString, VideoItem.class);
            txtTitle.setText(videoInfo.videoTitle);
            if (videoDao.exists(videoInfo.videoId)) {
                llDownloadnow.setVisibility(View.GONE);
                llUsenow.setVisibility(View.VISIBLE);
            } else {
                llUsenow.setVisibility(View.GONE);
                llDownloadnow.setVisibility(View.VISIBLE);
            }

            try {
                // java.net.URI rejects a raw space, so spaces become %20, e.g. "my clip.mp4"
                // becomes "my%20clip.mp4". mediaUri is baseUrl followed by that text.
                contentUri = new URI(videoInfo.previewVideo.replaceAll(" ", "%20"));
                mediaUri = new URI(AppConfig.baseUrl+contentUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        flProgress.setVisibility(View.VISIBLE);
        long contentPosition = 0L;
        // A fresh start plays from window 0 at position 0; a recreated activity reads the three
        // values that onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            playWhenReady = true;
            this.lastWindowIndex = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            this.lastWindowIndex = savedInstanceState.getInt("window");
            contentPosition = savedInstanceState.getLong("position");
        }
        this.lastPosition = contentPosition;
        playbackPending = playWhenReady;
        bandwidthMeter = new DefaultBandwidthMeter();
        // The bandwidth meter is also the transfer listener for this factory, so its estimate is
        // built from this stream's transfers.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        exoControllerView = findViewById(R.id.exo_controller);

    }

    /**
     * A new player is built on every onResume, because the previous one was released in onPause.
     */
    private void initPlayer() {
        mainPlayerView = findViewById(R.id.player_view);
        mainPlayerView.requestFocus();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        mainPlayerView.setPlayer(player);
        // REPEAT_MODE_ALL makes the preview loop.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setPlayWhenReady(playbackPending);
        mediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(mediaUri + "")));
        boolean haveWindowPosition = this.lastWindowIndex != -1;
        hasWindowPosition = haveWindowPosition;
        if (haveWindowPosition) {
            // Seeks before the source is passed in. The second argument to setMediaSource is false
            // whenever a window index is kept.
            player.seekTo(lastWindowIndex, lastPosition);
        }
        player.setMediaSource(mediaSource, !hasWindowPosition);
        player.prepare();
        // The listener drives the loading overlay through onPlaybackStateChanged and
        // onPlayerError.
        player.addListener(this);
    }

    /**
     * Stops playback but keeps the player; it is called before a download starts.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * A second call finds player null and does nothing, so onPause, onStop and onDestroy can all
     * call it.
     */
    private void releasePlayer() {
        if (player != null) {
            // Kept in playbackPending, which the next initPlayer passes to setPlayWhenReady.
            playbackPending = player.getPlayWhenReady();
            // The flag, window and position are kept for the next initPlayer and for
            // onSaveInstanceState, so playback goes on from where it was.
            playWhenReady = playbackPending;
            lastWindowIndex = player.getCurrentWindowIndex();
            lastPosition = player.getCurrentPosition();
            // stop and release free the player's resources. The fields are nulled so onResume
            // builds a fresh player.
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }
    /**
     * Downloads the zip at id into the app folder on external storage and drives the three
     * controls passed in. While it runs, both buttons are hidden and the ring is shown. On pause
     * or error the download button returns, and the use button appears only after extraction.
     */
    public void startDownload(String id, LinearLayout llUsenow, LinearLayout llDownloadnow, DonutProgress progressbarui, VideoItem videoitem) {
        File directory = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName);
        if (!directory.exists()) {
            directory.mkdir();
        }
        // The file name is the text after the last slash, e.g. ".../packs/rain.zip" gives
        // "rain.zip"; with no slash, lastIndexOf gives -1 and the whole id is used.
        String filename = id.substring(id.lastIndexOf('/') + 1);
        com.downloader.request.DownloadRequest downloadRequest = com.downloader.PRDownloader.download(id, String.valueOf(directory), filename).build();
        downloadRequest.setOnStartOrResumeListener(new com.downloader.OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                llDownloadnow.setVisibility(View.GONE);
                llUsenow.setVisibility(View.GONE);
                progressbarui.setVisibility(View.VISIBLE);
            }
        });

        downloadRequest.setOnPauseListener(new com.downloader.OnPauseListener() {
            @Override
            public void onPause() {
                llUsenow.setVisibility(View.GONE);
                progressbarui.setVisibility(View.GONE);
                llDownloadnow.setVisibility(View.VISIBLE);
            }
        });

        // A cancel changes nothing on screen.
        downloadRequest.setOnCancelListener(new com.downloader.OnCancelListener() { @Override public void onCancel() {} });

        downloadRequest.setOnProgressListener(new com.downloader.OnProgressListener() {
            @Override
            public void onProgress(com.downloader.Progress progress) {
                // Percent of the bytes so far over the total, e.g. 250 of 1000 shows 25%.
                int process = (int) (progress.currentBytes * 100 / progress.totalBytes);
                progressbarui.setProgress(process);
                progressbarui.setSuffixText("%");
            }
        });

        downloadRequest.start(new com.downloader.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                progressbarui.setVisibility(View.GONE);
                llDownloadnow.setVisibility(View.GONE);
                llUsenow.setVisibility(View.VISIBLE);

                // The item is recorded only once extracted; otherwise "download now" shows again.
                File safeunzip = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName + "/");
                // This is the downloaded archive itself, at the same folder and file name the
                // download wrote.
                File unzip = new File(safeunzip, filename);
                if (!unzip.exists()) {
                    unzip.mkdir();
                }
                try {
                    // Extraction runs only if every entry resolves inside the app folder. A failed
                    // check or an IOException falls through to show the download button again.
                    if (entriesStayInside(unzip, safeunzip)) {
                        // zip4j opens the archive with the configured password and extracts it
                        // into the app folder, next to the archive.
                        net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(unzip.getPath(), AppConfig.zipPassword.toCharArray());
                        zipFile.extractAll(safeunzip.getPath());
                        videoDao.insert(videoitem);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                llUsenow.setVisibility(View.GONE);
                llDownloadnow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(com.downloader.Error error) {


                llUsenow.setVisibility(View.GONE);
                progressbarui.setVisibility(View.GONE);
                llDownloadnow.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Resolves each entry name against destination with getCanonicalPath, which removes ".." and
     * follows links. A name passes if the result starts with the folder path plus a separator, or
     * is the folder itself. With destination /sdcard/F, "a/b.png" gives /sdcard/F/a/b.png and
     * passes, "../x" gives /sdcard/x and returns false, and "." gives /sdcard/F and passes. A file
     * that is not a zip throws, and the caller treats that as a failure.
     */
    private static boolean entriesStayInside(File archive, File destination) throws IOException {
        String base = destination.getCanonicalPath() + File.separator;
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String path = new File(destination, entries.nextElement().getName()).getCanonicalPath();
                if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int playbackState) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean playbackParameters) {

    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only buffering and ready change the overlay: buffering shows it and ready hides it.
        // Other states leave it unchanged.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                flProgress.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                flProgress.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {


    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // An error also hides the overlay, which buffering may have left showing.
        flProgress.setVisibility(View.INVISIBLE);

    }
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the player is released here, onResume always finds none and builds a fresh one
        // at the kept position.
        releasePlayer();
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the release in onPause.
        initPlayer();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values written are those releasePlayer took from the player (it runs in onPause,
        // before this), or those set in initPlaybackState if no player was built.
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", lastWindowIndex);
        outState.putLong("position", lastPosition);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.iv_back, R.id.ll_downloadnow, R.id.ll_usenow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_downloadnow:
                pausePlayer();
                // Playback is paused first; the download URL is videoBaseUrl followed by the
                // item's zip path.
                startDownload(AppConfig.videoBaseUrl + videoInfo.zipFile, llUsenow, llDownloadnow, cvProgress, videoInfo);
                break;
            case R.id.ll_usenow:
                // The item goes on as JSON in the same videoInfo extra, and this screen closes.
                Intent intent = new Intent(this, FavoriteVideoActivity.class);
                intent.putExtra("videoInfo", new Gson().toJson(videoInfo));
                startActivity(intent);
                finish();
                break;


        }
    }


}
