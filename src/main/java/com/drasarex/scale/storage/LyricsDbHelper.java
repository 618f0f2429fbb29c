/*
 * Opens the SQLite database "lyrical.DB" at schema version 1 and creates its one table,
 * lyricsVideoTBL. LyricsVideoDao reads and writes this table's columns by name.
 */
package com.drasarex.scale.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LyricsDbHelper extends SQLiteOpenHelper {

        public LyricsDbHelper(Context context) {
            super(context, "lyrical.DB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column except _id and isVideoFavorite is TEXT NOT NULL; isVideoFavorite
            // defaults to 0, and the autoincrement _id becomes VideoItem.rank.
            db.execSQL("create table lyricsVideoTBL(_id INTEGER PRIMARY KEY AUTOINCREMENT, videoId TEXT NOT NULL, videoTitle TEXT NOT NULL, videoThumbnail TEXT NOT NULL, videoView TEXT NOT NULL, videoUsed TEXT NOT NULL, videoShare TEXT NOT NULL, videoDate TEXT NOT NULL, videoZip TEXT NOT NULL, videoPreview TEXT NOT NULL, isVideoFavorite INTEGER DEFAULT 0 );");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table before recreating it, so all stored rows,
            // favourites included, are lost.
            db.execSQL("DROP TABLE IF EXISTS lyricsVideoTBL");
            onCreate(db);
        }

    }
