/*
 * Drives the app's home screen. On creation it binds views, starts a banner ad, wires the animated
 * tiles, prepares files on external storage when read and write permission are held (or asks for
 * them), and checks connectivity. With a connection it reads one snapshot of the "viddyphotovideo"
 * node from the Firebase Realtime Database into static AppConfig fields and reveals the menu.
 * Without one, or if that read is cancelled, it shows an error panel whose action retries. Each
 * tile stores an index in selectedIndex and goes through showInterstitialThenOpen, which opens the
 * matching screen at once or after the interstitial closes.
 */
package com.drasarex.scale;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;
import com.drasarex.scale.AppConfig;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.viddy.photovideomaker.R;
import com.wang.avi.AVLoadingIndicatorView;

import com.thekhaeng.pushdownanim.PushDownAnimList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {



    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_videoMaker)
    LinearLayout llVideoMaker;
    @BindView(R.id.ll_creation)
    LinearLayout llCreation;
    @BindView(R.id.img_Error)
    ImageView imgError;
    @BindView(R.id.txt_errorTitle)
    TextView txtErrorTitle;
    @BindView(R.id.txt_errorInfo)
    TextView txtErrorInfo;
    @BindView(R.id.txt_errorAction)
    TextView txtErrorAction;
    @BindView(R.id.ll_errorInfo)
    LinearLayout llErrorInfo;
    @BindView(R.id.ll_photovideo)
    LinearLayout llPhotovideo;
    @BindView(R.id.txt_privacy)
    TextView txtPrivacy;
    @BindView(R.id.fl_view)
    FrameLayout flView;
    @BindView(R.id.img_action)
    ImageView imgAction;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.check_update)
    LinearLayout checkUpdate;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_rate)
    LinearLayout llRate;
    @BindView(R.id.drawer_layout)
    androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @BindView(R.id.ll_shortVideo)
    LinearLayout llShortVideo;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.nav_view)
    com.rom4ek.arcnavigationview.ArcNavigationView navView;
    @BindView(R.id.process)
    AVLoadingIndicatorView process;


    /**
     * Root reference of the Realtime Database, set in initScreen. fetchRemoteConfig reads through
     * it, so it must be set before showConnectionStatus first runs.
     */
    private DatabaseReference dbRef;


    /**
     * Chooses the screen openSelectedScreen starts: 0 KLOPECALJ, 1 photo picker, 2 creations, 3
     * language select. The tile click handler sets it just before showInterstitialThenOpen, and it
     * is read later, possibly after an ad closes, so the last tap wins.
     */
    private int selectedIndex;
    /**
     * Loaded in initScreen and played on llInfo when the remote config arrives.
     */
    private Animation fadeIn;
    /**
     * Application-wide holder whose selectedItems list is cleared before either maker screen
     * opens.
     */
    private MakerApplication appData;

    /**
     * Banner view, null until setupAds runs, which is why the lifecycle methods check it before
     * pause, resume and destroy.
     */
    private AdView adView;

    /**
     * Looks up the banner and starts loading one ad with a default request. It is the first step
     * of initScreen, after onCreate has set the content view.
     */
    private void setupAds() {
        adView = findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }


    /**
     * Chooses between the content frame and the error panel. When connected, the frame shows and
     * the remote config is requested; its callback reveals the menu. When offline, the panel shows
     * a no-connection text, and its action view calls this method again, so a retry is just a
     * repeat call.
     */
    private void showConnectionStatus() {
        if (isConnected()) {
            flView.setVisibility(View.VISIBLE);
            llErrorInfo.setVisibility(View.GONE);
            fetchRemoteConfig();

        } else {
            txtErrorTitle.setText("Ooops!");
            txtErrorInfo.setText("No Internet Connection");
            flView.setVisibility(View.GONE);
            llErrorInfo.setVisibility(View.VISIBLE);
        }
    }


    // Copies the logo and overlay assets into the app folder on external storage.
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        // Stays null if listing fails, so the loop below is skipped and nothing is copied.
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("HDECMNP", "copyAssets: " + e.getMessage());
        }
        if (files != null) {
            for (String filename : files) {
                // Only these two root assets are copied; every other asset is ignored.
                if (filename.equals("appLogo.png") || filename.equals("overlay.png")) {

                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = assetManager.open(filename);
                        // Makes sure the app folder exists. mkdir creates one level only, so the
                        // external storage root must already exist.
                        File outFile = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName);
                        if (!outFile.exists()) {
                            outFile.mkdir();
                        }
                        // overlay.png keeps its name, while appLogo.png is written as
                        // watermark.png.
                        if (filename.equals("overlay.png")) {
                            outFile = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName, "overlay.png");
                        } else {
                            outFile = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName, "watermark.png");
                        }
                        // createNewFile returns false for an existing file; the output stream then
                        // overwrites it from the start, so repeated runs replace the copy.
                        outFile.createNewFile();
                        out = new FileOutputStream(outFile);
                        copyStream(in, out);
                    } catch (IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the input
                        // still lets the output be closed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                // NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                Log.e("HDECMNP", "copyAssets: " + e.getMessage());
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Copies until read returns -1 and writes only the count read on each pass; e.g. a 2500-byte
     * asset goes out as 1024, 1024 and 452 bytes. Neither stream is closed here; the caller closes
     * both.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Prepares storage in a fixed order. It removes the obsolete export file, makes sure the
     * export output folder exists, clears the temp directory only when the hidden package-named
     * folder already exists, creates that folder and the second named folder, then copies the
     * assets. Called from initScreen when permission is held or on older Android, and from
     * onRequestPermissionsResult after both permissions are granted.
     */
    private void copyFilesToExternalStorageAndDeleteOldDirectories() {
        ExportDirectories.obsoleteFile.delete();
        File f = new File(Environment.getExternalStorageDirectory() + "/." + getPackageName());
        File f2 = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.folder_name_two));
        if (!ExportDirectories.outputDir.exists()) {
            ExportDirectories.outputDir.mkdir();
        }
        // An existing hidden folder marks an earlier run, so the temp contents are removed before
        // the folder is made again below.
        if (f.exists()) {
            deleteRecursive(ExportDirectories.tempDir);

        }
        // mkdir does nothing when the folder already exists, so this line needs no existence
        // check.
        f.mkdir();
        if (!f2.exists()) {
            f2.mkdir();
        }
        copyAssets();


    }

    /**
     * Deletes children depth-first before the entry itself, because File.delete fails on a
     * non-empty directory. A plain file skips the loop and is deleted directly.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Builds the back-button dialog from the ddddd_eeee layout. txt_yes dismisses the dialog and
     * finishes the activity. txt_no dismisses it and opens this package's store page, but leaves
     * the activity running. The dialog is cancelable, so tapping outside it just closes it.
     */
    private void showExitDialog() {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.ddddd_eeee, null);
        alert.setView(alertLayout);
        final androidx.appcompat.app.AlertDialog dialog = alert.create();
        TextView mNo = alertLayout.findViewById(R.id.txt_no);
        TextView mYes = alertLayout.findViewById(R.id.txt_yes);
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                MainActivity.this.startActivity(intent);
            }
        });
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Reads the node once. addListenerForSingleValueEvent fires a single callback and then
     * detaches, so each retry through showConnectionStatus makes a fresh read.
     */
    private void fetchRemoteConfig() {
        dbRef.getRoot().child("viddyphotovideo").addListenerForSingleValueEvent(new ValueEventListener() {
            // A cancelled read swaps the content frame for the error panel with a maintenance
            // message.
            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                Log.d("HDECMNP", "onCancelled: something went wrong " + databaseError.getMessage());
                txtErrorTitle.setText("We'll be back soon");
                txtErrorInfo.setText("We're busy to updating the App :)");
                flView.setVisibility(View.GONE);
                llErrorInfo.setVisibility(View.VISIBLE);
            }

            // On success the spinner hides, the menu fades in, and each child of the snapshot is
            // copied into a static AppConfig field. Later screens read these values from AppConfig
            // rather than from the database.
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                process.setVisibility(View.GONE);
                llInfo.setVisibility(View.VISIBLE);
                llInfo.startAnimation(fadeIn);
                AppConfig.baseUrl = dataSnapshot.child("base_url").getValue(String.class);
                AppConfig.videoBaseUrl = dataSnapshot.child("base_video_preview").getValue(String.class);
                AppConfig.thumbBaseUrl = dataSnapshot.child("base_videothumb").getValue(String.class);
                AppConfig.zipBaseUrl = dataSnapshot.child("base_zipurl").getValue(String.class);
                AppConfig.imageBaseUrl = dataSnapshot.child("base_category").getValue(String.class);
                AppConfig.baseViddy = dataSnapshot.child("base_viddy").getValue(String.class);
                AppConfig.baseTiktok = dataSnapshot.child("base_tiktok").getValue(String.class);
                AppConfig.id = dataSnapshot.child("id").getValue(String.class);
                AppConfig.isUpdate = dataSnapshot.child("isUpdate").getValue(Integer.class);
                AppConfig.currentVersion = dataSnapshot.child("c_version").getValue(Integer.class);
                // Chained assignment gives three counters the same adsCount value; e.g. adsCount 3
                // sets adClickInterval, maxClickCount and adsCount all to 3.
                AppConfig.adClickInterval = AppConfig.maxClickCount = AppConfig.adsCount = dataSnapshot.child("adsCount").getValue(Integer.class);
                AppConfig.baseUrlTwo = dataSnapshot.child("base_url_two").getValue(String.class);
                AppConfig.songToken = dataSnapshot.child("song_token").getValue(String.class);
                // A new AppConfig instance is stored only after every static field above is
                // filled.
                AppConfig.instance = new AppConfig();

            }

        });
    }

    /**
     * An index outside 0 to 3 opens nothing. Creations and language select leave the shared
     * selection and the mode flag untouched.
     */
    private void openSelectedScreen() {
        Intent intent;
        switch (selectedIndex) {
            case 0:
                // The shared selection is cleared and the photo-video flag is set before opening
                // either maker screen, so the new screen starts empty in the right mode.
                appData.selectedItems.clear();
                AppConfig.isPhotoVideoMode = false;
                intent = new Intent(this, KLOPECALJ.class);
                startActivity(intent);
                break;
            case 1:
                appData.selectedItems.clear();
                AppConfig.isPhotoVideoMode = true;
                intent = new Intent(this, PhotoPickerActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, CreationActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, LanguageSelectActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Runs once from onCreate after binding, so every bound view used here is non-null. dbRef and
     * fadeIn must be set before showConnectionStatus, which runs last, because its success
     * callback uses both.
     */
    private void initScreen() {

        setupAds();


        appData = MakerApplication.getInstance();
        dbRef = FirebaseDatabase.getInstance().getReference();
        txtPrivacy.setPaintFlags(txtPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_two);
        // The five views share one press animation (scale to 0.8, 50 ms down and 50 ms up) and one
        // click listener that branches on view id.
        PushDownAnimList groupButton = com.thekhaeng.pushdownanim.PushDownAnim.setPushDownAnimTo(llCreation, llVideoMaker, llPhotovideo, txtErrorAction, llShortVideo);
        groupButton.setScale(0.8f);
        groupButton.setDurationPush(50);
        groupButton.setDurationRelease(50);
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.ll_creation:
                        selectedIndex = 2;
                        showInterstitialThenOpen();
                        break;
                    case R.id.ll_videoMaker:
                        selectedIndex = 0;
                        showInterstitialThenOpen();
                        break;
                    case R.id.ll_photovideo:
                        selectedIndex = 1;
                        showInterstitialThenOpen();
                        break;
                    case R.id.ll_shortVideo:
                        selectedIndex = 3;
                        showInterstitialThenOpen();
                        break;
                    case R.id.txt_errorAction:
                        showConnectionStatus();
                        break;
                }
            }
        });

        // Runtime permission checks exist from Android 6.0 (API 23). Below that, storage
        // permissions are granted at install, so the files are prepared directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasStoragePermission()) copyFilesToExternalStorageAndDeleteOldDirectories();

            else requestStoragePermission();
        } else {
            copyFilesToExternalStorageAndDeleteOldDirectories();
        }

        showConnectionStatus();
    }

    /**
     * Asks for both storage permissions with request code 1; the answer arrives in
     * onRequestPermissionsResult, which matches on that code.
     */
    private void requestStoragePermission() {
        androidx.core.app.ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                },
                1
        );
    }

    /**
     * Back closes an open drawer first; the exit dialog appears only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (!drawerLayout.isDrawerOpen(Gravity.START)) {
            showExitDialog();
        } else {
            drawerLayout.closeDrawers();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cccc);
        ButterKnife.bind(this);
        initScreen();
    }










    /**
     * Releases the banner ad together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Pauses the banner while the activity is out of the foreground; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Both permissions start as granted in the map, and each result then overwrites its entry.
     * E.g. permissions [READ, WRITE] with results [GRANTED, DENIED] leave WRITE denied, so no copy
     * runs and the rationale check decides whether to ask again. Empty results, as from an
     * interrupted request, change nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Both READ and WRITE must be granted before files are touched. A denial asks
                // again unless it was "don't ask again" (no rationale left), so the copy runs only
                // after a grant of both.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    copyFilesToExternalStorageAndDeleteOldDirectories();
                } else if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Handles the drawer and toolbar views bound by ButterKnife. Every click closes the drawer
     * first, so drawer items act with it shut, and img_action then reopens it.
     */
    @OnClick({R.id.img_action, R.id.ll_upload, R.id.check_update, R.id.ll_feedback, R.id.ll_share, R.id.ll_rate, R.id.txt_privacy})
    public void onViewClicked(View view) {
        drawerLayout.closeDrawers();
        Intent intent;
        Uri uri;
        switch (view.getId()) {
            case R.id.img_action:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.ll_upload:
                intent = new Intent(this, UploadActivity.class);
                startActivity(intent);
                break;
            case R.id.check_update:
                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                break;
            case R.id.ll_feedback:
                // Any exception from building or starting the mail chooser is printed, and the
                // click does nothing more.
                try {
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.fromParts("mailto", "feedback@app-support.example", null))
                            .putExtra(Intent.EXTRA_SUBJECT, "Photo Video Maker App")
                            .putExtra(Intent.EXTRA_TEXT, "Feedback...");
                    startActivity(Intent.createChooser(intent, "Send email..."));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_share:
                shareApp();
                break;
            case R.id.ll_rate:

                uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.txt_privacy:

                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-policies.example/privacy.html"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shares a plain-text message with this package's store link through a chooser; any failure is
     * only logged.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Photo Video Maker App");
            String body = "Download app now from play store, By using this app you create your status video from the photo. The app link is given below:\n\nhttp://play.google.com/store/apps/details?id=" + this.getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            Log.d("HDECMNP", "shareApp: " + e);
        }
    }

    /**
     * When no ad is loaded, the screen opens at once. Otherwise opening waits for the
     * listener's onAdClosed, which also sends a fresh request built the same way as in setupAds.
     */
    private void showInterstitialThenOpen() {
        // Each tap with a loaded ad sets a new listener in place of the previous one, so only the
        // latest one opens a screen. The other callbacks are empty, so in this branch only a
        // closed ad opens the screen.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                    openSelectedScreen();

                }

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
            });
        } else {
            openSelectedScreen();
        }
    }

    /**
     * True only when both read and write storage permissions are granted, checked against the
     * application context.
     */
    public boolean hasStoragePermission() {
        int readResult = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readResult == PackageManager.PERMISSION_GRANTED &&
                writeResult == PackageManager.PERMISSION_GRANTED;
    }
}
