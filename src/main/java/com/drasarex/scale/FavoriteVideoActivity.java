/*
 * Shows the stored record of one favourite video: it plays the preview, shows the favourite flag
 * and lets the user toggle that flag in storage. The "videoInfo" intent extra is JSON; only its
 * videoId is used, to look up the record through LyricsVideoDao. That record drives the icon, the
 * player and the add-photos tap. The tap copies the title and zip base name into static AppConfig
 * fields, then opens PhotoPickerActivity. onCreate must bind the views before setupVideoDetail
 * runs, because setup writes to those views.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZVideoPlayer;

import com.drasarex.scale.AppConfig;
import com.drasarex.scale.storage.LyricsVideoDao;
import com.drasarex.scale.video2.VideoItem;
import com.google.android.gms.ads.AdView;
import com.viddy.photovideomaker.R;

import com.google.gson.Gson;

/**
 * Shows one favourite video's preview and its favourite flag, and passes the chosen template on to
 * PhotoPickerActivity.
 */
public class FavoriteVideoActivity extends BaseActivity {
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    /**
     * Opened once in setupVideoDetail. The favourite toggle in onViewClicked writes through it.
     */
    private LyricsVideoDao favoriteRepository;
    /**
     * After setup this holds the database record, not the parsed extra. Its selected field mirrors
     * the favourite flag, with 1 meaning favourite and any other value meaning not.
     */
    private VideoItem videoInfo;
    @BindView(R.id.ll_addpic)
    LinearLayout llAddpic;
    @BindView(R.id.img_isFav)
    ImageView imgIsFav;
    private AdView adView;

    private void loadAdBanner() {
        // The layout must contain R.id.adView, because the result is used without a null check.
        // onPause, onResume and onDestroy forward the ad's lifecycle through this field.
        adView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void setupVideoDetail() {
        loadAdBanner();
        favoriteRepository = new LyricsVideoDao(this);
        favoriteRepository.open();
        // Without extras, the title, icon and player are left as inflated and videoInfo stays
        // null. The add-photos listener is still attached.
        if (getIntent().getExtras() != null) {
            String webdata = getIntent().getStringExtra("videoInfo");
            videoInfo = new Gson().fromJson(webdata, VideoItem.class);
            txtTitle.setText("Favorite");
            // The parsed JSON supplies only the id. The stored record replaces it, so the flag,
            // URLs and zip name all come from the database.
            videoInfo = favoriteRepository.findByVideoId(videoInfo.videoId);
            if (videoInfo.selected == 1)
                com.bumptech.glide.Glide.with(this).load(R.drawable.img_fav).into(imgIsFav);
            else
                com.bumptech.glide.Glide.with(this).load(R.drawable.ic_no_fav).into(imgIsFav);

            // The preview and thumbnail URLs are built by appending the record's relative names to
            // the base URLs in AppConfig.
            videoplayer.setUp(AppConfig.videoBaseUrl + videoInfo.previewVideo, JZVideoPlayer.SCREEN_WINDOW_NORMAL, videoInfo.videoTitle);
            com.bumptech.glide.Glide.with(this)
                    .load(AppConfig.thumbBaseUrl + videoInfo.thumbImage)
                    .into(videoplayer.thumbImageView);
            // This is a static setting on JZVideoPlayer, so it applies to every player in the
            // process, not only this one.
            JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
            videoplayer.startVideo();
        }
        // Pressing the add-photos row shrinks it to 80% size, with a 50 ms press and a 50 ms
        // release animation, before the click runs.
        com.thekhaeng.pushdownanim.PushDownAnim clickAnim = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(llAddpic);
        clickAnim.setScale(0.8f);
        clickAnim.setDurationPush(50L);
        clickAnim.setDurationRelease(50L);
        clickAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.selectedTitle = videoInfo.videoTitle;
                // The zip name minus its last extension goes into both subFolder and
                // selectedZipName. For example, "love.song.zip" gives "love.song". The zip name
                // must contain a dot; with none, lastIndexOf returns -1 and substring throws.
                AppConfig.subFolder = AppConfig.selectedZipName = videoInfo.zipFile.substring(0, videoInfo.zipFile.lastIndexOf("."));
                Log.d("JTYVBND", "onClick: =================>>><<< " + AppConfig.selectedTitle);
                Log.d("JTYVBND", "onClick: =================>>><<< " + AppConfig.selectedZipName);
                Intent intent = new Intent(FavoriteVideoActivity.this, PhotoPickerActivity.class);
                startActivity(intent);
                // This screen is finished, so leaving PhotoPickerActivity does not return here.
                finish();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.img_isFav})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.img_isFav:
                // The stored flag is keyed by rank and written first. The local copy and icon are
                // then flipped, so the next tap reads the new state. For example, selected 1
                // stores 0, sets 0 and shows ic_no_fav.
                if (videoInfo.selected == 1) {
                    favoriteRepository.updateFavorite(videoInfo.rank, 0);
                    videoInfo.selected = 0;
                    com.bumptech.glide.Glide.with(this).load(R.drawable.ic_no_fav).into(imgIsFav);
                } else {
                    favoriteRepository.updateFavorite(videoInfo.rank, 1);
                    videoInfo.selected = 1;
                    com.bumptech.glide.Glide.with(this).load(R.drawable.img_fav).into(imgIsFav);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When backPress() returns true, the press is consumed and the activity stays open.
        if (JZVideoPlayer.backPress()) {

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks up views in the inflated
        // layout.
        setContentView(R.layout.activity_ffff);
        ButterKnife.bind(this);
        setupVideoDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases any JZVideoPlayer playback, so video does not keep
        // playing in the background.
        JZVideoPlayer.releaseAllVideos();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
