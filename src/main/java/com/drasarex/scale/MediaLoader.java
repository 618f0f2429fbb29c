/*
 * Groups the device's images by folder. load captures the application context and the GIF option,
 * runs query on a new thread, and posts the result to the main looper, so the callback always runs
 * on the UI thread. query walks MediaStore rows with the newest first, skips rows with no path
 * and, when GIFs are excluded, GIF rows. It creates one folder entry per parent directory the
 * first time that directory is seen, so each folder's title is its newest image and the folders
 * are ordered by their newest image.
 */
package com.drasarex.scale;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.drasarex.scale.model.TagList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore on a worker thread, one TagList per folder (key = the
 * folder name, title = the path of its newest image, items = TagItem(id, path)), and hands the
 * folders to the callback on the main thread. The option "SHOW_GIF" false leaves GIFs out.
 */
public class MediaLoader {

    public interface LoadCallback {
        void onLoaded(List<TagList> items);
    }

    public static void load(Context context, Bundle options, final LoadCallback callback) {
        // Only the application context reaches the worker thread, so a finished activity is not
        // held by it.
        final Context appContext = context.getApplicationContext();
        // Null options, or options without "SHOW_GIF", include GIFs.
        final boolean showGif = options == null || options.getBoolean("SHOW_GIF", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TagList> folders = query(appContext, showGif);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(folders);
                    }
                });
            }
        }).start();
    }

    /**
     * query runs synchronously on the calling thread; load is the caller that moves it off the
     * main thread.
     */
    static List<TagList> query(Context context, boolean showGif) {
        // A LinkedHashMap keeps the folders in the order they were first seen. Because rows come
        // newest first, that is the order of each folder's newest image.
        Map<String, TagList> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                // A GIF is detected by either its MIME type or a case-insensitive .gif extension,
                // so a GIF with a wrong MIME type is still excluded.
                if (path == null || (!showGif && ("image/gif".equals(mime) || path.toLowerCase().endsWith(".gif")))) {
                    continue;
                }
                // One folder per directory; its name is MediaStore's bucket name, else the directory's.
                File dir = new File(path).getParentFile();
                // Folders are keyed by directory path rather than bucket name, so two directories
                // with the same name stay separate.
                TagList folder = folders.get(dir.getPath());
                if (folder == null) {
                    folder = new TagList();
                    folder.setId(dir.getPath());
                    folder.setKey(name != null ? name : dir.getName());
                    folder.setTitle(path);
                    folders.put(dir.getPath(), folder);
                }
                folder.add(id, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The result is never null; with no images or a failed query it is an empty list.
        return new ArrayList<>(folders.values());
    }
}
