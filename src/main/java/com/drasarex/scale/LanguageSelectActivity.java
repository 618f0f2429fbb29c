/*
 * Shows a two-column grid of sixteen fixed language choices, each built as a StickerOption with a
 * label, a drawable and a colour. The adapter receives Glide, plus the preferences and
 * interstitial ad taken from BaseActivity; choosing an item is left to it. On every create and
 * resume the screen checks for a VPN and closes the app's task when one is found. API 21 and up
 * asks ConnectivityManager, while older versions look for an active "tun0" interface. The banner
 * ad follows the activity's pause, resume and destroy.
 */
package com.drasarex.scale;

import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.adapter.LanguageAdapter;
import com.drasarex.scale.content.StickerOption;
import com.google.android.gms.ads.AdView;
import com.viddy.photovideomaker.R;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguageSelectActivity extends BaseActivity {

    /**
     * Filled only by loadLanguages. Every call appends all sixteen entries, so it is called once
     * per onCreate before the adapter is built.
     */
    private List<StickerOption> languages = new ArrayList<>();
    private LanguageAdapter languageAdapter;
    private com.bumptech.glide.RequestManager glideManager;
    @BindView(R.id.rv_language)
    RecyclerView rvLanguage;
    @BindView(R.id.img_back)
    ImageView imgBack;

    private AdView adView;

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        onBackPressed();
    }

    private void exitApp() {
        // API 16 to 20 finishes all activities in this task's affinity. API 21 and up also removes
        // the task from recents. Below API 16, neither branch runs and the app stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
    }

    private void loadAdBanner() {
        adView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    // Closes the app while a VPN connection is active.
    private void checkVpnAndExitApp() {
        // Called from both onCreate and onResume, so returning to this screen repeats the check.
        boolean isVPN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isVPN = isVpnConnected();
        } else {
            isVPN = isTunnelUp();
        }
        if (isVPN) {
            exitApp();
        }
    }

    // Returns true when a VPN network is connected, or when the check fails.
    private boolean isVpnConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // All four checks must pass: a service exists, some network is active, and the VPN
            // network info exists and is connected or connecting. A device with no active network
            // therefore counts as no VPN.
            return (connectivityManager != null
                    && connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) != null
                    && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * method to get vpn below API 21
     */
    private boolean isTunnelUp() {
        List<String> networkList = new ArrayList<>();
        try {
            // Collects the names of the interfaces that are up. If enumeration throws partway, the
            // names gathered so far are still checked.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.d("LanguageActivity", "checkVPNBelow: " + ex.getMessage());
        }
        // Only an interface named exactly "tun0" counts. Other tunnel names return false.
        return networkList.contains("tun0");
    }

    private void setupRecycler() {
        loadAdBanner();
        glideManager = com.bumptech.glide.Glide.with(this);
        loadLanguages();
        // The list must be filled before this line, because the adapter is given the list as it
        // stands.
        languageAdapter = new LanguageAdapter(languages, this, preferences, glideManager,interstitialAd);
        // The span count 2 lays the sixteen entries out as eight rows of two.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        rvLanguage.setLayoutManager(mLayoutManager);
        rvLanguage.setAdapter(languageAdapter);
    }

    private void loadLanguages() {
        // Gujarati alone gets the colour "#FFC107"; every other entry uses "#00BCD4".
        languages.add(new StickerOption("Gujarati", "Gujarati", R.drawable.login_gujarati, "#FFC107"));
        languages.add(new StickerOption("Hindi", "Hindi", R.drawable.login_hindi, "#00BCD4"));
        languages.add(new StickerOption("Urdu", "Urdu", R.drawable.login_urdu, "#00BCD4"));
        languages.add(new StickerOption("Rajasthani", "Rajasthani", R.drawable.login_rajasthani, "#00BCD4"));
        languages.add(new StickerOption("Bengali", "Bengali", R.drawable.login_bengali, "#00BCD4"));
        languages.add(new StickerOption("Marathi", "Marathi", R.drawable.login_marathi, "#00BCD4"));
        languages.add(new StickerOption("Odia", "Odia", R.drawable.login_odia, "#00BCD4"));
        languages.add(new StickerOption("Punjabi", "Punjabi", R.drawable.login_punjabi, "#00BCD4"));
        languages.add(new StickerOption("Telugu", "Telugu", R.drawable.login_telugu, "#00BCD4"));
        languages.add(new StickerOption("Tamil", "Tamil", R.drawable.login_tamil, "#00BCD4"));
        languages.add(new StickerOption("Malayalam", "Malayalam", R.drawable.login_malayalam, "#00BCD4"));
        languages.add(new StickerOption("Kannada", "Kannada", R.drawable.login_kannada, "#00BCD4"));
        languages.add(new StickerOption("Bhojpuri", "Bhojpuri", R.drawable.login_bhojpuri, "#00BCD4"));
        languages.add(new StickerOption("Assamese", "Assamese", R.drawable.login_assami, "#00BCD4"));
        languages.add(new StickerOption("Haryanvi", "Haryanvi", R.drawable.login_haryanvi, "#00BCD4"));
        languages.add(new StickerOption("English", "Hindi", R.drawable.img_english, "#00BCD4"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        // finish calls in exitApp do not return from onCreate, so setupRecycler still runs after
        // an exit is started.
        checkVpnAndExitApp();
        setupRecycler();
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
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVpnAndExitApp();
        if (adView != null) {
            adView.resume();
        }
    }
}
