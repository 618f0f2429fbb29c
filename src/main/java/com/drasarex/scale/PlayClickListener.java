/*
 * Toggles the trim dialog's preview. When the player is idle it plays from the selected range
 * start, shows the pause icon, records itself as the activity's watching listener and starts a
 * PlaybackWatcher thread that halts playback at the range end. When the player is playing it
 * pauses and shows the play icon.
 */
package com.drasarex.scale;

import android.view.View;
import android.widget.ImageView;

import com.viddy.photovideomaker.R;

class PlayClickListener implements View.OnClickListener {
    final TrimMusicActivity activity;
    final ImageView playButton;
    final long duration;
    final Thread playbackThread;

    PlayClickListener(TrimMusicActivity activity, ImageView playButton, long duration, Thread playbackThread) {
        this.activity = activity;
        this.playButton = playButton;
        this.duration = duration;
        this.playbackThread = playbackThread;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.seekTo((int) TrimMusicActivity.rangeStart);
            activity.mediaPlayer.start();
            playButton.setImageResource(R.drawable.icon_pause);
            activity.watchingListener = this;
            new Thread(new PlaybackWatcher(this)).start();

        } else {
            activity.mediaPlayer.pause();
            if (playbackThread != null)
                playbackThread.interrupt();


            playButton.setImageResource(R.drawable.icon_play);
        }

    }

}
