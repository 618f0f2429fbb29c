/*
 * Tests the home screen against a local ContentServer that stands in for the remote config
 * database. setUp starts the server on a free port, publishes its base URL through the
 * firebase.database.url system property and clears AppConfig.instance, so each launch reads its
 * config afresh. tearDown clears the property and stops the server. The tests cover the filled-in
 * config values, the offline and failed-read panels, the menu targets and the exit dialog. They
 * also cover the storage permission request and the asset copy that follows a grant.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.viddy.photovideomaker.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The home screen: remote config, panels, menu, exit dialog, storage permission and asset copy. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ContentServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        server = new ContentServer(new File("stubs/server/data"));
        // start(0) lets the server pick a free port and returns the base URL, which the config
        // assertions compare against.
        base = server.start(0);
        System.setProperty("firebase.database.url", base);
        // Clearing the cached config forces the activity to fetch it again, instead of reusing one
        // from an earlier test.
        AppConfig.instance = null;
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.database.url");
        server.stop();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void waitVisible(View view) throws InterruptedException {
        TestDevice.waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fillsConfigFromTheServerAndShowsTheMenu() throws Exception {
        MainActivity home = launch();
        waitVisible(home.llInfo);
        assertEquals(View.GONE, home.process.getVisibility());
        assertTrue(AppConfig.instance != null);
        assertEquals(base, AppConfig.baseUrl);
        assertEquals(base, AppConfig.videoBaseUrl);
        // The thumbnail and image URLs are the base URL with "files/" added, while the video and
        // zip URLs equal the base URL itself.
        assertEquals(base + "files/", AppConfig.thumbBaseUrl);
        assertEquals(base, AppConfig.zipBaseUrl);
        assertEquals(base + "files/", AppConfig.imageBaseUrl);
        assertEquals(3, AppConfig.adClickInterval);
        assertEquals(3, AppConfig.maxClickCount);
        assertEquals(Integer.valueOf(1), AppConfig.currentVersion);
        assertEquals("local", AppConfig.songToken);
    }

    @Test
    public void offlineShowsTheErrorPanelAndRetryRecovers() throws Exception {
        TestDevice.online(false);
        MainActivity home = launch();
        // With the device offline, the error panel shows at once after launch without any wait,
        // unlike the failed-read case.
        assertEquals(View.VISIBLE, home.llErrorInfo.getVisibility());
        assertEquals(View.GONE, home.flView.getVisibility());
        assertEquals("No Internet Connection", home.txtErrorInfo.getText().toString());

        TestDevice.online(true);
        // The retry action hides the error panel right away, and the menu then appears once the
        // config has loaded.
        home.txtErrorAction.performClick();
        assertEquals(View.GONE, home.llErrorInfo.getVisibility());
        waitVisible(home.llInfo);
    }

    @Test
    public void failedReadShowsTheMaintenanceText() throws Exception {
        // Stopping the server before launch makes the config read fail. The server is restarted at
        // the end on a new free port, so tearDown stops a running server.
        server.stop();
        MainActivity home = launch();
        waitVisible(home.llErrorInfo);
        assertEquals("We'll be back soon", home.txtErrorTitle.getText().toString());
        assertEquals(View.GONE, home.flView.getVisibility());
        server.start(0);
    }

    @Test
    public void menuButtonsAndUploadOpenTheirScreens() {
        MainActivity home = launch();
        // Each case holds a view id, the activity class its click must start, and the expected
        // AppConfig.isPhotoVideoMode. A null mode skips the check: for example, ll_videoMaker must
        // leave the mode false and ll_photovideo must set it true.
        Object[][] cases = {{R.id.ll_videoMaker, KLOPECALJ.class, false}, {R.id.ll_photovideo, PhotoPickerActivity.class, true},
                {R.id.ll_creation, CreationActivity.class, null}, {R.id.ll_shortVideo, LanguageSelectActivity.class, null},
                {R.id.ll_upload, UploadActivity.class, null}};
        for (Object[] c : cases) {
            home.findViewById((Integer) c[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the start caused by its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[2], AppConfig.isPhotoVideoMode);
            }
        }
    }

    @Test
    public void backShowsTheExitDialog() {
        MainActivity home = launch();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.txt_no)).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("?id=" + home.getPackageName()));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes)).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void grantedStoragePermissionCopiesTheAssets() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File appFolder = new File(ext, AppConfig.folderName);
        new File(appFolder, "overlay.png").delete(); // left by an earlier run
        MainActivity home = launch();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Launching alone must request read and write external storage, in that order.
        assertArrayEquals(perms, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(appFolder, "overlay.png").exists());

        // Request code 1 with results of 0, which is PERMISSION_GRANTED, simulates the user
        // allowing both permissions.
        home.onRequestPermissionsResult(1, perms, new int[]{0, 0});
        assertTrue(new File(ext, "." + home.getPackageName()).isDirectory());
        assertTrue(new File(ext, home.getString(R.string.folder_name_two)).isDirectory());
        assertArrayEquals(asset(home, "overlay.png"), Files.readAllBytes(new File(appFolder, "overlay.png").toPath()));
        // The appLogo.png asset is copied under the name watermark.png, so the two names differ on
        // purpose.
        assertArrayEquals(asset(home, "appLogo.png"), Files.readAllBytes(new File(appFolder, "watermark.png").toPath()));
    }

    @Test
    public void storageDeniedWithDontAskAgainIsNotRequestedOnceMore() {
        MainActivity home = launch();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();

        // Denied, and the system shows no rationale: the user chose "don't ask again".
        home.onRequestPermissionsResult(1, perms, new int[]{-1, -1});
        // The same request object still being the last one recorded proves that no new permission
        // request followed the denial.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    private static byte[] asset(Context context, String name) throws Exception {
        // The whole asset is read in 4096-byte chunks into memory, which is fine for the small
        // images compared here.
        try (InputStream in = context.getAssets().open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
