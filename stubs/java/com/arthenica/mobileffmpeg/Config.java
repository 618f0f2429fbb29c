// Replacement written for this project for mobile-ffmpeg (not served by the registry): return codes,
// the statistics callback and the result of the last execution of the FFmpeg replacement.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statisticsCallback;
    private static volatile int lastReturnCode;
    private static volatile String lastCommandOutput = "";

    private Config() {
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static int getLastReturnCode() {
        return lastReturnCode;
    }

    /** What ffmpeg wrote to its standard error during the last execution. */
    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    static void statistics(Statistics statistics) {
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }

    static void setLastResult(int returnCode, String output) {
        lastReturnCode = returnCode;
        lastCommandOutput = output;
    }
}
