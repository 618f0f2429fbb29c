/*
 * Runs a two-stage video export behind a progress screen. onCreate starts an ffmpeg pass that
 * stamps an overlay image onto the input file, then starts the frame render and encode services.
 * In onResume this activity becomes the application's export listener, so results come back
 * through the EffectListener methods. onEncodeFinished builds a second ffmpeg command that keys a
 * template video over the encoded one and writes a time-stamped file. On success the temporary
 * files are deleted and the player opens. ffmpeg statistics reach the bar through EventBus, but
 * only between onStart and onStop.
 */
package com.drasarex.scale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.drasarex.scale.image.IntBox;
import com.drasarex.scale.AppConfig;
import com.drasarex.scale.CVHECA.EffectListener;
import com.drasarex.scale.StoragePaths.ExportStorage;
import com.drasarex.scale.video.FrameRenderService;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.viddy.photovideomaker.R;


import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import needle.Needle;
import needle.UiRelatedProgressTask;

/**
 * Export screen with two stages. In onCreate it runs an overlay pass and starts the effect
 * service. When onEncodeFinished supplies a video path, it runs the final ffmpeg export. The
 * progress bar is fed by EventBus posts and by the EffectListener callbacks.
 */
public class ExportVideoActivity extends BaseActivity implements EffectListener {
    /**
     * Looked up in startOverlayRender just before loadNativeAd, whose callback writes the loaded
     * ad into it.
     */
    private TemplateView nativeAdView;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.txt_titProcess)
    TextView txtTitProcess;
    @BindView(R.id.pro_num)
    NumberProgressBar proNum;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Chosen in onEncodeFinished before runFfmpegExport is called, because the success branch
     * there hands it to the player as the url extra.
     */
    private String exportPath;
    /**
     * Set true when the final export starts; statistics are posted to the bar only while it is
     * true.
     */
    private boolean isExporting = false;
    /**
     * Fetched in startOverlayRender during onCreate; onResume dereferences it, so onCreate must
     * have run first.
     */
    private MakerApplication themeManager;

    /**
     * Hands the final command to FFmpeg.execute. Inside, a statistics callback posts whole-number
     * percentages. After rc 0 the temporary files are removed and the player is opened on
     * exportPath; any other rc shows a message and closes this screen.
     */
    private void runFfmpegExport(String[] info) {
        // FFmpeg.execute blocks until the command ends, so it runs in doWork on a worker thread,
        // and the rc comes back to thenDoUiRelatedWork on the UI thread.
        Needle.onBackgroundThread().execute(new UiRelatedProgressTask<String, Integer>() {
            @Override
            protected String doWork() {
                isExporting = true;
                // Registered before execute so statistics from the first frames are caught; the
                // callback is not run on the UI thread, so the value travels through EventBus to
                // the MAIN-mode subscriber that touches the bar.
                Config.enableStatisticsCallback(new StatisticsCallback() {
                    @Override
                    public void apply(Statistics statistics) {


                        // This is a fixed total, not read from the input. Progress is time * 100 /
                        // 28200, so time 14100 gives 50.0. A longer source pushes the value past
                        // 100.
                        double duration = 28200;
                        float videoProgress = (float) ((statistics.getTime() * 100.0 ) / duration);


                        if (isExporting==true) {
                            // DecimalFormat "##" rounds to a whole number using half-even
                            // rounding, e.g. 49.6 gives "50" and 12.5 gives "12", and parseInt
                            // turns that text into the boxed value.
                            EventBus.getDefault().post(new IntBox(Integer.parseInt(new DecimalFormat("##").format(videoProgress))));
                        }
                    }
                });
                // Only rc 0 leads to cleanup and the player. 255 and every other code are only
                // logged here; thenDoUiRelatedWork then reports the failure and closes it.
                int rc = FFmpeg.execute(info);
                if (rc == Config.RETURN_CODE_SUCCESS) {
                    Log.d("HDECNMB", "createVideo: Success");

                    // The temporary files are removed only after success: the overlay output, the
                    // working subfolder and the export directory.
                    ExportStorage.ExportDirectories.overlayFile.delete();

                    deleteRecursively(new File("/storage/emulated/0/" + AppConfig.folderName + "/" + AppConfig.subFolder));

                    deleteRecursively(ExportStorage.ExportDirectories.exportDir);

                    // If the screen is already finishing, the player is not opened.
                    if (!ExportVideoActivity.this.isFinishing()) {
                        Intent intent = new Intent(ExportVideoActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("url", exportPath);
                        ExportVideoActivity.this.startActivity(intent);
                        ExportVideoActivity.this.finish();
                    }
                } else if (rc == Config.RETURN_CODE_CANCEL) {
                    Log.d("HDECNMB", "createVideo: Cancel");
                } else {
                    Log.d("HDECNMB", "createVideo: Run");
                }
                // The rc goes back as text, and thenDoUiRelatedWork treats only "0" as success.
                return String.valueOf(rc);
            }

            @Override
            protected void onProgressUpdate(Integer progress) {
            }

            @Override
            protected void thenDoUiRelatedWork(String data) {
                Log.d("HDECNMB", "thenDoUiRelatedWork: " + "" + "=======================>>>> 111 " + data);
                // A failed export is reported and the screen closes, rather than waiting here for ever.
                if (!"0".equals(data)) {
                    showCustomToast("Video export failed");
                    finish();
                }
            }
        });
    }

    /**
     * Sets up the first stage: the ad, the title, the hidden left icon, the step label and a zero
     * bar. It then starts the overlay pass and, after it, the services.
     */
    private void startOverlayRender() {
        nativeAdView = findViewById(R.id.nativeTemplateView);
        loadNativeAd();
        txtTitle.setText("Export Video");
        ivLeft.setVisibility(View.INVISIBLE);
        themeManager = MakerApplication.getInstance();
        // The list lives on the application object, so paths left from an earlier export would
        // otherwise still be in it.
        themeManager.savedPaths.clear();
        txtTitProcess.setText("Video Rendering...(1/2)");
        proNum.setProgress(0);

        // Puts overlay.png in the top-right corner, 5 px from the right and top edges. For a
        // 1280-wide video and a 200-wide overlay, x = 1280 - 200 - 5 = 1075 and y = 5.
        // The pass runs on a worker thread so that onCreate does not wait for ffmpeg.
        Needle.onBackgroundThread().execute(new UiRelatedProgressTask<String, Integer>() {
            @Override
            protected String doWork() {
                int rc2 = FFmpeg.execute(new String[]{"-i", "/storage/emulated/0/" + AppConfig.folderName + "/" + AppConfig.subFolder + "/overlay.png", "-i", ExportStorage.ExportDirectories.inputFile.getAbsolutePath(), "-filter_complex", "overlay=main_w-overlay_w-5:5", ExportStorage.ExportDirectories.overlayFile.getAbsolutePath()});
                if (rc2 == Config.RETURN_CODE_SUCCESS) {
                    Log.d("HDECNMB", "createVideo: Success");
                } else if (rc2 == Config.RETURN_CODE_CANCEL) {
                    Log.d("HDECNMB", "createVideo: Cancel");
                } else {
                    Log.d("HDECNMB", "createVideo: Run");
                }
                // The result is "0" whatever rc2 was, so thenDoUiRelatedWork starts the services
                // in every case.
                return "0";
            }

            @Override
            protected void onProgressUpdate(Integer progress) {
            }

            @Override
            protected void thenDoUiRelatedWork(String data) {
                // Runs on the UI thread after the overlay pass. The render service gets the
                // current theme in the selected_theme extra, then the encode service is started.
                Intent effectService = new Intent(ExportVideoActivity.this, FrameRenderService.class);
                effectService.putExtra("selected_theme", themeManager.getCurrentTheme());
                startService(effectService);
                FrameRenderService.finished = false; // the encoder waits for this render, not an earlier one
                startService(new Intent(ExportVideoActivity.this, com.drasarex.scale.video.VideoEncodeService.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart(); // Always call the superclass method first
        // Pairs with unregister in onStop; IntBox posts sent while the activity is stopped find no
        // subscriber and are dropped.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddddd_nnnn);
        ButterKnife.bind(this);
        // Runs on every creation, since savedInstanceState is not checked, so a recreated activity
        // starts the overlay pass and the services again.
        startOverlayRender();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this activity receive onRenderProgress, onEncodeProgress and onEncodeFinished; it
        // relies on themeManager having been set during onCreate.
        themeManager.setExportListener(this);

    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Depth first: children are removed before their directory, because File.delete does not
     * remove a non-empty directory. The results of delete are not checked.
     */
    void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves this screen. It only shows a notice, so the screen closes only through
        // the finish calls in the export flow.
        showExportingDialog();
    }

    private void showExportingDialog() {
        AlertDialog.Builder localobj = new AlertDialog.Builder(this);
        // Cancelable, so a tap outside the dialog or a back press also dismisses the notice.
        localobj.setCancelable(true);
        localobj.setTitle("Please wait...");
        localobj.setMessage("Please wait, video is exporting...");
        localobj.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });
        localobj.create().show();
    }

    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntBox event) {
        // ThreadMode.MAIN delivers on the UI thread, so values posted from ffmpeg's statistics
        // callback can update the bar.
        proNum.setProgress(event.value);
    }


    @Override
    public void onRenderProgress(float percent) {
        // The cast drops the fraction, e.g. 49.9 shows as 49.
        proNum.setProgress((int) percent);
    }

    @Override
    public void onEncodeFinished(String videoPath) {
        // The template whose near-black pixels are keyed out and laid over the encoded video.
        String templateVideoPath = "/storage/emulated/0/" + AppConfig.folderName + "/" + AppConfig.subFolder + "/blackvideo.mp4";
        String folderPath = getResources().getString(R.string.folder_name_two);
        // The millisecond timestamp gives each export its own file name inside the folder named by
        // folder_name_two.
        exportPath = "/storage/emulated/0/" + folderPath + "/" + "viddy_" + System.currentTimeMillis() + ".mp4";
        File file = new File("/storage/emulated/0/".concat(folderPath));
        // mkdir creates one level only, so /storage/emulated/0 must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        // colorkey makes template pixels within 0.3 of black transparent, with 0.2 blend, and
        // overlays them on the encoded video. -map 1:a? takes the template's audio if there is
        // any, -shortest stops at the shorter input and -y overwrites an existing file.
        String[] videocmd = new String[]{"-y", "-i", videoPath, "-i", templateVideoPath, "-filter_complex",
                "[1:v]colorkey=0x000000:0.3:0.2[ckout];[0:v][ckout]overlay[out]", "-r", "30", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", "-crf", "30", "-map", "[out]", "-map",
                "1:a?", "-vcodec", "mpeg4", "-q:v", "1", "-strict", "experimental", "-shortest", exportPath};
        runFfmpegExport(videocmd);
    }

    @Override
    public void onEncodeProgress(float percent) {
        // Only the step label reacts to the value: above 50 it switches to the second step.
        if (percent > 50) {
            txtTitProcess.setText("Video Exporting...(2/2)");
        }
        proNum.setProgress(0);
    }

    private void loadNativeAd() {

        // The native ad unit id comes from resources. A loaded ad is shown in nativeAdView with a
        // default style, and load failures are ignored.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nativeAds_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                NativeTemplateStyle styles =
                        new NativeTemplateStyle.Builder().build();
                TemplateView template = nativeAdView;
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }



}
