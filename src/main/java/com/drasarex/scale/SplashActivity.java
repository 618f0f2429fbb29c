/*
 * Splash screen built on BaseActivity, so the VPN and proxy checks and the interstitial load have
 * already run in super.onCreate. Each onResume restarts the logo animation and schedules the move
 * to MainActivity. onStop and onDestroy cancel the pending move, so the splash only navigates
 * while it stays visible.
 */
package com.drasarex.scale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.viddy.photovideomaker.R;

/**
 * Shows the animated logo, then moves to MainActivity after 1.6 s, through the interstitial when
 * an ad is loaded.
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    @BindView(R.id.txt_name)
    TextView txtName;

    private Handler handler;
    private Runnable openNextRunnable;
    private Animation logoAnimation;

    private void startSplash() {
        // A new Handler on each resume; because onStop removed the earlier runnable, leaving and
        // returning restarts the full delay.
        handler = new Handler();

        logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_translate);

        imgLogo.startAnimation(logoAnimation);

        openNextRunnable = new Runnable() {
            @Override
            public void run() {
                openNextScreen();
            }
        };

        handler.postDelayed(openNextRunnable, 1600L);
    }
    private void openNextScreen() {
        // If the ad has not finished loading by the time the delay ends, it is skipped and
        // MainActivity opens at once.
        if (interstitialAd.isLoaded()) {

            interstitialAd.show();

            // In this branch, navigation happens only in onAdClosed. Until it is called, the splash
            // stays open.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                    // Starts loading a fresh ad on the same object after this one has been shown.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        } else {
            startActivity(new Intent(this, MainActivity.class));
            // Zero for both animations turns off the transition between the screens.
            overridePendingTransition(0, 0);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uuuu);
        // Fills the annotated fields through SplashActivity_ViewBinding; it follows setContentView
        // so the views already exist.
        ButterKnife.bind(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(openNextRunnable);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        startSplash();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the logo animation and drops the pending navigation, so a hidden splash does not
        // open MainActivity on its own.
        imgLogo.clearAnimation();
        if (handler != null) {
            handler.removeCallbacks(openNextRunnable);
        }
    }
}
