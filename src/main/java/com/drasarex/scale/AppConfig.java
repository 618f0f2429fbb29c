package com.drasarex.scale;

/**
 * The one config holder. The home screen fills it from the remote config node; the other screens
 * read it.
 */
public class AppConfig {

    /** Set once the home screen has read the config node; screens opened without it close. */
    public static AppConfig instance;

    // Filled from the config node by MainActivity.fetchRemoteConfig.
    public static String baseUrl;
    public static String videoBaseUrl;
    public static String thumbBaseUrl;
    public static String zipBaseUrl;
    public static String imageBaseUrl;
    public static String baseViddy;
    public static String baseTiktok;
    public static String id;
    public static Integer isUpdate;
    public static Integer currentVersion;
    public static Integer adsCount;
    public static String baseUrlTwo;
    public static String songToken;
    /** Ads shown every this many clicks / click counter ceiling (the config's adsCount). */
    public static int adClickInterval;
    public static int maxClickCount;

    /** True while the photo-video maker is the open mode, false for the lyrical video maker. */
    public static boolean isPhotoVideoMode;

    // Folders on external storage (one level each: callers create them with mkdir).
    /** Templates are unzipped here, each into its own subfolder. */
    public static final String folderName = "VideoMakerData";
    public static final String soundFolder = folderName + "/music";
    public static final String zipPassword = "";

    /** The template picked on the detail screen: title and the folder its zip unzips to. */
    public static String selectedTitle;
    public static String selectedZipName;
    public static String subFolder;

    /** Intent extra that carries the search text to the search screen. */
    public static final String EXTRA_SEARCH_QUERY = "search_query";
}
