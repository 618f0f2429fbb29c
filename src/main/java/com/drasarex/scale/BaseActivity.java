/*
 * Base activity that closes the app when it finds a VPN or tunnel interface or a JVM HTTP proxy
 * property. It also gives subclasses a preference store and an interstitial ad. onCreate runs the
 * network check, then the proxy check, then ad setup. onResume repeats both checks each time the
 * activity comes back to the foreground. On API 21 and above the VPN check goes through
 * ConnectivityManager, and on older devices it scans interface names.
 */
package com.drasarex.scale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drasarex.scale.storage.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.viddy.photovideomaker.R;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in initAds during onCreate, so it is null until super.onCreate has run in a
     * subclass.
     */
    public PreferenceStore preferences;
    /**
     * Replaced by each loadInterstitialAd call; subclasses such as the splash screen read it to
     * show the ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Collects the names of interfaces that are up and checks for one named exactly "tun0". If
     * listing fails, the error is logged and the check uses whatever names were gathered before
     * the failure.
     */
    private boolean isTunnelUp() {
        List<String> networks = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networks.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.d("HDECABG", "checkMobileNetwork: " + ex.getMessage());
        }
        return networks.contains("tun0");
    }
    private void checkProxy() {
        String hostProxy = System.getProperties().getProperty("http.proxyHost");
        // Only the presence of the property matters, not its value.
        if (hostProxy != null) {
            exitApp();
        }
    }
    // Reports whether a VPN network is connected; any error counts as connected.
    private boolean isVpnConnected() {
        try {
            ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Without an active network the method falls through and returns false, so an offline
            // device is not treated as being on a VPN.
            if (ConnectionManager != null && ConnectionManager.getActiveNetworkInfo() != null) {

                NetworkInfo mNetWorkInfo17 = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                // No VPN network at all: nothing to close the app for.
                if (mNetWorkInfo17 == null) {
                    return false;
                }

                return mNetWorkInfo17.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }
    private void exitApp() {
        // API 16 to 20 finish every activity in the task's affinity, and API 21 and up also remove
        // the task from recents. Both paths then end the process with System.exit(0). Below API 16
        // the method returns without doing either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask();
            } else {
                return;
            }
        }

        System.exit(0);
    }
    private void initAds() {
        preferences = new PreferenceStore(this);
        loadInterstitialAd();
    }
    private void checkNetworkAndExit() {

        // Chooses the check by API level: 21 and up ask ConnectivityManager for the VPN network
        // type, and older devices fall back to the "tun0" interface scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isVpnConnected()) {
                exitApp();
            }
        } else {
            if (isTunnelUp()) {
                exitApp();
            }
        }
    }
    /**
     * The context supplies the input method service; the view only provides the window token, so
     * any view attached to the window works.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * A network that is still connecting counts as connected; no active network gives false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Each call builds a new InterstitialAd on the application context and starts loading it. The
     * ad can be shown only once isLoaded() returns true.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds_id));

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    public void showCustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The toast_layout view found in this activity is passed as the root so the inflated
        // layout gets its layout params. If that view is not in the current layout, findViewById
        // returns null and inflation proceeds without a root.
        View layout = inflater.inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.toast_layout));

        // set a message
        TextView txtMsg = layout.findViewById(R.id.txt_msg);

        Toast toast = new Toast(getApplicationContext());
        // Anchors the toast at the bottom, raised 30 pixels on the y axis.
        toast.setGravity(Gravity.BOTTOM, 0, 30);
        toast.setDuration(Toast.LENGTH_LONG);

        txtMsg.setText(message);

        toast.setView(layout);
        toast.show();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Trigger exit code...
        checkNetworkAndExit();
        // Both checks run before initAds, so when either ends the process no ad request has been
        // made.
        checkProxy();
        initAds();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every return to the foreground, catching a VPN or proxy turned on while the
        // app was in the background.
        checkNetworkAndExit();
        checkProxy();
    }
}
