/*
 * Turns the renderer's JPEG frames into the saved video on an IntentService worker thread. It
 * shares state with FrameRenderService through the MakerApplication session and the static
 * finished flag. createVideo derives the video length from the zoom value and the image count,
 * calls createAudio first when a preset is set, and then spins until finished turns true. It
 * builds one of three FFmpeg argument lists: frames only at 30 fps, frames with audio, or frames
 * with audio and a full-size PNG overlay. Results reach the listener through Runnables posted to
 * the main looper.
 */
package com.drasarex.scale.video;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.drasarex.scale.MakerApplication;
import com.drasarex.scale.image.ImageUtils;
import com.viddy.photovideomaker.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the audio track, waits for FrameRenderService to finish, writes a concat list from
 * session.savedPaths, encodes it into an MP4 with FFmpeg, registers the file with MediaStore and
 * reports the path to the listener.
 * When FFmpeg fails, nothing is registered and the path reported is null.
 */
public class VideoEncodeService extends IntentService {
    /**
     * Static and written by the PathNotifier constructor, so it holds the last reported path, or
     * null after a failed encode.
     */
    public static String outputPath;
    MakerApplication session;
    /**
     * Matches FFmpeg log text such as time=00:01:05.50; parseProgress turns each match into
     * seconds.
     */
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Set in createVideo to zoom times image count minus one, so zoom 2 with 6 images gives 11. It
     * feeds -t, the progress percentages, the audio loop and the MediaStore duration.
     */
    private float durationSeconds;
    /**
     * Returned by parseProgress for lines without time=, so those lines repeat the previous value.
     */
    int lastProgress = 0;
    /**
     * Assigned only in createAudio, so they are set only when a preset exists; both preset command
     * lines read audioFile.
     */
    private File audioListFile, audioFile;

    public VideoEncodeService() {
        this(VideoEncodeService.class.getName());
    }

    public VideoEncodeService(String name) {
        super(name);
    }

    /**
     * Receives each FFmpeg log line from the progress loop and ignores it.
     */
    public static void discardLog(String message) {

    }

    /**
     * Each call opens tempDir/audio.txt in append mode, writes one line and closes it. The
     * directory and file are created when missing, and I/O errors are only printed.
     */
    public static void appendToAudioList(String text) {
        if (!com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir.exists()) {
            com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir.mkdirs();
        }
        File logFile = new File(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir, "audio.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(
                    logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Same as appendToAudioList, but for tempDir/video.txt, the frame list given to FFmpeg's concat
     * input.
     */
    public static void appendToVideoList(String text) {
        if (!com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir.exists()) {
            com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir.mkdirs();
        }
        File logFile = new File(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir, "video.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        try {
            BufferedWriter buf = new BufferedWriter(new FileWriter(
                    logFile, true));
            buf.append(text);
            buf.newLine();
            buf.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // session is fetched per intent; IntentService handles intents one at a time, so
        // createVideo finishes before the next intent starts.
        session = MakerApplication.getInstance();
        createVideo();
    }

    class PathNotifier implements Runnable {
        /**
         * The constructor runs on the worker thread and stores the path in the static outputPath;
         * run, on the main thread, reads it back.
         */
        PathNotifier(String path) {
            outputPath = path;
        }

        @Override
        public void run() {
            com.drasarex.scale.CVHECA.EffectListener listener = session.getExportListener();
            if (listener != null) {
                // Progress is set to 100 before the path is reported, even on failure when the
                // path is null.
                listener.onEncodeProgress(100.0F);
                listener.onEncodeFinished(outputPath);
            }
        }
    }

    class ProgressNotifier implements Runnable {
        private final int progress;

        ProgressNotifier(int progress) {
            this.progress = progress;
        }

        @Override
        public void run() {
            com.drasarex.scale.CVHECA.EffectListener listener = session.getExportListener();
            if (listener != null) {
                listener.onEncodeProgress(progress);
            }
        }
    }

    private void createVideo() {
        // Computed before createAudio, which uses it to decide how many copies of the track to
        // list.
        durationSeconds = (session.getZoom() * session.getSelectedItems().size()) - 1;
        if (session.getCurrentPreset() != null) createAudio();
        // Busy-waits without sleeping until FrameRenderService sets finished. The flag is static
        // and reset only when a render intent starts, so the render must have started before this
        // loop for the wait to cover it.
        do {
            Log.d("TTTTSDF", "createVideo: =====>>>> 0000 " + FrameRenderService.finished);
        } while (!FrameRenderService.finished);
        Log.d("TTTTSDF", "createVideo: =====>>>> 1111 " + FrameRenderService.finished);
        File videoListFile = new File(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir, "video.txt");
        // Deleted first because appendToVideoList only appends.
        videoListFile.delete();
        for (int i2 = 0; i2 < session.savedPaths.size(); i2++) {
            // One concat line per saved path, in order; a path repeated in savedPaths, such as a
            // held last frame, becomes repeated frames in the video.
            appendToVideoList(String.format("file '%s'", session.savedPaths.get(i2)));
        }
        String folderName = getResources().getString(R.string.folder_name_two);
        // The file name comes from the current time in ms, so each export gets a new file.
        String timeStamp = "viddy_" + System.currentTimeMillis() + ".mp4";
        File file = new File("/storage/emulated/0/" + folderName);

        // mkdir creates only the last directory level under the fixed external storage path.
        if (!file.exists())
            file.mkdir();
        String outputPath = "/storage/emulated/0/" + folderName + "/" + timeStamp;
        String[] commandLine;
        if (session.getCurrentPreset() == null) {
            // Without a preset there is no audio input and no -t limit, so the length follows the
            // frame list; -r 30 sets the output rate.
            commandLine = new String[16];
            commandLine[0] = "-y";
            commandLine[1] = "-f";
            commandLine[2] = "concat";
            commandLine[3] = "-safe";
            commandLine[4] = "0";
            // The slots are filled out of order, but the array still reads -i followed by the list
            // path.
            commandLine[6] = videoListFile.getAbsolutePath();
            commandLine[5] = "-i";
            commandLine[7] = "-r";
            commandLine[8] = "30";
            commandLine[9] = "-c:v";
            commandLine[10] = "libx264";
            commandLine[11] = "-preset";
            commandLine[12] = "ultrafast";
            commandLine[13] = "-pix_fmt";
            commandLine[14] = "yuv420p";
            commandLine[15] = outputPath;
        } else {
            // getSelectedIndex is used as a drawable resource id; -1 means no frame overlay.
            if (session.getSelectedIndex() != -1) {
                // The PNG is written only when frameFile does not exist yet; an existing file is
                // used as it is.
                if (!com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.frameFile.exists()) {
                    try {
                        Bitmap image = BitmapFactory.decodeResource(getResources(), session.getSelectedIndex());
                        // Cropped to the landscape size only when its size differs, so the overlay
                        // matches the frame size.
                        if (image.getWidth() != MakerApplication.landscapeWidth || image.getHeight() != MakerApplication.landscapeHeight) {
                            image = ImageUtils.centerCrop(image, MakerApplication.landscapeWidth, MakerApplication.landscapeHeight);
                        }
                        OutputStream out = new FileOutputStream(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.frameFile);
                        image.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        image.recycle();
                        System.gc();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Input and output rates are 30 / zoom, so zoom 3 gives "10.0". overlay=0:0 puts
                // the PNG (input 1) over the frames (input 0), and -t cuts the looped audio to
                // durationSeconds.
                commandLine = new String[]{"-r", String.valueOf(30.0F / session.getZoom()), "-f", "concat",
                        "-safe", "0", "-i", videoListFile.getAbsolutePath(), "-i",
                        com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.frameFile.getAbsolutePath(), "-i",
                        audioFile.getAbsolutePath(), "-filter_complex", "overlay= 0:0", "-strict", "experimental",
                        "-r", String.valueOf(30.0F / session.getZoom()), "-t", String.valueOf((durationSeconds)),
                        "-c:v",
                        "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "2", outputPath
                };
            } else {
                // Same input rate as above, but the output is 30 fps with no overlay; the audio is
                // input 1, and -t again trims to durationSeconds.
                commandLine = new String[]{"-r", String.valueOf(30.0F / session.getZoom()), "-f", "concat",
                        "-safe", "0", "-i", videoListFile.getAbsolutePath(),
                        "-i", audioFile.getAbsolutePath(), "-strict", "experimental",
                        "-r", String.valueOf(30), "-t", String.valueOf((durationSeconds)),
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                        "-ac", "2", outputPath};
            }
        }
        System.gc();
        boolean encoded = false;
        try {
            // mobile-ffmpeg reports its progress through the statistics callback: the encoded
            // time in ms, for example 7000 of 14 s gives 50.
            com.arthenica.mobileffmpeg.Config.enableStatisticsCallback(new com.arthenica.mobileffmpeg.StatisticsCallback() {
                @Override
                public void apply(com.arthenica.mobileffmpeg.Statistics statistics) {
                    new Handler(Looper.getMainLooper()).post(new ProgressNotifier((int) (statistics.getTime() / (durationSeconds * 10))));
                }
            });
            // FFmpeg.execute blocks this worker thread until the encode ends; the callback is
            // cleared right after, so later runs do not post to this service's notifier.
            int rc = com.arthenica.mobileffmpeg.FFmpeg.execute(commandLine);
            com.arthenica.mobileffmpeg.Config.enableStatisticsCallback(null);
            // Only RETURN_CODE_SUCCESS counts; a cancelled run is handled like a failure below.
            encoded = rc == Config.RETURN_CODE_SUCCESS;
            if (rc == Config.RETURN_CODE_SUCCESS) {
                Log.d("TTTTSDF", "createVideo: Success");
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                Log.d("TTTTSDF", "createVideo: Cancel");
            } else {
                Log.d("TTTTSDF", "createVideo: Run");
            }
            // There is no Process here (mobile-ffmpeg runs in the app), so this loop ends at once.
            Process ffmpegProcess = null;
            String lastLine;
            while (!com.drasarex.scale.StoragePaths.ExportStorage.ProcessUtils.isProcessCompleted(ffmpegProcess)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
                lastLine = reader.readLine();
                final int progress;
                if (lastLine != null) {
                    discardLog(lastLine);
                    progress = parseProgress(lastLine);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ProgressNotifier(progress));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Process ffmpegProcess = null;
            com.drasarex.scale.StoragePaths.ExportStorage.ProcessUtils.destroyProcess(ffmpegProcess);
        }
        if (!encoded) {
            // A failed or cancelled encode leaves no video: its partial file is removed, nothing
            // is registered, and the listener gets no path.
            new File(outputPath).delete();
            session.clearCache();
            new Handler(Looper.getMainLooper()).post(new PathNotifier(null));
            com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.cleanUp();
            stopSelf();
            return;
        }
        long file_size = 0;
        try {
            // The file size is read after encoding. The row uses the Audio column constants for
            // size, MIME type, artist and duration, with the duration in ms (11 s gives 11000.0).
            file_size = new File(outputPath).length();
            ContentValues values = new ContentValues();
            String artistName = getResources().getString(R.string.artist_name);
            values.put(MediaStore.MediaColumns.DATA, outputPath);
            values.put(MediaStore.Audio.Media.SIZE, file_size);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Audio.Media.ARTIST, artistName);
            float durationMs = durationSeconds * 1000.0F;
            values.put(MediaStore.Audio.Media.DURATION, durationMs);

            Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // Insert failures are only printed; the scan broadcast and the success report still
            // run.
            getContentResolver().insert(base, values);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(outputPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The notifier is posted before cleanUp removes the temp files, but it runs later on the
        // main thread.
        session.clearCache();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new PathNotifier(outputPath));
        com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.cleanUp();
        stopSelf();
    }

    private int parseProgress(String text) {
        Pattern p = Pattern.compile(timePattern);
        Matcher m = p.matcher(text);
        if (TextUtils.isEmpty(text) || !text.contains("time=")) {
            Log.e("time", "not contain time " + text);
            return lastProgress;
        }
        int progress = 0;
        // When a line has several matches the last one wins; a line that contains time= but
        // matches none gives 0.
        while (m.find()) {
            String t = m.group();
            t = t.substring(t.lastIndexOf('=') + 1);
            String[] ts = t.split(":");
            // For example, 00:01:05.50 gives 0 * 3600 + 1 * 60 + 5.5 = 65.5 s, which is 50 when
            // durationSeconds is 131.
            float duration = Float.valueOf(ts[0]) * 3600f + Float.valueOf(ts[1]) * 60f
                    + Float.valueOf(ts[2]);
            progress = (int) (duration * 100 / durationSeconds);
        }
        lastProgress = progress;
        return progress;
    }

    /**
     * Writes the preset's path into the audio list repeatedly, then joins the copies into
     * audio.mp3.
     */
    private void createAudio() {
        int count = 0;
        audioListFile = new File(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.tempDir, "audio.txt");
        audioFile = new File(com.drasarex.scale.StoragePaths.ExportStorage.ExportDirectories.audioDir, "audio.mp3");
        // Both files are deleted because appendToAudioList appends.
        audioFile.delete();
        audioListFile.delete();
        // Repeat the track in the list until it covers the whole video
        while (true) {
            appendToAudioList(String.format("file '%s'", session.getCurrentPreset().path));
            // preset.duration is compared with the video length in ms. For an 11 s video and a
            // 4000 ms track, the checks run against 0, 4000, 8000 and 12000 and stop after the
            // fourth line, giving 16 s of audio; a duration of 0 or less never ends the loop.
            if ((durationSeconds * 1000) <= session.getCurrentPreset().duration * count) {
                break;
            }
            count++;
        }
        Process ffmpegProcess = null;
        try {
            // Stream copy (-c copy) joins the listed copies into audioDir/audio.mp3 without
            // re-encoding.
            String[] cmd = {"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(),
                    "-c", "copy",
                    "-preset", "ultrafast",
                    "-ac", "2", audioFile.getAbsolutePath()};
            // The return code is only logged; createVideo continues and passes audioFile to FFmpeg
            // even if this join failed.
            int rc = com.arthenica.mobileffmpeg.FFmpeg.execute(cmd);
            if (rc == Config.RETURN_CODE_SUCCESS) {
                Log.d("TTTTSDF", "createVideo: Success");
            } else if (rc == Config.RETURN_CODE_CANCEL) {
                Log.d("TTTTSDF", "createVideo: Cancel");
            } else {
                Log.d("TTTTSDF", "createVideo: Run");
            }
            while (!com.drasarex.scale.StoragePaths.ExportStorage.ProcessUtils.isProcessCompleted(ffmpegProcess)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
                String lastLine = reader.readLine();
                while (lastLine != null) {
                    if (lastLine != null) {
                        lastLine = reader.readLine();
                        Log.e("audio", lastLine + "_audio");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("audio", "io", e);
            Log.e("IOException", e.getMessage() + "_IOException");
        } finally {
            com.drasarex.scale.StoragePaths.ExportStorage.ProcessUtils.destroyProcess(ffmpegProcess);
            Log.e("finally", "_finally");
        }
    }
}
