// Replacement written for this project for mobile-ffmpeg (not served by the registry): one progress
// report of a running execution, taken from Debian ffmpeg's own "-progress" output.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int videoFrameNumber;
    private final float videoFps;
    private final float videoQuality;
    private final long size;
    private final int time;
    private final double bitrate;
    private final double speed;

    public Statistics(int videoFrameNumber, float videoFps, float videoQuality, long size, int time,
                      double bitrate, double speed) {
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality = videoQuality;
        this.size = size;
        this.time = time;
        this.bitrate = bitrate;
        this.speed = speed;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public float getVideoQuality() {
        return videoQuality;
    }

    /** Output size so far, in bytes. */
    public long getSize() {
        return size;
    }

    /** Output time position so far, in milliseconds. */
    public int getTime() {
        return time;
    }

    /** Output bitrate so far, in kbits/s. */
    public double getBitrate() {
        return bitrate;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "Statistics{videoFrameNumber=" + videoFrameNumber + ", videoFps=" + videoFps
                + ", videoQuality=" + videoQuality + ", size=" + size + ", time=" + time
                + ", bitrate=" + bitrate + ", speed=" + speed + '}';
    }
}
