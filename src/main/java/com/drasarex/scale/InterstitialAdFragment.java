/*
 * Base fragment that, on creation and on each resume, closes the whole app task when a VPN is
 * detected, and also sets up a preference store, a non-cancelable progress dialog and an
 * interstitial ad request. From Lollipop on, detection asks the connectivity service; below that
 * it scans the device's network interfaces. Every helper reaches the host through getActivity, so
 * these calls need the fragment to be attached.
 */
package com.drasarex.scale;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drasarex.scale.storage.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.viddy.photovideomaker.R;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class InterstitialAdFragment extends Fragment {
    public Dialog progressDialog;
    public InterstitialAd interstitialAd;
    public PreferenceStore preferences;
    
    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    
    /**
     * Starts an asynchronous load with a default request; nothing in this class shows the ad.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interAds_id));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    
    /**
     * Builds the dialog but does not show it; the user cannot cancel it, and its window background
     * is transparent so only the inflated layout is seen.
     */
    public void createProgressDialog() {
        this.progressDialog = new Dialog(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.ddddd_aaaa, null);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setContentView(inflate);
        if (this.progressDialog.getWindow() != null) {
            this.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
    
    /**
     * Uses finishAffinity on API 16 to 20 and finishAndRemoveTask from API 21; below API 16
     * neither branch runs and nothing is finished.
     */
    private void finishAppTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getActivity().finishAffinity();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().finishAndRemoveTask();
        }
    }
    
    private void setupComponents() {
        this.preferences = new PreferenceStore(getActivity());
        createProgressDialog();
        loadInterstitialAd();
    }
    
    // Network type 17 is ConnectivityManager.TYPE_VPN
    private boolean isVpnConnected() {
        // Reports a VPN only when there is an active network and the VPN network entry exists and
        // is connected or connecting; any exception counts as a VPN being present.
        boolean z = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting()) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
    
    /**
     * Collects the names of interfaces that are up and reports whether one is named tun0; if
     * enumeration throws, the names gathered so far are still checked.
     */
    private boolean isTunnelUp() {
        ArrayList arrayList = new ArrayList();
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) it.next();
                if (networkInterface.isUp()) {
                    arrayList.add(networkInterface.getName());
                }
            }
        } catch (Exception e) {
            Log.d("HDECABG", "checkMobileNetwork: " + e.getMessage());
        }
        return arrayList.contains("tun0");
    }
    
    /**
     * The API level picks the check, so Lollipop and above never scan interfaces.
     */
    private void checkNetworkAndExit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isVpnConnected()) {
                finishAppTask();
            }
        } else if (isTunnelUp()) {
            finishAppTask();
        }
    }
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The check runs before setup, and finishing the task does not stop setupComponents from
        // running in this call.
        checkNetworkAndExit();
        setupComponents();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Repeated on resume so a VPN switched on while the app was in the background is caught on
        // return.
        checkNetworkAndExit();
    }
}
