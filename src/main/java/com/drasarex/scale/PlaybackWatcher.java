package com.drasarex.scale;

/**
 * After passing rangeEnd, seeks 1 ms before the track end and resumes, so the completion listener
 * fires and rewinds to rangeStart.
 */
class PlaybackWatcher implements Runnable {
    final PlayClickListener clickListener;

    PlaybackWatcher(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {

        // busy-wait until playback reaches the end of the selected range
        while (clickListener.activity.mediaPlayer.getCurrentPosition() < TrimMusicActivity.rangeEnd) {

        }
        clickListener.activity.mediaPlayer.pause();
        clickListener.activity.mediaPlayer.seekTo((int) clickListener.duration - 1);
        clickListener.activity.mediaPlayer.start();
    }
}
