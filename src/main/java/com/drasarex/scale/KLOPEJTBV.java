/*
 * Editor screen that previews a slideshow of the session's selected pictures with looping theme
 * music, under four tabs labelled Theme, Filter, Time and Music. onCreate clears the session's
 * rendered-frame paths and starts FrameRenderService before binding views; initViews then sizes
 * the seekbar and starts a PlaybackController chain on the main Handler, where each tick calls
 * showNextFrame to load the next path from session.savedPaths into the preview. Audio is loaded on
 * a worker thread that stores a DownloadInfo preset in the session, then hands back to the UI
 * thread to build the shared MediaPlayer and resume playback. Speed or music changes go through
 * reloadTheme, which rewinds playback and may restart rendering; Save starts VideoEncodeService
 * and moves on to KLOPECABW.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.CVHDECA.FramesFragment;
import com.drasarex.scale.CVHDECA.ThemesFragment;
import com.drasarex.scale.CVHDECA.DurationFragment;
import com.drasarex.scale.CVHDECA.MusicFragment;
import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;
import com.drasarex.scale.adapter.TabPagerAdapter;
import com.drasarex.scale.video.FrameRenderService;
import com.drasarex.scale.video.VideoEncodeService;
import com.drasarex.scale.storage.FixedSpeedViewPager;
import com.drasarex.scale.model.TagItem;
import com.drasarex.scale.data.DownloadInfo;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;
import com.viddy.photovideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class KLOPEJTBV extends AppCompatActivity {

    private AdView adView;
    /**
     * Selected items from the session; their count minus one, times 30, sets the seekbar maximum,
     * and the same count drives the end-time label.
     */
    private ArrayList<TagItem> frames;
    /**
     * True until AudioLoaderThread has copied the theme music to temp.mp3; later loads in this
     * activity reuse the file already on disk.
     */
    private boolean firstAudioLoad = true;
    /**
     * Next seekbar step to show; it is also used, modulo the rendered-path count, to pick the
     * picture. reset, reloadTheme and a result for request 101 set it back to 0.
     */
    int currentFrame = 0;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    FixedSpeedViewPager viewPager;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    @BindView(R.id.ivFrame)
    ImageView ivFrame;
    @BindView(R.id.playPause)
    ImageView playPause;
    /**
     * Loading overlay: while it is visible, resumeAudio won't start the music and Save only shows
     * a toast.
     */
    @BindView(R.id.ll_FileLoader)
    public LinearLayout llFileLoader;
    @BindView(R.id.videoClickView)
    View videoClickView;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;
    @BindView(R.id.ll_VideoView)
    RelativeLayout llVideoView;
    @BindView(R.id.mainlayout)
    LinearLayout mainlayout;

    /**
     * Glide request manager; showNextFrame replaces it when a frame load throws.
     */
    private com.bumptech.glide.RequestManager imageLoader;
    /**
     * UI-thread player for the current preset; prepareAudio creates it and releases the old one,
     * and onDestroy stops and releases it.
     */
    private MediaPlayer mediaPlayer;
    private MakerApplication session;
    /**
     * Created with the activity on the UI thread, so every posted tick runs on the main looper.
     */
    private Handler handler = new Handler();
    public PlaybackController playbackController = new PlaybackController();
    /**
     * Playback speed from the session; a tick is posted every round(50 × secondsPerFrame) ms, so 4
     * gives 200 ms, and the time labels count 30 steps as one secondsPerFrame.
     */
    private float secondsPerFrame = 4;
    /**
     * While true, showNextFrame leaves the seekbar progress alone.
     */
    boolean userSeeking = false;

    /**
     * Glide's disk cache must be cleared off the main thread, so this runs it on its own thread.
     */
    class CacheClearThread extends Thread {
        public void run() {
            com.bumptech.glide.Glide.get(KLOPEJTBV.this).clearDiskCache();
        }

    }

    /**
     * Shows the loader, empties the rendered paths, rewinds playback, clears Glide's memory and
     * disk caches and deletes the image directory, then reloads or replays audio. Ticks are
     * removed before reset so that no queued tick reads the emptied path list.
     */
    public void resetCache() {
        llFileLoader.setVisibility(View.VISIBLE);
        MakerApplication.isLoading = false;
        session.savedPaths.clear();
        handler.removeCallbacks(playbackController);
        playbackController.reset();
        com.bumptech.glide.Glide.get(this).clearMemory();
        new CacheClearThread().start();
        deleteRecursive(ExportDirectories.imageDir);
        playOrLoadAudio();
    }

    /**
     * Loads a default ad request into the layout's adView; onPause, onResume and onDestroy pass
     * the lifecycle on to it.
     */
    private void initAdView() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    class PlaceholderItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {



    }


    /**
     * Drives preview frames by reposting itself on the main handler; paused is the single flag
     * that ends the chain, and play and pause also start or pause the music and fade the play icon
     * out or in.
     */
    class PlaybackController implements Runnable {

        /**
         * run checks this after each frame, so setting it lets an already queued tick run once
         * more but stops any further reposting.
         */
        boolean paused = false;

        PlaybackController() {

        }

        public boolean isPaused() {
            return paused;
        }

        /**
         * A pending tick is dropped first, so only one run() chain is queued. run() keeps
         * reposting until paused is set.
         */
        public void play() {
            paused = false;
            // resumeAudio does nothing while the loader is still shown; showNextFrame starts the
            // music once the loader hides.
            resumeAudio();
            handler.removeCallbacks(this);
            handler.postDelayed(this, Math.round(50 * secondsPerFrame));
            // Fades the play icon from opaque to clear over 500 ms; HideIconListener then makes it
            // invisible.
            Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
            animation1.setDuration(500);
            animation1.setFillAfter(true);
            animation1.setAnimationListener(new HideIconListener());
            playPause.startAnimation(animation1);
        }

        /**
         * Pauses the music and fades the icon back in; it does not remove the queued tick, which
         * shows one more frame and then stops reposting.
         */
        public void pause() {
            paused = true;
            pauseAudio();
            Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
            animation1.setDuration(500);
            animation1.setFillAfter(true);

            playPause.startAnimation(animation1);
            // Set before the next draw begins the animation, so onAnimationStart still fires and
            // makes the icon visible.
            animation1.setAnimationListener(new ShowIconListener());
        }

        /**
         * Pauses, rewinds to step 0 and rebuilds the player from the current preset, because a
         * stopped MediaPlayer cannot start again without being prepared; with no preset,
         * prepareAudio leaves the stopped player as it is.
         */
        public void reset() {
            pause();
            currentFrame = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            prepareAudio();
            seekbar.setProgress(currentFrame);
        }

        /**
         * One tick: show a step, then queue the next unless paused.
         */
        public void run() {
            showNextFrame();
            if (!paused) {
                handler.postDelayed(this, Math.round(50 * secondsPerFrame));
            }
        }

        /**
         * Shows the icon for the fade-out, then sets it invisible when the fade ends.
         */
        class HideIconListener implements Animation.AnimationListener {
            public void onAnimationStart(Animation animation) {
                playPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                playPause.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * Only makes the icon visible for the fade-in; fillAfter keeps it opaque afterwards.
         */
        class ShowIconListener implements Animation.AnimationListener {
            public void onAnimationStart(Animation animation) {
                playPause.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * Advances one step: past the end it rewinds playback; otherwise, if the step is below the
     * rendered-path count, it loads path currentFrame mod count into the preview, moves the
     * seekbar and updates both time labels. A step at or beyond that count is skipped without
     * advancing, so playback waits until more paths exist.
     */
    private void showNextFrame() {
        try {
            // With 5 pictures the maximum is 120, so the tick after step 120 rewinds to 0, and
            // because reset pauses, playback is left paused there.
            if (currentFrame >= seekbar.getMax()) {
                currentFrame = 0;
                playbackController.reset();
                return;
            }
            // the first rendered frame hides the loader and starts the music
            if (currentFrame > 0 && llFileLoader.getVisibility() == View.VISIBLE) {
                llFileLoader.setVisibility(View.GONE);
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            }
            // The current step is shown only when it is below the rendered count; with no paths
            // the branch is skipped, so the modulo below never divides by zero.
            seekbar.setSecondaryProgress(session.savedPaths.size());
            if (seekbar.getProgress() < seekbar.getSecondaryProgress()) {
                // Keeps the index inside the path list in case currentFrame has moved past the
                // shown progress.
                currentFrame = currentFrame % session.savedPaths.size();
                com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = imageLoader.load(session.savedPaths.get(currentFrame)).asBitmap();
                // A signature built from the current time gives every load a new cache key, so a
                // file rewritten under the same path is read again rather than served from cache.
                requestBuilder.signature(new com.bumptech.glide.signature.MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                // A half-size thumbnail is shown first while the full bitmap loads.
                requestBuilder.thumbnail(0.5f);
                requestBuilder.into(new PreviewFrameTarget());
                currentFrame++;
                if (!userSeeking) {
                    seekbar.setProgress(currentFrame);
                }
                // 30 seekbar steps per picture
                int startSeconds = (int) ((((float) currentFrame) / 30.0f) * secondsPerFrame);
                startTime.setText(String.format("%02d:%02d", (startSeconds / 60), (startSeconds % 60)));
                // Total is (pictures − 1) × secondsPerFrame; 5 pictures at 4 s give 16 s, shown as
                // 00:16.
                int endSeconds = (int) (((float) (frames.size() - 1)) * secondsPerFrame);
                endTime.setText(String.format("%02d:%02d", (endSeconds / 60), (endSeconds % 60)));
            }
        } catch (Exception e12) {
            // Any exception drops this step without advancing and swaps in a new request manager
            // for the following ticks.
            imageLoader = com.bumptech.glide.Glide.with(this);
        }
    }

    /**
     * Puts each loaded bitmap into the preview; the default SimpleTarget asks Glide for the
     * original size.
     */
    class PreviewFrameTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> iGlideAnimation) {
            ivPreview.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs once from onCreate after binding: sets up the ad, title, Save button, tabs and pager,
     * reads speed and selected items from the session to size the seekbar and end time, then
     * starts audio and playback. An empty selection shows a toast and finishes the activity.
     */
    private void initViews() {
        initAdView();
        txtTitle.setText("Editor");
        txtTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtNext.setText("Save");
        // Save shrinks to 80% when pressed, taking 50 ms each way.
        com.thekhaeng.pushdownanim.PushDownAnim animator = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(txtNext);
        animator.setScale(0.8f);
        animator.setDurationPush(50L);
        animator.setDurationRelease(50L);
        animator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loader stays visible until a step past 0 is shown, so Save is refused until
                // then.
                if (llFileLoader.getVisibility() == View.VISIBLE) {
                    Toast.makeText(session, "Theme Applying...", Toast.LENGTH_SHORT).show();
                } else {
                    // Starts encoding, opens KLOPECABW with CLEAR_TOP and closes this editor.
                    startService(new Intent(KLOPEJTBV.this, VideoEncodeService.class));
                    Intent intent = new Intent(session, KLOPECABW.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.pager);
        // With swiping off, pages change only through tab selection.
        viewPager.setPagingEnabled(false);
        setupPagerAdapter(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so setupTabs has to run
        // after it to dress the four tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        imageLoader = com.bumptech.glide.Glide.with(this);
        secondsPerFrame = session.getZoom();
        frames = session.getSelectedItems();
        // 5 selected pictures give a maximum of 120 steps.
        seekbar.setMax((frames.size() - 1) * 30);
        int mtime = (int) (((float) (frames.size() - 1)) * secondsPerFrame);
        endTime.setText(String.format("%02d:%02d", (mtime / 60), (mtime % 60)));
        if (session.getSelectedItems().size() > 0) {
            // Shows the first selected picture until the first rendered frame arrives.
            imageLoader.load(session.getSelectedItems().get(0).imagePath).into(ivPreview);
        } else {
            Toast.makeText(this, "Reload Application", Toast.LENGTH_LONG).show();
            finish();
        }

        // If the music is loaded on a worker thread, that thread calls play again when it is done;
        // play drops any pending tick, so only one chain runs.
        playOrLoadAudio();
        playbackController.play();
    }

    /**
     * Copies the theme's raw music to temp.mp3 in the audio directory once per activity, measures
     * its duration with a short-lived player, and stores path and duration as the session's
     * current preset; whether or not that succeeds, it then posts PlaybackStarter to the UI
     * thread.
     */
    class AudioLoaderThread extends Thread {

        /**
         * On preparation, would copy the player's duration into the given info and stop the
         * player.
         */
        class DurationListener implements MediaPlayer.OnPreparedListener {
            private final DownloadInfo info;

            DurationListener(DownloadInfo downloadInfo) {
                info = downloadInfo;
            }

            public void onPrepared(MediaPlayer mediaPlayer) {
                info.duration = mediaPlayer.getDuration();
                mediaPlayer.stop();
            }
        }

        /**
         * Runs on the UI thread so that the activity's player is built and played there, from the
         * preset the worker has just saved.
         */
        class PlaybackStarter implements Runnable {
            public void run() {
                prepareAudio();
                playbackController.play();
            }
        }

        public void run() {
            FrameShape shape = session.frameShape;
            InputStream audioRawResource;
            try {
                if (!ExportDirectories.audioDir.exists()) {
                    ExportDirectories.audioDir.mkdirs();
                }
                // The same file name is used every time, so each copy replaces the last one.
                File output = new File(ExportDirectories.audioDir, "temp.mp3");
                // copy the theme's raw music to a file only once
                if (firstAudioLoad) {
                    if (output.exists()) {
                        ExportDirectories.deleteFile(output);
                    }
                    audioRawResource = KLOPEJTBV.this.getResources().openRawResource(shape.getMusicResId());
                    FileOutputStream fos = new FileOutputStream(output);
                    // Copies in 1 KB chunks until read returns 0 or −1.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = audioRawResource.read(bArr);
                        if (read <= 0) {
                            break;
                        }
                        fos.write(bArr, 0, read);
                    }
                    fos.close();
                    audioRawResource.close();
                    // Set only after a complete copy, so a copy that throws is tried again on the
                    // next load.
                    firstAudioLoad = false;
                }
                // A player of this thread's own, only to read the duration: the UI thread's player
                // is made by prepareAudio.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(output.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(25.0f, 25.0f);
                mediaPlayer.prepare();
                DownloadInfo info = new DownloadInfo();
                info.path = output.getAbsolutePath();
                // prepare() above has already finished, so the listener below never fires.
                info.duration = mediaPlayer.getDuration();
                mediaPlayer.setOnPreparedListener(new DurationListener(info));
                // Only the duration is needed, so this player is released at once without playing.
                mediaPlayer.release();
                // Saved before PlaybackStarter is posted, so its prepareAudio finds this preset.
                session.setCurrentPreset(info);
            } catch (Exception e15) {
                // A failure is only logged; playback still starts with whatever preset the session
                // already had.
                Log.d("HDEJTBV", "run: " + e15);
            }
            runOnUiThread(new PlaybackStarter());
        }
    }

    /**
     * When isDirty is set (onActivityResult sets it for request 101), the current preset is kept
     * and playback just resumes; otherwise the theme music is loaded again in the background.
     */
    public void playOrLoadAudio() {
        if (session.isDirty) {
            playbackController.play();
        } else {
            new AudioLoaderThread().start();
        }
    }

    /**
     * Builds a looping player for the session's current preset without starting it; showNextFrame
     * or resumeAudio starts it later. With no preset, the existing player is kept.
     */
    private void prepareAudio() {
        DownloadInfo preset = session.getCurrentPreset();
        if (preset != null) {
            // The old player is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(preset.path));
            mediaPlayer.setLooping(true);
        }
    }

    /**
     * Checks isPlaying so that a stopped or never-started player is not paused, which MediaPlayer
     * treats as an invalid state.
     */
    private void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * The music waits while the loader is visible; once it hides, showNextFrame starts it.
     */
    private void resumeAudio() {
        if (llFileLoader.getVisibility() != View.VISIBLE && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Called after a speed or music change: rewinds playback, restarts frame rendering with the
     * current theme when needed, resizes the seekbar and end time from the session, and plays
     * again.
     */
    private void reloadTheme() {
        playbackController.reset();
        // restart frame rendering unless it is still running
        if (FrameRenderService.finished || !MakerApplication.isServiceRunning(session, FrameRenderService.class)) {
            MakerApplication.isLoading = false;
            session.savedPaths.clear();
            session.maxSelectable = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), FrameRenderService.class);
            intent.putExtra("selected_theme", session.getCurrentTheme());
            startService(intent);
        }
        // reset has already zeroed these; they are set again before the new maximum.
        currentFrame = 0;
        seekbar.setProgress(currentFrame);
        frames = session.getSelectedItems();

        // Uses the speed just stored by applySpeed; 5 pictures at 2 s give 8 s.
        int mtime = (int) (((float) (frames.size() - 1)) * secondsPerFrame);
        seekbar.setMax((session.getSelectedItems().size() - 1) * 30);
        endTime.setText(String.format("%02d:%02d", (mtime / 60), (mtime % 60)));
        playbackController.play();
    }

    /**
     * Gives each of the four tabs an icon-and-label view; the tabs must already exist, so this
     * runs after setupWithViewPager.
     */
    private void setupTabs() {
        View inflate = getLayoutInflater().inflate(R.layout.custom_wwww, null);
        inflate.findViewById(R.id.icon).setBackgroundResource(R.drawable.menu_anim);
        ((TextView) inflate.findViewById(R.id.text)).setText("Theme");
        tabLayout.getTabAt(0).setCustomView(inflate);

        inflate = getLayoutInflater().inflate(R.layout.custom_wwww, null);
        inflate.findViewById(R.id.icon).setBackgroundResource(R.drawable.menu_frame);
        ((TextView) inflate.findViewById(R.id.text)).setText("Filter");
        tabLayout.getTabAt(1).setCustomView(inflate);

        inflate = getLayoutInflater().inflate(R.layout.custom_wwww, null);
        inflate.findViewById(R.id.icon).setBackgroundResource(R.drawable.menu_time);
        ((TextView) inflate.findViewById(R.id.text)).setText("Time");
        tabLayout.getTabAt(2).setCustomView(inflate);

        inflate = getLayoutInflater().inflate(R.layout.custom_wwww, null);
        inflate.findViewById(R.id.icon).setBackgroundResource(R.drawable.menu_addsong);
        ((TextView) inflate.findViewById(R.id.text)).setText("Music");
        tabLayout.getTabAt(3).setCustomView(inflate);


    }

    /**
     * The order of pages here fixes tab indices 0 to 3, which setupTabs relies on.
     */
    private void setupPagerAdapter(androidx.viewpager.widget.ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ThemesFragment(), "Theme");
        adapter.addFragment(new FramesFragment(), "Filter");
        adapter.addFragment(new DurationFragment(), "Time");
        adapter.addFragment(new MusicFragment(), "Music");
        pager.setAdapter(adapter);
    }

    /**
     * Exit deletes the whole work directory, recreates it empty and closes with no transition;
     * Cancel only dismisses.
     */
    private void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        final View inflate = getLayoutInflater().inflate(R.layout.ddddd_cccc, null);
        builder.setView(inflate);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        TextView txtCancel = inflate.findViewById(R.id.txt_cancel);
        TextView txtExit = inflate.findViewById(R.id.txt_exit);
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecursive(ExportDirectories.workDir);
                if (!ExportDirectories.workDir.exists()) {
                    ExportDirectories.workDir.mkdirs();
                }
                dialog.dismiss();
                finish();
                // Right after finish, this suppresses the closing animation.
                overridePendingTransition(0, 0);

            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Tapping the video area toggles playback.
     */
    @OnClick(R.id.videoClickView)
    public void onViewClicked() {
        if (playbackController.isPaused()) {
            playbackController.play();
        } else {
            playbackController.pause();
        }
    }


    /**
     * Glide treats the int as a resource id for the overlay; -1 loads nothing and leaves the old
     * overlay, but the index is stored in the session in every case.
     */
    public void applyFrame(int index) {
        if (index != -1) {
            imageLoader.load(index).into(ivFrame);
        }


        session.setSelectedIndex(index);
    }

    /**
     * Stores the new speed both here and in the session, then reloads; any exception is only
     * printed.
     */
    public void applySpeed(float speed) {
        try {
            this.secondsPerFrame = speed;
            session.setZoom(speed);
            reloadTheme();
        } catch (Exception e14) {
            e14.printStackTrace();
        }
    }

    /**
     * Request 101 marks the session dirty and rewinds the step; request 100 with RESULT_OK reads
     * the chosen track from the "url" extra, measures it with a short-lived player, makes it the
     * current preset and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            session.isDirty = true;
            currentFrame = 0;
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            DownloadInfo track = new DownloadInfo();
            track.path = data.getStringExtra("url");
            MediaPlayer probe = MediaPlayer.create(this, Uri.parse(track.path));
            track.duration = probe.getDuration();
            probe.release();
            session.setCurrentPreset(track);

            try {
                reloadTheme();
            } catch (Exception e101) {
                e101.printStackTrace();
            }
        }
    }

    /**
     * Back opens the exit dialog instead of closing at once.
     */
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Rendering is restarted before super.onCreate and the layout, with the path list emptied
     * first so the preview starts from no frames.
     */
    protected void onCreate(Bundle savedInstanceState) {
        session = MakerApplication.getInstance();

        Intent startFrameRenderService;
        session.savedPaths.clear();
        MakerApplication.isLoading = false;
        startFrameRenderService = new Intent(getApplicationContext(), FrameRenderService.class);
        startFrameRenderService.putExtra("selected_theme", session.getCurrentTheme());
        this.startService(startFrameRenderService);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vvvvv);
        // Binding has to come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Pausing pauses the music and lets the tick chain end after its next run.
     */
    protected void onPause() {
        super.onPause();
        playbackController.pause();
        if (adView != null) {
            adView.pause();
        }
    }

    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The left icon acts as back and opens the exit dialog.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        if (view.getId() != R.id.iv_left) return;
        onBackPressed();
    }


}
