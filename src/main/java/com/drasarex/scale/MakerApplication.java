/*
 * Process-wide application object that holds the shared editing state. That state covers the
 * ordered selected items, frame shape, zoom, chosen theme, current preset, export listener and
 * saved output paths. Screens reach it through the static getAppContext or getInstance and read or
 * change these fields directly or through the accessors. onCreate starts the ads SDK, Firebase
 * Analytics and OneSignal, and the chosen theme name is kept in the "vertical_rect" shared
 * preferences file. resetSettings and clearCache put the editing state back to its starting
 * values.
 */
package com.drasarex.scale;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.drasarex.scale.AppConfig;
import com.drasarex.scale.CVHECA.EffectGroup;
import com.drasarex.scale.CVHECA.EffectListener;
import com.drasarex.scale.FrameShape;
import com.drasarex.scale.data.DownloadInfo;
import com.drasarex.scale.model.TagItem;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class MakerApplication extends Application {
    /**
     * Set in the constructor, so it is available before onCreate; instance stays null until
     * onCreate runs.
     */
    private static MakerApplication appContext;
    /**
     * -1 means no selection, and resetSettings restores it.
     */
    int selectedIndex = -1;
    public static int portraitWidth = 720;
    public static int portraitHeight = 1280;
    public static int landscapeWidth = 720;
    public static int landscapeHeight = 1280;
    private EffectListener exportListener;
    public boolean isDirty = false;
    /**
     * Static, so shared across the process; resetSettings clears isProcessing but never isLoading.
     */
    public static boolean isProcessing;
    public static boolean isLoading;
    /**
     * Final, so callers may keep a reference to it; clearCache empties it in place rather than
     * replacing it.
     */
    public final ArrayList<TagItem> selectedItems = new ArrayList<>();
    public boolean isExporting = false;
    public FrameShape frameShape;
    public int maxSelectable = Integer.MAX_VALUE;
    private float minZoom = 4f;
    private float zoom;
    private DownloadInfo currentPreset;
    public EffectGroup selectedTheme;
    /**
     * Not final, unlike selectedItems: resetSavedPaths swaps in a new list, so a reference taken
     * earlier keeps the old entries.
     */
    public ArrayList<String> savedPaths = new ArrayList<>();
    private static MakerApplication instance;
    /**
     * Frame shape and zoom start at the same values resetSettings restores; the theme is set only
     * here.
     */
    public MakerApplication() {
        appContext = this;
        this.frameShape = FrameShape.HORIZONTAL_RECT;
        this.zoom = 4f;
        this.selectedTheme = EffectGroup.Shine;
    }

    public static Context getAppContext() {
        return appContext;
    }
    public static MakerApplication getInstance() {
        return instance;
    }
    /**
     * Duplicates are allowed: selecting the same item twice adds it twice and raises its order by
     * two.
     */
    public void selectItem(TagItem item) {
        selectedItems.add(item);
        item.order++;
    }
    /**
     * ArrayList.remove drops only the first entry equal to the item; order is decremented in
     * either case.
     */
    public void deselectItem(TagItem item) {
        selectedItems.remove(item);
        item.order--;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load.
        androidx.multidex.MultiDex.install(this);
    }
    /**
     * Compares the fully qualified class name with every running service the ActivityManager
     * reports.
     */
    public static boolean isServiceRunning(Context mContext, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Leaves selectedTheme, currentPreset, the selected items and the saved paths as they are;
     * clearCache handles the two lists.
     */
    public void resetSettings() {
        this.frameShape = FrameShape.HORIZONTAL_RECT;
        isProcessing = false;
        this.isExporting = false;
        this.maxSelectable = Integer.MAX_VALUE;
        this.zoom = 4f;
        this.selectedIndex = -1;
        this.isDirty = false;
    }
    /**
     * Items are removed without the order decrement that deselectItem applies; System.gc() only
     * requests a collection.
     */
    public void clearCache() {
        this.savedPaths.clear();
        getSelectedItems().clear();
        System.gc();
    }
    /**
     * Example: with nothing saved and photo-video mode on, the result is
     * FrameShape.HORIZONTAL_RECT's toString(); with the mode off it is EffectGroup.Shine's.
     */
    public String getCurrentTheme() {
        SharedPreferences pref;
        Enum<?> defaultTheme;

        // Only the fallback depends on the photo-video mode. Both read "vertical_rect", the file
        // saveTheme writes, so a saved value is read back in either mode.
        if (AppConfig.isPhotoVideoMode) {
            pref = getSharedPreferences("vertical_rect", Context.MODE_PRIVATE);
            defaultTheme = FrameShape.HORIZONTAL_RECT;
        } else {
            pref = getSharedPreferences("vertical_rect", Context.MODE_PRIVATE);
            defaultTheme = EffectGroup.Shine;
        }

        // Get the default theme name from the determined enum
        String defaultThemeName = defaultTheme.toString();

        // Retrieve the current theme from shared preferences using the default value
        return pref.getString("current_theme", defaultThemeName);
    }
    public int getSelectedIndex() {
        return this.selectedIndex;
    }
    public DownloadInfo getCurrentPreset() {
        return this.currentPreset;
    }
    public EffectListener getExportListener() {
        return this.exportListener;
    }
    public float getMinZoom() {
        return this.minZoom;
    }
    public float getZoom() {
        return this.zoom;
    }
    public ArrayList<TagItem> getSelectedItems() {
        return this.selectedItems;
    }
    public void resetSavedPaths() {
        this.savedPaths = new ArrayList<>();
    }
    /**
     * Only the upper bound is checked: an index at or past the end is ignored, while a negative
     * index makes ArrayList.remove throw IndexOutOfBoundsException.
     */
    public void deselectItemAt(int index) {
        if (index < this.selectedItems.size()) {
            TagItem removedItem = this.selectedItems.remove(index);
            removedItem.order--;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The completion callback is empty, so nothing waits for the ad SDK to finish starting.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        // The returned instance is not kept.
        FirebaseAnalytics.getInstance(this);

        // OneSignal Initialization
        OneSignal.Builder builder = OneSignal.startInit(this);

        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        // Unsubscribes the device from push when the user turns off notifications for the app.
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();
    }
    public void saveTheme(String theme) {
        SharedPreferences.Editor editor = getSharedPreferences("vertical_rect", Context.MODE_PRIVATE).edit();
        editor.putString("current_theme", theme);
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    public void setCurrentPreset(DownloadInfo preset) {
        // Choosing a preset, even the same one again, clears isDirty.
        this.isDirty = false;
        this.currentPreset = preset;
    }
    public void setExportListener(EffectListener effectListener) {
        this.exportListener = effectListener;
    }
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
