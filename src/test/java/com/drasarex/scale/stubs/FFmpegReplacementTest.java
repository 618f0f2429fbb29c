/*
 * Encodes a one-second 10 fps test pattern through the FFmpeg replacement, checking exit code,
 * output file and last progress report, then that writing to that file again fails.
 */
package com.drasarex.scale.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The mobile-ffmpeg replacement runs Debian's ffmpeg and reports its real progress and exit code. */
public class FFmpegReplacementTest {
    @Test
    public void encodesWithStatisticsAndReturnsExitCode() throws Exception {
        File out = File.createTempFile("clip", ".mp4");
        out.delete();
        List<Statistics> reports = new ArrayList<>();
        Config.enableStatisticsCallback(reports::add);
        try {
            int rc = FFmpeg.execute(new String[]{"-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10",
                    "-pix_fmt", "yuv420p", out.getAbsolutePath()});
            assertEquals(Config.RETURN_CODE_SUCCESS, rc);
            assertTrue(out.length() > 0);
            Statistics last = reports.get(reports.size() - 1);
            assertEquals(10, last.getVideoFrameNumber());
            assertTrue(String.valueOf(last.getTime()), last.getTime() >= 500 && last.getTime() <= 1000);
            assertTrue(last.getSize() > 0);

            // The output exists and nothing allows overwriting it: ffmpeg refuses, as on a device.
            assertNotEquals(0, FFmpeg.execute(new String[]{"-f", "lavfi", "-i", "testsrc=duration=1", out.getAbsolutePath()}));
            assertTrue(Config.getLastCommandOutput().contains("already exists"));
        } finally {
            Config.enableStatisticsCallback(null);
            out.delete();
        }
    }
}
