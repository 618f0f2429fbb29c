/*
 * Reads and writes VideoItem rows in the lyricsVideoTBL table that LyricsDbHelper creates. open()
 * must be called first, since it creates the helper that every other method uses. Each method then
 * opens the writable database, runs one query or update, and closes the database before returning,
 * so no connection stays open between calls. Columns map to VideoItem fields by name, with _id
 * becoming rank and isVideoFavorite becoming selected.
 */
package com.drasarex.scale.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasarex.scale.video2.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class LyricsVideoDao {


    /**
     * Reassigned by every method and closed before that method returns.
     */
    private SQLiteDatabase database;
    private LyricsDbHelper dbHelper;
    private Context context;

    public LyricsVideoDao(Context context) {
        this.context = context;
    }

    /**
     * Returns this for chaining, e.g. new LyricsVideoDao(ctx).open().getAll().
     */
    public LyricsVideoDao open() {
        dbHelper = new LyricsDbHelper(context);
        return this;
    }

    /**
     * Returns the number of rows changed: 1 when a row has that _id and 0 otherwise, since _id is
     * the primary key.
     */
    public int updateFavorite(long rowId, int selected) {
        int i = 0;
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isVideoFavorite", selected);
        // rowId is a long, so the clause is always a plain number such as "_id = 42".
        i = database.update("lyricsVideoTBL", values, "_id = " + rowId, null);
        database.close();
        return i;
    }

    /**
     * Returns every row as a new VideoItem, or an empty list when the table has no rows.
     */
    public List<VideoItem> getAll() {
        List<VideoItem> videoItems = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        String query = "SELECT  * FROM lyricsVideoTBL";
        Cursor cursor = database.rawQuery(query, null);
        // moveToFirst is false on an empty result, which skips the loop.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.rank = cursor.getInt(cursor.getColumnIndex("_id"));
                videoItem.videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                videoItem.videoTitle = cursor.getString(cursor.getColumnIndex("videoTitle"));
                videoItem.thumbImage = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
                videoItem.videoViews = cursor.getString(cursor.getColumnIndex("videoView"));
                videoItem.videoDownloads = cursor.getString(cursor.getColumnIndex("videoUsed"));
                videoItem.videoShares = cursor.getString(cursor.getColumnIndex("videoShare"));
                videoItem.createdDate = cursor.getString(cursor.getColumnIndex("videoDate"));
                videoItem.zipFile = cursor.getString(cursor.getColumnIndex("videoZip"));
                videoItem.previewVideo = cursor.getString(cursor.getColumnIndex("videoPreview"));
                videoItem.selected = cursor.getInt(cursor.getColumnIndex("isVideoFavorite"));
                videoItems.add(videoItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return videoItems;

    }

    /**
     * Matches only isVideoFavorite equal to 1, so a row saved with selected 2 through
     * updateFavorite is not returned.
     */
    public List<VideoItem> getFavorites() {
        List<VideoItem> videoItems = new ArrayList<>();
        database = dbHelper.getWritableDatabase();
        // The bound "1" is text, but the column's INTEGER affinity makes SQLite compare it as the
        // number 1.
        Cursor cursor = database.rawQuery("SELECT * FROM lyricsVideoTBL WHERE isVideoFavorite = ?", new String[]{String.valueOf(1)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.rank = cursor.getInt(cursor.getColumnIndex("_id"));
                videoItem.videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                videoItem.videoTitle = cursor.getString(cursor.getColumnIndex("videoTitle"));
                videoItem.thumbImage = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
                videoItem.videoViews = cursor.getString(cursor.getColumnIndex("videoView"));
                videoItem.videoDownloads = cursor.getString(cursor.getColumnIndex("videoUsed"));
                videoItem.videoShares = cursor.getString(cursor.getColumnIndex("videoShare"));
                videoItem.createdDate = cursor.getString(cursor.getColumnIndex("videoDate"));
                videoItem.zipFile = cursor.getString(cursor.getColumnIndex("videoZip"));
                videoItem.previewVideo = cursor.getString(cursor.getColumnIndex("videoPreview"));
                videoItem.selected = cursor.getInt(cursor.getColumnIndex("isVideoFavorite"));
                videoItems.add(videoItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return videoItems;
    }

    /**
     * Never returns null: with no match the caller gets a fresh VideoItem with default fields. If
     * several rows share the videoId, the loop leaves the last row's values.
     */
    public VideoItem findByVideoId(String videoId) {
        VideoItem videoItem = new VideoItem();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM lyricsVideoTBL WHERE videoId = ?", new String[]{videoId});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                videoItem.rank = cursor.getInt(cursor.getColumnIndex("_id"));
                videoItem.videoId = cursor.getString(cursor.getColumnIndex("videoId"));
                videoItem.videoTitle = cursor.getString(cursor.getColumnIndex("videoTitle"));
                videoItem.thumbImage = cursor.getString(cursor.getColumnIndex("videoThumbnail"));
                videoItem.videoViews = cursor.getString(cursor.getColumnIndex("videoView"));
                videoItem.videoDownloads = cursor.getString(cursor.getColumnIndex("videoUsed"));
                videoItem.videoShares = cursor.getString(cursor.getColumnIndex("videoShare"));
                videoItem.createdDate = cursor.getString(cursor.getColumnIndex("videoDate"));
                videoItem.zipFile = cursor.getString(cursor.getColumnIndex("videoZip"));
                videoItem.previewVideo = cursor.getString(cursor.getColumnIndex("videoPreview"));
                videoItem.selected = cursor.getInt(cursor.getColumnIndex("isVideoFavorite"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return videoItem;
    }

    /**
     * Does not check for duplicates; callers can use exists() first. A null in any TEXT NOT NULL
     * field makes SQLiteDatabase.insert return -1 instead of throwing.
     */
    public void insert(VideoItem item) {
        database = dbHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        contentValue.put("videoId", item.videoId);
        contentValue.put("videoTitle", item.videoTitle);
        contentValue.put("videoThumbnail", item.thumbImage);
        contentValue.put("videoView", item.videoViews);
        contentValue.put("videoUsed", item.videoDownloads);
        contentValue.put("videoShare", item.videoShares);
        contentValue.put("videoDate", item.createdDate);
        contentValue.put("videoZip", item.zipFile);
        contentValue.put("videoPreview", item.previewVideo);
        contentValue.put("isVideoFavorite", item.selected);
        database.insert("lyricsVideoTBL", null, contentValue);
        database.close();
    }

    /**
     * True once any row has the videoId, since getCount is at least 1 whenever moveToFirst
     * succeeds.
     */
    public boolean exists(String videoId) {
        database = dbHelper.getWritableDatabase();
        String existQuery = "SELECT * FROM lyricsVideoTBL WHERE videoId = ?";
        Cursor cursor = database.rawQuery(existQuery, new String[]{videoId});
        if (cursor != null && cursor.moveToFirst()) {
            int count = cursor.getCount();
            cursor.close();
            database.close();
            return count > 0;
        }
        // Reached only when no row matched the videoId.
        cursor.close();
        database.close();
        return false;
    }
}
