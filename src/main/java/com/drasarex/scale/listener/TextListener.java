package com.drasarex.scale.listener;

import android.widget.TextView;

/**
 * Actions on an online song row: use a downloaded song, tap a downloaded song, download a song.
 */
public interface TextListener {
    /** "Use" was tapped on the song with this id. */
    void onUseSong(String id);

    /** A downloaded song's row was tapped. */
    void onPreviewSong(String id);

    /** A song not yet downloaded was tapped: fetch url as id.mp3, then show useView. */
    void onDownloadSong(String url, String id, TextView useView);
}
