/*
 * Runs the export screen. onCreate binds the views, and initViews then loads a native ad, starts a
 * timing thread and registers this activity with the shared MakerApplication exporter. After that
 * the exporter drives the screen through EffectListener. onRenderProgress and onEncodeProgress
 * post percentages to the UI thread, and onEncodeFinished either shows a toast on failure or
 * stores the path and hands off. Back presses only raise a wait dialog, and onDestroy unregisters
 * the listener.
 */
package com.drasarex.scale;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.CVHECA.EffectListener;
import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.viddy.photovideomaker.R;

import java.io.File;

/**
 * Shows export progress and blocks leaving until the exporter reports the finished file through
 * EffectListener. It then opens VideoPlayerActivity with that file.
 */
public class KLOPECABW extends BaseActivity implements EffectListener {
    /**
     * Static so the path outlives this activity. onEncodeFinished sets it right before
     * onExportFinished reads it.
     */
    public static String exportedPath;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    int progress ;
    private MakerApplication exporter;
    private TextView progressText;
    private TemplateView nativeAdView;

    private void onTick(final int tick) {
        runOnUiThread(new EmptyRunnable());
    }

    /**
     * Called from onCreate after ButterKnife.bind, since txtTitle and ivLeft are used here. The
     * export listener is set last, after progressText, which its callbacks write to, has been
     * found.
     */
    private void initViews() {
        nativeAdView = findViewById(R.id.nativeTemplateView);
        loadNativeAd();
        txtTitle.setText("Export Video");
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        ivLeft.setVisibility(View.INVISIBLE);
        exporter = MakerApplication.getInstance();
        progressText = findViewById(R.id.txtProgress);

        startProgressThread();

        exporter.setExportListener(this);
    }

    /**
     * Reached only after a successful encode, once exportedPath is set. Settings are reset and the
     * temp directory is wiped and recreated empty before the player starts. finish then removes
     * this screen from the back stack.
     */
    private void onExportFinished() {
        exporter.resetSettings();
        deleteRecursive(ExportDirectories.tempDir);
        if (!ExportDirectories.tempDir.exists()) {
            ExportDirectories.tempDir.mkdirs();
        }

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The player gets the path as "url" and isExpo set to true.
        intent.putExtra("url", exportedPath);
        intent.putExtra("isExpo",true);
        startActivity(intent);
        finish();
    }

    /**
     * Requests one unified native ad with the id from resources. loadAd returns at once, and when
     * an ad arrives it is shown in nativeAdView with the default template style.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(KLOPECABW.this, getResources().getString(R.string.nativeAds_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                nativeAdView.setStyles(styles);
                nativeAdView.setNativeAd(nativeAd);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load leaves the template empty.
            }
        });
        AdLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        AdRequest request = new AdRequest.Builder().build();
        adLoader.loadAd(request);

    }

    /**
     * The dialog is cancelable and OK only dismisses it, so the user stays on this screen either
     * way.
     */
    private void showWaitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(KLOPECABW.this);

        builder.setCancelable(true);
        builder.setTitle("Please wait...");
        builder.setMessage("Please wait, video is exporting...");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void startProgressThread() {
        // A plain thread, not tied to the activity lifecycle; it runs for its fixed span even if
        // the activity finishes first.
        new Thread(new ProgressRunnable()).start();
    }
    /**
     * Children are deleted depth first because File.delete removes a directory only when it is
     * empty. For a plain file the loop is skipped and the file itself is deleted.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    // Leaving is not allowed while the export runs.
    @Override
    public void onBackPressed() {
        showWaitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ddddd_ffff);
        ButterKnife.bind(this);
        initViews();


    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the shared exporter, so later callbacks no longer reach this
        // instance.
        exporter.setExportListener(null);
    }

    @OnClick({R.id.iv_left})
    public void onViewClicked() {

        // Opens the same wait dialog as the back key.
        onBackPressed();
    }

    @Override
    public void onRenderProgress(float percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first stage fills 0-25%: 60 percent shows 15%. The cast truncates rather
                // than rounds, and %02d pads, so 4 shows as "04".
                int val = (int) ((percent * 25.0f) / 100.0f);
                progressText.setText(String.format("Video Rendering %02d%%", val));
            }
        });
    }

    @Override
    public void onEncodeFinished(String path) {
        if (path == null) {
            // The encode failed, so there is no video to open.
            Toast.makeText(this, "Video export failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        exportedPath = path;
        onExportFinished();
    }

    @Override
    public void onEncodeProgress(final float percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second stage fills 25-100%. 40 percent gives 30 + 25 = 55%, and 10
                // gives 32.5, shown as 32.
                progress = (int) ((percent * 75.0f) / 100.0f + 25);
                // Repeats the formula instead of reading progress; both give the same value.
                progressText.setText(String.format("Video Rendering %02d%%", (int) ((percent * 75.0f) / 100.0f + 25)));
            }
        });
    }

class EmptyRunnable implements Runnable {
        EmptyRunnable() {
        }

        @Override
        public void run() {
        }
    }

    /**
     * Waits 400 ms, then calls onTick 101 times, for i from 0 to 100, at 40 ms intervals, about
     * 4.4 s in all. An interrupt ends it early with a stack trace.
     */
    class ProgressRunnable implements Runnable {
        ProgressRunnable() {
        }

        @Override
        public void run() {
            try {
                Thread.sleep(400);
                for (int i = 0; i <= 100; i++) {
                    Thread.sleep(40);
                    onTick(i);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
