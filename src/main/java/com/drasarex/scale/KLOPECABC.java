/*
 * Loads the music categories on create and on every swipe-to-refresh. On success, showCategories
 * builds a chip list and a song list over the same category list, and the selected chip sets which
 * category the song adapter shows. Song actions reach this screen through TextListener. Download
 * writes id + ".mp3" into the sound folder, preview plays that file, and "use" returns its path. A
 * result from the trim screen is passed straight back to this screen's caller. One preview player
 * at a time is kept in previewPlayer/previewId, and it is released on pause, on destroy and before
 * returning a song.
 */
package com.drasarex.scale;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.drasarex.scale.adapter.ChipAdapter;
import com.drasarex.scale.adapter.SoundListAdapter;
import com.drasarex.scale.data.theme.CategoryItem;
import com.drasarex.scale.data.theme.CategoryResponse;
import com.drasarex.scale.listener.PositionListener;
import com.drasarex.scale.listener.TextListener;
import com.drasarex.scale.network.AltApiClient;
import com.drasarex.scale.network.MusicApi;
import com.drasarex.scale.AppConfig;
import com.viddy.photovideomaker.R;

import java.io.File;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Online music: the content server's music categories as chips and the chosen category's songs.
 * A tapped song downloads into AppConfig.soundFolder as id + ".mp3"; "use" returns that file's path
 * as the "url" extra with RESULT_OK, like the trim screen, which the local-music button opens.
 */
public class KLOPECABC extends BaseActivity {
    RecyclerView rvCategory;
    RecyclerView rvSong;
    LinearLayout llData;
    TextView txtMusic;
    LinearLayout llNoInternet;
    ImageView ivLeft;
    TextView txtTitle;
    ImageView ivRight;
    Toolbar toolbar;
    TextView txtLocalMusic;
    SwipeRefreshLayout swipetorefresh;
    ImageView imgError;
    TextView txtErrorTitle;
    TextView txtErrorInfo;

    /**
     * Holds the category request's subscription, which onDestroy disposes so that a late response
     * does not reach this finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The chip adapter and the song adapter are both handed this same list; the song adapter shows
     * the entry at its categoryIndex.
     */
    private List<CategoryItem> categories;
    private SoundListAdapter soundAdapter;
    private ProgressDialog downloadDialog;
    /**
     * previewPlayer and previewId are set together and cleared together. previewId is non-null
     * only while a player exists.
     */
    private MediaPlayer previewPlayer;
    private String previewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);
        ButterKnife.bind(this);
        txtTitle.setText("Music");

        swipetorefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMusic();
            }
        });
        // First load. Later loads come only from swipe-to-refresh.
        loadMusic();
    }

    private File getSoundFolder() {
        // Download, preview and return all build the song's file from this one folder, so they
        // agree on the path id + ".mp3".
        return new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.soundFolder);
    }

    private void showNoInternet() {
        swipetorefresh.setRefreshing(false);
        llData.setVisibility(View.GONE);
        llNoInternet.setVisibility(View.VISIBLE);
    }

    private void loadMusic() {
        // With no connection the request is not made: the spinner stops and the no-internet view
        // replaces the data.
        if (!isConnected()) {
            showNoInternet();
            return;
        }
        swipetorefresh.setRefreshing(true);
        // The request runs on an io thread and is observed on the main thread, because every
        // callback touches views.
        AltApiClient.getClient().createService(MusicApi.class).fetchMusicCategories(AppConfig.songToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CategoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CategoryResponse response) {
                        // onNext only fills the lists; the spinner is stopped by onComplete or
                        // onError.
                        showCategories(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipetorefresh.setRefreshing(false);
                        Toast.makeText(KLOPECABC.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        swipetorefresh.setRefreshing(false);
                    }
                });
    }

    private void showCategories(List<CategoryItem> data) {
        // A null or empty result shows a toast and leaves the current lists and views as they
        // were.
        if (data == null || data.isEmpty()) {
            Toast.makeText(this, "No Music Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        categories = data;
        llNoInternet.setVisibility(View.GONE);
        llData.setVisibility(View.VISIBLE);
        // The first chip starts selected, which matches the category index 0 given to the song
        // adapter below.
        categories.get(0).selected = true;

        rvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvCategory.setAdapter(new ChipAdapter(this, categories, new PositionListener() {
            @Override
            public void onPositionChanged(int position) {
                // soundAdapter is assigned later in this same method, before any chip can be
                // tapped, so it is set by the time this listener runs.
                soundAdapter.categoryIndex = position;
                soundAdapter.notifyDataSetChanged();
            }
        }));

        soundAdapter = new SoundListAdapter(this, categories, 0, new TextListener() {
            @Override
            public void onUseSong(String id) {
                returnSong(id);
            }

            @Override
            public void onPreviewSong(String id) {
                togglePreview(id);
            }

            @Override
            public void onDownloadSong(String url, String id, TextView useView) {
                downloadSong(url, id, useView);
            }
        });
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        rvSong.setAdapter(soundAdapter);
    }

    private void downloadSong(String url, String id, final TextView useView) {
        File folder = getSoundFolder();
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setMessage("Downloading...");
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setMax(100);
        // The dialog cannot be cancelled by the user; only completion or an error dismisses it.
        downloadDialog.setCancelable(false);
        downloadDialog.show();

        PRDownloader.download(url, folder.getPath(), id + ".mp3").build()
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // When the total size is unknown (0 or less), the bar is left as it is,
                        // which avoids dividing by zero.
                        if (progress.totalBytes > 0) {
                            // Multiplying before dividing keeps the percentage in long arithmetic.
                            // Example: 512 of 2048 bytes gives 51200 / 2048 = 25, whereas 512 /
                            // 2048 * 100 would be 0.
                            downloadDialog.setProgress((int) (progress.currentBytes * 100 / progress.totalBytes));
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadDialog.dismiss();
                        // The "use" view appears only once the file is fully written.
                        useView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Error error) {
                        downloadDialog.dismiss();
                        Toast.makeText(KLOPECABC.this, "Download failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Plays a downloaded song; tapping the song that plays stops it.
     */
    private void togglePreview(String id) {
        // same is computed before stopPreview, because stopPreview clears previewId. Tapping the
        // playing song therefore only stops it, and any other song replaces it.
        boolean same = id.equals(previewId);
        stopPreview();
        if (!same) {
            // MediaPlayer.create returns null when the file cannot be opened, for example when it
            // was never downloaded. Nothing plays then, and previewId stays null.
            previewPlayer = MediaPlayer.create(this, Uri.fromFile(new File(getSoundFolder(), id + ".mp3")));
            if (previewPlayer != null) {
                previewId = id;
                previewPlayer.start();
            }
        }
    }

    private void stopPreview() {
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
        previewId = null;
    }

    private void returnSong(String id) {
        stopPreview();
        // The launching intent is reused as the result, with the absolute file path added as
        // "url".
        Intent intent = getIntent();
        intent.putExtra("url", new File(getSoundFolder(), id + ".mp3").getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.txt_localMusic:
                // Request code 100 is matched in onActivityResult below.
                startActivityForResult(new Intent(this, TrimMusicActivity.class), 100);
                break;
        }
    }

    /**
     * A song trimmed on the local-music screen goes straight back to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the trim screen is cancelled or returns no data, this screen stays open.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; it does not resume on return.
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a category request that is still in flight. stopPreview then frees the
        // player.
        disposables.dispose();
        stopPreview();
    }
}
