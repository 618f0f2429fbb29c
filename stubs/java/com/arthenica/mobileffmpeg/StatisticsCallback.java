// Replacement written for this project for mobile-ffmpeg (not served by the registry): receives the
// statistics of a running FFmpeg execution, on the thread that called FFmpeg.execute.
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
