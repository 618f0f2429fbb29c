/*
 * Plays a finished video whose path arrives in the "url" extra and offers ways to share it. On
 * create, the application-wide selection is cleared, the file is handed to the media scanner, and
 * the JZVideoPlayer view is set up with a Glide thumbnail and started. Each share button stores a
 * target number. showAdThenShare then either shows a loaded interstitial and shares when it
 * closes, or shares at once. shareByTarget turns the number into an ACTION_SEND intent with a
 * FileProvider uri for the file.
 */
package com.drasarex.scale;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.google.android.gms.ads.AdView;
import com.viddy.photovideomaker.R;

import java.io.File;

public class VideoPlayerActivity extends BaseActivity {
    private MakerApplication clipManager;
    @BindView(R.id.img_fa)
    ImageView imgFa;
    @BindView(R.id.img_insta)
    ImageView imgInsta;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_wa)
    ImageView imgWa;
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * File named by the "url" extra. It stays null when no extra was given, and every share method
     * builds its uri from it.
     */
    private File videoFile;
    private AdView adView;
    /**
     * Which share runs after the ad: 1 to 3 are single-app shares and 4 is the open chooser.
     * onViewClicked sets it before showAdThenShare, and shareByTarget reads it later.
     */
    private int shareTarget = 1;

    /**
     * The player gets the back press first; when backPress() returns true, the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ssss);
        // ButterKnife.bind must run before initVideo, which uses txtTitle and videoplayer.
        ButterKnife.bind(this);

        initVideo();

    }

    private void loadAd() {
        adView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private void initVideo() {
        loadAd();
        txtTitle.setText("My Video");
        // Empties the application's shared selectedItems each time this screen is created.
        clipManager = MakerApplication.getInstance();
        clipManager.selectedItems.clear();
        // Without the extra, the player is never set up and videoFile stays null.
        if (getIntent().getStringExtra("url") != null) {
            String urlVideo = getIntent().getStringExtra("url");
            videoFile = new File(urlVideo);
            if (urlVideo != null) {
                scanMediaFile(this, urlVideo);
            }
            videoplayer.setUp(getIntent().getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
            com.bumptech.glide.Glide.with(this).load(Uri.fromFile(videoFile)).into(videoplayer.thumbImageView);
            JZVideoPlayerStandard.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            videoplayer.startVideo();

        }
    }

    /**
     * Hands the path to the media scanner so the file gets indexed; the completion callback does
     * nothing.
     */
    private void scanMediaFile(Context context, String file) {
        MediaScannerConnection.scanFile(context, new String[]{file}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String str, Uri uri) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All JZVideoPlayer playback is released here, and onResume does not restart it.
        JZVideoPlayer.releaseAllVideos();
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
    }

    @OnClick({R.id.img_wa, R.id.img_fa, R.id.img_insta, R.id.img_more, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_wa:
                shareTarget = 1;
                showAdThenShare();
                break;
            case R.id.img_fa:
                shareTarget = 2;
                showAdThenShare();
                break;
            case R.id.img_insta:
                shareTarget = 3;
                showAdThenShare();
                break;
            case R.id.img_more:
                shareTarget = 4;
                showAdThenShare();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * If the ad check passes, the ad is shown and sharing waits for onAdClosed(). Otherwise
     * sharing happens at once.
     */
    private void showAdThenShare() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is attached after show() and replaced on every press. Only onAdClosed
            // acts: it shares with the current target and loads the next ad, so a later press can
            // find one loaded.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    shareByTarget();
                    // Load a new ad
                    interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
        } else {
            shareByTarget();
        }
    }

    private void shareByTarget() {
        // Values other than 1 to 4 do nothing.
        switch (shareTarget) {
            case 1:
                shareToWhatsapp();
                break;
            case 2:
                shareToFacebook();
                break;
            case 3:
                shareToInstagram();
                break;
            case 4:
                shareToAll();
                break;
        }
    }


    /**
     * Restricted to one package with no chooser, so a missing app shows up as an exception from
     * startActivity. Any exception, including one from getUriForFile, shows the install toast.
     */
    private void shareToInstagram() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.instagram.android");
            share.setType("video/mp4");
            share.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            VideoPlayerActivity.this, "com.viddy.photovideomaker.provider", videoFile));
            startActivity(share);
        } catch (Exception e) {
            Toast.makeText(VideoPlayerActivity.this, "Please install instagram first", Toast.LENGTH_SHORT).show();

        }
    }


    private void shareToFacebook() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            VideoPlayerActivity.this, "com.viddy.photovideomaker.provider", videoFile));

            startActivity(Intent.createChooser(share, "Share video"));
        } catch (
                Exception e) {
            Toast.makeText(VideoPlayerActivity.this, "Please install facebook first", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToAll() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            VideoPlayerActivity.this, "com.viddy.photovideomaker.provider", videoFile));
            share.setType("video/*");
            startActivity(Intent.createChooser(share, "Share video"));
        } catch (Exception e) {
            Toast.makeText(VideoPlayerActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The only share that adds FLAG_GRANT_READ_URI_PERMISSION, which grants the receiving app read
     * access to the content uri.
     */
    private void shareToWhatsapp() {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                            VideoPlayerActivity.this, "com.viddy.photovideomaker.provider", videoFile));
            share.setType("video/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share video"));

        } catch (Exception e) {

            Toast.makeText(VideoPlayerActivity.this, "Please install whatsapp first", Toast.LENGTH_SHORT).show();

        }
    }
}
