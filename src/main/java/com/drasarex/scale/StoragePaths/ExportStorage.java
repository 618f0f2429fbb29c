package com.drasarex.scale.StoragePaths;

import android.os.Environment;

import com.drasarex.scale.AppConfig;

import java.io.File;

/**
 * The one paths holder: every folder the app works in, under the app folder on external storage
 * (Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName).
 */
public class ExportStorage {

    public static class ExportDirectories {
        /**
         * The app folder; the home screen creates it and copies overlay.png / watermark.png into it.
         * Trimmed music goes straight into it.
         */
        public static final File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + AppConfig.folderName);
        /** Working files of the editor; emptied and recreated when the editor is left. */
        public static final File workDir = new File(outputDir, ".work");
        /** Transition frames, one folder per theme and image pair. */
        public static final File imageDir = new File(workDir, "images");
        /** ffmpeg input lists (audio.txt, video.txt). */
        public static final File tempDir = new File(workDir, "temp");
        /** The theme music and the joined audio. */
        public static final File audioDir = new File(workDir, "audio");
        /** The lyrical export's intermediate files. */
        public static final File exportDir = new File(workDir, "export");
        public static final File inputFile = new File(exportDir, "input.mp4");
        public static final File overlayFile = new File(exportDir, "overlay.mp4");
        /** The chosen frame as a PNG, laid over the slideshow. */
        public static final File frameFile = new File(workDir, "frame.png");
        /** The last trim left behind by an earlier run; removed at start. */
        public static final File obsoleteFile = new File(outputDir, "temp.mp3");

        /** The folder for one image pair's frames of a theme, created if missing. */
        public static File getImageDirectory(String theme, int index) {
            File dir = new File(new File(imageDir, theme), "pair" + index);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        public static boolean deleteFile(File file) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFile(child);
                    }
                }
            }
            return file.delete();
        }

        /** Removes a theme's frames; takes the theme name or a folder path. */
        public static void deleteFolder(String theme) {
            File dir = new File(theme);
            deleteFile(dir.isAbsolute() ? dir : new File(imageDir, theme));
        }

        /** Removes the temporary folders after an export. */
        public static void cleanUp() {
            deleteFile(tempDir);
            deleteFile(imageDir);
        }
    }

    public static class ProcessUtils {
        public static boolean isProcessCompleted(Process process) {
            if (process == null) {
                return true;
            }
            try {
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException e) {
                return false;
            }
        }

        public static void destroyProcess(Process process) {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
