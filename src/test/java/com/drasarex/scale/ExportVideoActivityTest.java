/*
 * Drives the video export screen end to end under Robolectric, using a real ffmpeg and ffprobe on
 * the host. setUp builds a template folder holding a one-second black clip with a sine audio
 * track, a white overlay PNG and three coloured JPEG photos, and selects those photos in the
 * application. Each test launches ExportVideoActivity and waits until it starts its services. The
 * first test then runs the frame render and encode services by hand and checks the playable
 * result. The second records which thread ffmpeg statistics callbacks arrive on, and the third
 * feeds onEncodeFinished a path that does not exist.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.arthenica.mobileffmpeg.Config;
import com.drasarex.scale.StoragePaths.ExportStorage;
import com.drasarex.scale.model.TagItem;
import com.drasarex.scale.video.FrameRenderService;
import com.drasarex.scale.video.VideoEncodeService;
import com.viddy.photovideomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ExportVideoActivityTest {
    /**
     * The folder is named tpl so that AppConfig.subFolder = "tpl" in setUp points the activity at
     * it.
     */
    private final File template = new File(TestDevice.ROOT, AppConfig.folderName + "/tpl");

    private void ffmpeg(String args, String out) throws Exception {
        // The command is split on single spaces, so neither args nor the output path may contain a
        // space. args can carry more options after the lavfi source, as the black clip's second
        // "-f lavfi -i sine=d=1" input does.
        String cmd = "ffmpeg -y -loglevel error -f lavfi -i " + args + " " + new File(template, out);
        // A nonzero exit code fails setUp at once, and inheritIO sends ffmpeg's error output to
        // the test log.
        assertEquals(0, new ProcessBuilder(cmd.split(" ")).inheritIO().start().waitFor());
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        template.mkdirs();
        // -shortest cuts the clip to the one-second colour and sine sources, and yuv420p sets the
        // pixel format.
        ffmpeg("color=black:s=72x128:d=1 -f lavfi -i sine=d=1 -shortest -pix_fmt yuv420p", "blackvideo.mp4");
        ffmpeg("color=white:s=16x16 -frames:v 1", "overlay.png");
        AppConfig.subFolder = "tpl";
        AppConfig.isPhotoVideoMode = false;
        MakerApplication app = MakerApplication.getInstance();
        // Earlier selections are cleared, so the activity sees exactly these three photos, with
        // ids 1 to 3 in order.
        app.selectedItems.clear();
        String[] colours = {"red", "green", "blue"};
        for (int i = 0; i < 3; i++) {
            ffmpeg("color=" + colours[i] + ":s=90x160 -frames:v 1", "photo" + i + ".jpg");
            app.selectItem(new TagItem(i + 1, new File(template, "photo" + i + ".jpg").getPath()));
        }
    }

    @Test
    public void exportsThreePhotosAndATemplateIntoAPlayableVideo() throws Exception {
        ExportVideoActivity export = Robolectric.buildActivity(ExportVideoActivity.class).setup().get();
        TestDevice.waitFor(30, () -> shadowOf(export).peekNextStartedService() != null); // after the overlay pass
        // Started services come back in start order: the render intent first, then the encode
        // intent.
        Intent render = shadowOf(export).getNextStartedService();
        Intent encode = shadowOf(export).getNextStartedService();
        assertEquals(FrameRenderService.class.getName(), render.getComponent().getClassName());
        assertEquals(VideoEncodeService.class.getName(), encode.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so each one is created and handed
        // its intent directly, with start ids 1 and 2.
        Robolectric.buildService(FrameRenderService.class, render).create().startCommand(0, 1);
        Robolectric.buildService(VideoEncodeService.class, encode).create().startCommand(0, 2);

        TestDevice.waitFor(120, () -> shadowOf(export).peekNextStartedActivity() != null);
        Intent play = shadowOf(export).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra("url"));
        // The finished video must sit in a VideoMaker folder directly under the test device root.
        assertEquals(new File(TestDevice.ROOT, "VideoMaker"), video.getParentFile());
        assertTrue(export.proNum.getProgress() > 0);
        // ffprobe exits with 0 only if it can read the file as media.
        assertEquals(0, new ProcessBuilder("ffprobe", "-v", "error", video.getPath()).inheritIO().start().waitFor());
        assertTrue(!template.exists()); // the template's folder is cleaned up
        video.delete();
    }

    @Test
    public void overlayPassRunsOffTheMainThread() throws Exception {
        File work = ExportStorage.ExportDirectories.exportDir;
        TestDevice.delete(work);
        work.mkdirs();
        // A one-second 64x64 blue clip is written as the export input before the activity starts,
        // so the overlay pass has a file to process.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=blue:s=64x64:d=1",
                "-pix_fmt", "yuv420p", ExportStorage.ExportDirectories.inputFile.getPath()).inheritIO().start().waitFor());
        AtomicInteger onMain = new AtomicInteger(), elsewhere = new AtomicInteger();
        // Each statistics callback is counted by the looper of the thread it arrives on: the main
        // looper or any other thread.
        Config.enableStatisticsCallback(s -> (Looper.myLooper() == Looper.getMainLooper() ? onMain : elsewhere).incrementAndGet());
        ExportVideoActivity export = Robolectric.buildActivity(ExportVideoActivity.class).setup().get();
        TestDevice.waitFor(30, () -> shadowOf(export).peekNextStartedService() != null);
        assertEquals(0, onMain.get());
        assertTrue(elsewhere.get() > 0);
        TestDevice.delete(work);
    }

    @Test
    public void failedFinalExportShowsAMessageAndCloses() throws Exception {
        ExportVideoActivity export = Robolectric.buildActivity(ExportVideoActivity.class).setup().get();
        TestDevice.waitFor(30, () -> shadowOf(export).peekNextStartedService() != null);
        // onEncodeFinished is called directly, without the services running, with a path under the
        // template folder that was never written.
        export.onEncodeFinished(new File(template, "missing.mp4").getPath()); // the encoded slideshow is not there
        TestDevice.waitFor(30, export::isFinishing);
        // The message is read from the txt_msg view of the toast's custom layout, not from a plain
        // toast text.
        assertEquals("Video export failed", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_msg)).getText().toString());
    }
}
