/*
 * Lists the device's MP3 music, lets the user pick a time range of one track and returns that
 * range as a new file. On create a background task queries the media store and fills the list.
 * Tapping a row opens a dialog with its own MediaPlayer, a range seek bar, and play and select
 * buttons. The seek bar writes the static range fields that the play listener and its watcher
 * thread read; when playback passes the range end, the watcher jumps to the track's last
 * millisecond, so the completion listener resets the button and rewinds. Select copies the byte
 * span proportional to the range into a temp file and finishes with its path in the "url" extra.
 */
package com.drasarex.scale;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.storage.MusicListAdapter;
import com.drasarex.scale.data.DownloadInfo;
import com.drasarex.scale.listener.ResultListener;
import com.drasarex.scale.StoragePaths.ExportStorage;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.viddy.photovideomaker.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TrimMusicActivity extends BaseActivity {

    /**
     * Selected range in milliseconds, set by the seek bar listener. These fields are static so
     * PlayClickListener and PlaybackWatcher can read them without an activity reference; the
     * values also outlive a dialog and stay until the next seek bar change.
     */
    static long rangeStart;
    static long rangeEnd;
    /**
     * Range start that was last sought to. It is -1 before any change, so the first seek bar
     * report always seeks to the start. valueChanged uses it to tell which thumb moved.
     */
    static long lastSeekPosition = -1;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    /**
     * Player of the currently open trim dialog, read directly by PlayClickListener and
     * PlaybackWatcher. It is null until the first dialog opens.
     */
    MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, saved by onPause for onResume.
     */
    int pausedPosition;
    /**
     * Set when onPause stopped playback, so onResume restarts only that: not a player the user
     * paused, nor the reset player of a closed dialog.
     */
    boolean resumePlayback;
    /**
     * The play button listener whose playback runs with a PlaybackWatcher, so onResume can start
     * the watcher again; null for the playback that the dialog starts when shown.
     */
    PlayClickListener watchingListener;
    private MusicListAdapter musicAdapter;
    /**
     * Replaced as a whole by MusicLoadTask off the main thread and read in its onPostExecute.
     */
    private ArrayList<DownloadInfo> musicList = new ArrayList<>();
    private AdView adView;
    private Dialog loadingDialog;
    /**
     * File of the track in the open dialog. Its byte length scales the range, and the select
     * button copies from it.
     */
    File sourceFile;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * ButterKnife.bind must run before initScreen, which writes to txtTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lllll);
        ButterKnife.bind(this);

        initScreen();


    }

    private void loadAd() {

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);


    }

    /**
     * Runs on the MusicLoadTask background thread. It asks the media store for entries flagged as
     * music and keeps those whose file path passes isMp3. Each result carries the path, the
     * duration in milliseconds and the display name column as its title, in cursor order.
     */
    private ArrayList<DownloadInfo> queryMp3Files() {
        ArrayList<DownloadInfo> mp3Files = new ArrayList<>();
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION
                },
                MediaStore.Audio.Media.IS_MUSIC + " != 0",
                null,
                null
        );

        int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int displayNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
        int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);

        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);
            if (isMp3(path)) {
                DownloadInfo info = new DownloadInfo();
                cursor.getLong(idColumn);
                cursor.getString(titleColumn);
                info.path = path;
                info.duration = cursor.getLong(durationColumn);
                info.title = cursor.getString(displayNameColumn);
                mp3Files.add(info);
            }
        }
        cursor.close();

        return mp3Files;
    }

    /**
     * createLoadingDialog must run before the task starts, because the task's onPreExecute shows
     * that dialog.
     */
    private void initScreen() {
        loadAd();
        txtTitle.setText("My Music");

        createLoadingDialog();
        new MusicLoadTask().execute();


    }


    /**
     * Matches only the exact suffixes .mp3 and .MP3, so a path ending in .Mp3 is rejected; a null
     * or empty path returns false.
     */
    private boolean isMp3(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.endsWith(".mp3") || path.endsWith(".MP3");
    }

    /**
     * Builds and shows the trim dialog for one list entry. The player is prepared synchronously
     * before any listener is wired. If setDataSource or prepare throws, a toast appears and no
     * dialog is shown.
     */
    private void showTrimDialog(DownloadInfo plist) {

        String title = plist.title;
        Uri path = Uri.parse(plist.path);
        long duration = plist.duration;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(true);

        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_vgvhvj, null);
        alertDialogBuilder.setView(view);
        ImageView playPauseBtn = view.findViewById(R.id.imageViewPlayPauseSelectSection);
        TextView durationTv = view.findViewById(R.id.textViewDurationSelectSection);
        TextView selectBtn = view.findViewById(R.id.buttonSelectSection);
        CrystalRangeSeekbar rangeSeekBar = view.findViewById(R.id.rangeSeekbar);
        // The dialog is created before the listeners are set so the select button can dismiss it,
        // but it is shown only at the end, once everything is attached.
        AlertDialog alertDialog = alertDialogBuilder.create();

        durationTv.setText(formatDuration(duration));

        sourceFile = new File(path.toString());
        // Byte length of the track, used as the scale for turning milliseconds into file offsets.
        long size = sourceFile.length();


        // Seek bar values are milliseconds, from 0 up to the stored duration.
        rangeSeekBar.setGap(0F);
        rangeSeekBar.setMaxValue(duration);

        // A new player is made for each dialog and reset when the dialog is dismissed.
        // The last dialog's player is released here, the current one at destroy.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // Fires at the natural end of the track, and also right after PlaybackWatcher jumps to
        // duration - 1 at the range end. It restores the play icon and rewinds to the range start.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseBtn.setImageResource(R.drawable.icon_play);
                mediaPlayer.seekTo((int) rangeStart);
            }
        });

        AudioLoaderThread audioLoaderThread = new AudioLoaderThread();

        try {
            mediaPlayer.setDataSource(this, path);

            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "This song cannot be played", Toast.LENGTH_SHORT).show();
            return;
        }

        audioLoaderThread.start();

        // No thread is passed. Stopping at the range end comes from the PlaybackWatcher that the
        // listener starts on each play.
        playPauseBtn.setOnClickListener(new PlayClickListener(this, playPauseBtn, duration, null));


        // Gives the select button a press animation that scales to 0.8 over 50 ms each way; its
        // click listener is set through the animation helper.
        PushDownAnim pushDownSelect = PushDownAnim.setPushDownAnimTo(selectBtn);
        pushDownSelect.setScale(0.8f);
        pushDownSelect.setDurationPush(50);
        pushDownSelect.setDurationRelease(50);
        pushDownSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Range bounds in milliseconds become byte offsets by proportion. For example, a
                // 30000 to 60000 range of a 120000 ms track of 4,800,000 bytes copies bytes
                // 1,200,000 to 2,400,000, so dataLength is 1,200,000.
                long startTime = scaleTime(rangeStart, duration, size);
                long endTime = scaleTime(rangeEnd, duration, size);
                long dataLength = endTime - startTime;

                // Any I/O failure below shows a toast and leaves the dialog open for another try.
                try {
                    String destinationPath = getTempFilePath(title);
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
                    bis.skip(startTime);

                    File dest = new File(destinationPath);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dest));

                    while (dataLength-- > 0)
                        bos.write(bis.read());

                    bis.close();
                    bos.close();

                    // Dismissing triggers onDismiss, which pauses and resets the player.
                    alertDialog.dismiss();

                    // The result reuses the activity's launching intent and carries the copied
                    // file's absolute path under "url".
                    Intent intent = getIntent();
                    intent.putExtra("url", dest.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(TrimMusicActivity.this, "The section could not be saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(TrimMusicActivity.this, "The section could not be saved", Toast.LENGTH_SHORT).show();
                }

            }
        });


        rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts unbox the reported Numbers, so the seek bar must report Long values.
                rangeStart = (long) minValue;
                rangeEnd = (long) maxValue;
                // If the start changed, the preview jumps to it. Otherwise the end thumb moved,
                // and the preview jumps to 5000 ms before the new end: with a range of 10000 to
                // 40000, dragging the end to 45000 seeks to 40000.
                if (lastSeekPosition != rangeStart) {
                    mediaPlayer.seekTo((int) rangeStart);
                    lastSeekPosition = rangeStart;
                } else {
                    mediaPlayer.seekTo((int) rangeEnd - 5000);
                }
            }
        });


        // duration / 1000 truncates, so only tracks of 31000 ms or more take this branch; a 30999
        // ms track gets steps of 100. Longer tracks start with a 30000 ms start value and a 30000
        // ms gap, applied together by apply().
        if ((duration / 1000) > 30) {
            rangeSeekBar.setMaxStartValue(30 * 1000F);
            rangeSeekBar.setGap(30 * 1000F);
            rangeSeekBar.apply();
        } else {
            rangeSeekBar.setSteps(100F);
        }


        // reset moves the player to idle, so isPlaying stays false afterwards. That ends a running
        // PlaybackWatcher loop and keeps onPause from marking the player for resume. Only a new
        // dialog, which makes a fresh player, prepares one again.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // when the dialog is dismissed the player is stopped to free up system resources
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.reset();

            }

        });


        // The preview starts from 0 as soon as the dialog appears. watchingListener is cleared so
        // onResume does not start a watcher for an earlier listener, which means this playback has
        // no range-end stop.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    watchingListener = null;
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }

            }
        });
        alertDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Every trim is written to the same temp.mp3 in the export output directory, so a new trim
     * overwrites the previous file.
     */
    String getTempFilePath(String url) {
        return new File(ExportStorage.ExportDirectories.outputDir, "temp.mp3").getAbsolutePath();
    }

    /**
     * Multiplies before dividing to keep integer precision. A duration of 0 (none stored) maps
     * every time to 0.
     */
    long scaleTime(long time, long duration, long size) {
        if (duration == 0)
            return 0;
        // Example: 45000 ms of a 180000 ms track of 3,600,000 bytes gives 45000 * 3600000 / 180000
        // = 900,000.
        return ((time * size) / duration);
    }

    /**
     * Turns milliseconds into mm:ss, with each part zero-padded to two digits. 125000 gives 02:05.
     * Minutes are not wrapped into hours, so 3900000 gives 65:00.
     */
    public String formatDuration(long duration) {

        if (duration == 0) {
            return "00:00";
        } else {
            long seconds = (duration / 1000) % 60;
            long minutes = (duration / 1000) / 60;
            String stringMinutes = "" + minutes;
            String stringSeconds = "" + seconds;

            if (minutes < 10) {
                stringMinutes = "0" + minutes;
            }
            if (seconds < 10) {
                stringSeconds = "0" + seconds;
            }
            return stringMinutes + ":" + stringSeconds;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing. onResume restarts only a player that this
        // pause stopped, seeking to pausedPosition.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedPosition = mediaPlayer.getCurrentPosition();
            resumePlayback = true;
        }
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePlayback) {
            resumePlayback = false;
            mediaPlayer.seekTo(pausedPosition);
            mediaPlayer.start();
            // The pause ended the range watcher, so it starts again with the playback.
            if (watchingListener != null)
                new Thread(new PlaybackWatcher(watchingListener)).start();
        }
        if (adView != null)
            adView.resume();
    }

    /**
     * Bound to iv_left through the view binding, which debounces clicks; it behaves the same as
     * pressing back.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }


    public class AudioLoaderThread extends Thread {
        @Override
        public void run() {

            super.run();
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(sourceFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            int length = (int) sourceFile.length();
            int[] byteArrayAudio = new int[length];
            for (int i = 0; i < length; i++) {
                try {
                    byteArrayAudio[i] = bis.read();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The dialog cannot be cancelled, so back cannot close it while the music list loads. Its
     * transparent window background leaves only the inflated layout visible.
     */
    public void createLoadingDialog() {
        loadingDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dddd_uiytr, null);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        if (loadingDialog.getWindow() != null)
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Loads the music list off the main thread. onPreExecute and onPostExecute run on the main
     * thread, so the loading dialog and the RecyclerView are touched only there. The loading
     * dialog is dismissed whether or not any music was found.
     */
    public class MusicLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            musicList = queryMp3Files();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (musicList != null && musicList.size() > 0) {
                // A tap on a row hands its entry to showTrimDialog through the ResultListener.
                musicAdapter = new MusicListAdapter(TrimMusicActivity.this, musicList, new ResultListener() {
                    @Override
                    public void onResult(DownloadInfo result) {
                        showTrimDialog(result);
                    }
                });

                rvMusic.setLayoutManager(new LinearLayoutManager(TrimMusicActivity.this));
                rvMusic.setItemAnimator(new DefaultItemAnimator());
                rvMusic.setAdapter(musicAdapter);
                musicAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(TrimMusicActivity.this, "No Music Found!", Toast.LENGTH_LONG).show();
            }

            loadingDialog.dismiss();
        }
    }

}
