/*
 * Robolectric tests, with native graphics, of the photo-video pipeline. They cover
 * FrameRenderService writing transition frames for three solid-colour photos, the transition
 * masks, and ImageUtils decoding and cropping. They also cover VideoEncodeService producing an mp4
 * that KLOPECABW passes to the player, and KLOPEJTBV's playback, speed change and four tabs. setUp
 * shrinks the output to 72 x 128 and selects the photos in MakerApplication; tearDown restores 720
 * x 1280 and deletes them. The save test runs ffprobe as an external program.
 */
package com.drasarex.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasarex.scale.CVHECA.EffectListener;
import com.drasarex.scale.CVHECA.Transitions.Transition;
import com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories;
import com.drasarex.scale.data.DownloadInfo;
import com.drasarex.scale.image.ImageUtils;
import com.drasarex.scale.model.TagItem;
import com.drasarex.scale.video.FrameRenderService;
import com.drasarex.scale.video.VideoEncodeService;
import com.viddy.photovideomaker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The photo-video editor: rendering, masks, picture helpers, saving, and the tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final File dir = new File(TestDevice.ROOT, "editor-test");
    private MakerApplication app;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // Every MediaPlayer source reports a 2000 ms duration and no preparation delay, which is
        // where the 2000 ms preset length checked at the end comes from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppConfig.isPhotoVideoMode = true;
        // A 72 x 128 output keeps the frames tiny; 128 is also the frame-PNG height checked later,
        // and (36, 64) in red() is the centre of such a frame.
        MakerApplication.landscapeWidth = 72;
        MakerApplication.landscapeHeight = 128;
        app = MakerApplication.getInstance();
        app.selectedItems.clear();
        dir.mkdirs();
        // Three 90 x 60 JPEGs, red, green and blue, are selected as items 1 to 3, which gives the
        // renderer two image pairs.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            File photo = new File(dir, "p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            app.selectItem(new TagItem(i + 1, photo.getPath()));
        }
    }

    @After
    public void tearDown() {
        // The sizes are static, so they are put back for every later test in the same process.
        MakerApplication.landscapeWidth = 720;
        MakerApplication.landscapeHeight = 1280;
        TestDevice.delete(dir);
    }

    /**
     * Calls onHandleIntent directly on the test thread with the current theme, so the frames exist
     * as soon as render() returns.
     */
    private void render() {
        Intent intent = new Intent().putExtra("selected_theme", app.getCurrentTheme());
        Robolectric.buildService(FrameRenderService.class, intent).create().get().onHandleIntent(intent);
    }

    private File music() throws Exception {
        File music = new File(dir, "music.mp3");
        // Copies the bundled theme_music resource to a real file; Files.copy fails if music.mp3
        // already exists, and each test calls this at most once before tearDown deletes the
        // folder.
        Files.copy(app.getResources().openRawResource(R.raw.theme_music), music.toPath());
        return music;
    }

    /**
     * Red channel of the centre pixel of a 72 x 128 frame.
     */
    private static int red(String path) {
        return Color.red(BitmapFactory.decodeFile(path).getPixel(36, 64));
    }

    @Test
    public void rendersThirtyFramesPerPairOfPhotos() {
        render();
        assertTrue(FrameRenderService.finished);
        // Two pairs at 30 frames each give 60 paths, but per pair only img00 to img21 are written
        // and frames 22 to 29 repeat img21, so only 2 x 22 = 44 paths are distinct. For i = 29:
        // pair 29 / 30 = 0, and min(29 % 30, 21) = 21, so pair0/img21.jpg is expected.
        assertEquals(60, app.savedPaths.size());
        for (int i = 0; i < 60; i++) {
            String path = app.savedPaths.get(i);
            assertTrue(path, new File(path).exists() && path.endsWith(String.format("pair%d/img%02d.jpg", i / 30, Math.min(i % 30, 21))));
        }
        assertEquals(44, new HashSet<>(app.savedPaths).size());
        assertTrue(app.savedPaths.get(0).endsWith("HORIZONTAL_RECT/pair0/img00.jpg"));
        assertTrue(app.savedPaths.get(21).endsWith("pair0/img21.jpg"));
        assertEquals(app.savedPaths.get(21), app.savedPaths.get(29));
        assertTrue(app.savedPaths.get(30).endsWith("pair1/img00.jpg"));
        // the first frame still shows the red photo, the last of the pair the green one
        assertTrue(red(app.savedPaths.get(0)) > 200);
        // The thresholds 200 and 50 leave room for JPEG error instead of testing the exact values
        // 255 and 0.
        assertTrue(red(app.savedPaths.get(29)) < 50);
    }

    @Test
    public void theSavedThemeIsReadBackInTheLyricalModeToo() {
        // The theme is saved in photo-video mode, and reading it back after that mode is switched
        // off must still return it.
        app.saveTheme(FrameShape.VERTICAL_RECT.toString());
        AppConfig.isPhotoVideoMode = false;
        assertEquals("VERTICAL_RECT", app.getCurrentTheme());
    }

    /**
     * Counts every pixel with any alpha, so partly transparent edges count as covered; a full 40 x
     * 40 mask gives 1600.
     */
    private static int covered(Bitmap mask) {
        int n = 0;
        for (int x = 0; x < mask.getWidth(); x++) {
            for (int y = 0; y < mask.getHeight(); y++) {
                n += Color.alpha(mask.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void eachTransitionMaskGrowsOverTheStepsUntilItCoversTheFrame() {
        // Each of the 10 HORIZONTAL_RECT transitions must cover more at step 10 than at step 0
        // while not yet covering all, cover all 1600 pixels at step 21, and differ from the
        // previous step at every step from 1 to 21.
        assertEquals(10, FrameShape.HORIZONTAL_RECT.getTransitions().size());
        for (Transition transition : FrameShape.HORIZONTAL_RECT.getTransitions()) {
            int start = covered(transition.getMask(40, 40, 0));
            int middle = covered(transition.getMask(40, 40, 10));
            assertTrue(transition + " " + start + " " + middle, start < middle && middle < 1600);
            assertEquals(transition.name(), 1600, covered(transition.getMask(40, 40, 21)));
            for (int s = 1; s < 22; s++) {
                assertTrue(transition + " " + s, !transition.getMask(40, 40, s).sameAs(transition.getMask(40, 40, s - 1)));
            }
        }
    }

    @Test
    public void decodeOrientedTurnsByExifAndCenterCropKeepsTheMiddle() throws Exception {
        // p0 is 90 x 60, and ROTATE_90 must turn it to 60 x 90. Here needed = max(72, 128) = 128
        // and 90 / 2 < 128, so the sample size stays 1 and no downscaling hides the check.
        String photo = new File(dir, "p0.jpg").getPath();
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap upright = ImageUtils.decodeOriented(photo);
        assertEquals(60, upright.getWidth());
        assertEquals(90, upright.getHeight());

        // A 60 x 20 red strip with blue from x 20 to 40. Covering 10 x 10 scales by max(10/60,
        // 10/20) = 0.5 to 30 x 10 and shifts it left by (10 - 30) / 2 = -10, so pixel (5, 5) comes
        // from source x (5 + 10) / 0.5 = 30, inside the blue.
        Bitmap wide = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(wide).drawRect(20, 0, 40, 20, blue);
        Bitmap crop = ImageUtils.centerCrop(wide, 10, 10);
        assertEquals(10, crop.getWidth());
        assertEquals(10, crop.getHeight());
        assertEquals(Color.BLUE, crop.getPixel(5, 5));
    }

    @Test
    public void saveEncodesTheFramesWithMusicAndTheProgressScreenOpensThePlayer() throws Exception {
        app.setZoom(3f);
        render();
        DownloadInfo preset = new DownloadInfo();
        preset.path = music().getPath();
        preset.duration = 2000;
        app.setCurrentPreset(preset);
        // The editor creates the audio folder when it opens (it copies the theme music there).
        ExportDirectories.audioDir.mkdirs();
        // The VideoMaker folder is removed first, so the parent-folder check shows that saving
        // creates it.
        TestDevice.delete(new File(TestDevice.ROOT, "VideoMaker"));
        KLOPECABW progress = Robolectric.buildActivity(KLOPECABW.class).setup().get();
        // startCommand delivers an empty start command; the result is awaited with
        // TestDevice.waitFor on the player start, not checked at once.
        Robolectric.buildService(VideoEncodeService.class).create().startCommand(0, 1);

        TestDevice.waitFor(60, () -> shadowOf(progress).peekNextStartedActivity() != null);
        Intent play = shadowOf(progress).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        File video = new File(play.getStringExtra("url"));
        assertEquals(new File(TestDevice.ROOT, "VideoMaker"), video.getParentFile());
        assertEquals("Video Rendering 100%", ((TextView) progress.findViewById(R.id.txtProgress)).getText());
        // zoom 3 s a photo, three photos, less one second
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath()).start();
        float seconds = Float.parseFloat(new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine());
        // The 0.3 s tolerance allows container rounding but still catches a whole second too many
        // or too few.
        assertEquals(8f, seconds, 0.3f);
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so this confirms the output
        // container.
        assertEquals("ftyp", new String(Files.readAllBytes(video.toPath()), 4, 4));
        assertTrue(app.savedPaths.isEmpty());
        video.delete();
    }

    @Test
    public void aFailedEncodeOpensNoPlayer() throws Exception {
        render();
        DownloadInfo preset = new DownloadInfo();
        // the chosen song was removed before saving, so ffmpeg fails
        preset.path = new File(dir, "removed.mp3").getPath();
        preset.duration = 2000;
        app.setCurrentPreset(preset);
        ExportDirectories.audioDir.mkdirs();
        KLOPECABW progress = Robolectric.buildActivity(KLOPECABW.class).setup().get();
        Robolectric.buildService(VideoEncodeService.class).create().startCommand(0, 1);

        // A failed encode shows up as the progress activity finishing without starting any
        // activity.
        TestDevice.waitFor(60, progress::isFinishing);
        assertNull(shadowOf(progress).peekNextStartedActivity());
    }

    @Test
    public void theEncoderReportsItsProgressBeforeThePath() throws Exception {
        render();
        List<Float> progress = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        // Render progress is ignored here; only the encode callbacks are recorded.
        app.setExportListener(new EffectListener() {
            public void onEncodeProgress(float f) {
                progress.add(f);
            }

            public void onEncodeFinished(String path) {
                paths.add(path);
            }

            public void onRenderProgress(float f) {
            }
        });
        Robolectric.buildService(VideoEncodeService.class).create().startCommand(0, 1);

        TestDevice.waitFor(60, () -> !paths.isEmpty());
        // ffmpeg's own reports come first; the final 100 comes with the path
        assertTrue(progress.toString(), progress.size() > 1);
        // Removes the exported video so that it does not remain in the output folder after the
        // test.
        new File(paths.get(0)).delete();
    }

    /** Opens the editor and waits until the theme music is loaded and has started playback again. */
    private KLOPEJTBV editorWithMusic() throws Exception {
        KLOPEJTBV editor = Robolectric.buildActivity(KLOPEJTBV.class).setup().get();
        // Finds the loader among all live threads by its type and joins it; the idle that follows
        // runs whatever it posted back to the main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof KLOPEJTBV.AudioLoaderThread) {
                thread.join();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void playbackStepsOncePerTickAfterTheMusicLoads() throws Exception {
        KLOPEJTBV editor = editorWithMusic();
        render();
        // One second of looper time at one step per 200 ms gives 1000 / 200 = 5 steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 4 s a picture: one step every 200 ms
        assertEquals(5, editor.currentFrame);
    }

    @Test
    public void aNewSpeedReleasesTheOldMusicPlayer() throws Exception {
        KLOPEJTBV editor = editorWithMusic();
        // mediaPlayer is private, so reflection reads the player in use before applySpeed; END is
        // the state the shadow reports once that player is released.
        Field field = KLOPEJTBV.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer old = (MediaPlayer) field.get(editor);
        editor.applySpeed(3f);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
    }

    /**
     * Selects a tab, idles, and lays the whole window out at 1080 x 1920 so the lists bind rows.
     * It returns the holder at position in listId, or null when listId is 0 for tabs where only
     * the selection matters.
     */
    private RecyclerView.ViewHolder page(KLOPEJTBV editor, int tab, int listId, int position) {
        editor.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        View root = editor.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return listId == 0 ? null
                : ((RecyclerView) editor.findViewById(listId)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theTabsChangeTimeFrameThemeAndMusic() throws Exception {
        KLOPEJTBV editor = Robolectric.buildActivity(KLOPEJTBV.class).setup().get();
        // The editor prepares music on its own; the test waits for a preset, expects the trim file
        // temp.mp3, then hides llFileLoader before tapping anything.
        assertEquals(4, editor.tabLayout.getTabCount());
        TestDevice.waitFor(() -> app.getCurrentPreset() != null);
        assertTrue(app.getCurrentPreset().path.endsWith("temp.mp3"));
        editor.llFileLoader.setVisibility(View.GONE);

        page(editor, 2, 0, 0);
        // The end time follows the zoom: it reads 00:08 before rad1 and 00:06 after rad1 sets zoom
        // 3.
        assertEquals("00:08", editor.endTime.getText().toString());
        editor.findViewById(R.id.rad1).performClick();
        assertEquals(3f, app.getZoom(), 0f);
        assertEquals("00:06", editor.endTime.getText().toString());

        // The frame PNG is deleted first, so the checks show that tapping frame 0 wrote it: 128
        // pixels high like the output, with bytes 1 to 3 of the PNG signature reading PNG.
        ExportDirectories.deleteFile(ExportDirectories.frameFile);
        page(editor, 1, R.id.RcFrames, 0).itemView.performClick();
        assertEquals(R.drawable.f_1, app.getSelectedIndex());
        assertEquals(128, BitmapFactory.decodeFile(ExportDirectories.frameFile.getPath()).getHeight());
        assertEquals("PNG", new String(Files.readAllBytes(ExportDirectories.frameFile.toPath()), 1, 3));

        page(editor, 0, R.id.RcView_Themes, 1).itemView.findViewById(R.id.clickableView).performClick();
        assertEquals(FrameShape.VERTICAL_RECT, app.frameShape);
        assertEquals("VERTICAL_RECT", app.getCurrentTheme());
        // The old theme's frames go on a thread of their own; later renders must not race it.
        TestDevice.waitFor(() -> !new File(ExportDirectories.imageDir, "HORIZONTAL_RECT").exists());
        Intent last = null;
        // Drains every queued service start and keeps only the last one, since renders for the old
        // theme may also be queued.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            last = next;
        }
        assertEquals("VERTICAL_RECT", last.getStringExtra("selected_theme"));

        page(editor, 3, 0, 0);
        // txt_local opens TrimMusicActivity for a result. Sending back result code -1 (RESULT_OK)
        // with a url makes that file the preset, and its 2000 ms length comes from the MediaPlayer
        // stub set in setUp.
        editor.findViewById(R.id.txt_local).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TrimMusicActivity.class.getName(), pick.getComponent().getClassName());
        String track = music().getPath();
        shadowOf(editor).receiveResult(pick, -1, new Intent().putExtra("url", track));
        assertEquals(track, app.getCurrentPreset().path);
        assertEquals(2000, app.getCurrentPreset().duration);
    }
}
