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
        while (clickListener.activity.mediaPlayer.isPlaying() && clickListener.activity.mediaPlayer.getCurrentPosition() < TrimMusicActivity.rangeEnd) {

        }
        // A pause or a closed dialog ends the watch, so no thread is left spinning.
        if (!clickListener.activity.mediaPlayer.isPlaying()) return;
        clickListener.activity.mediaPlayer.pause();
        clickListener.activity.mediaPlayer.seekTo((int) clickListener.duration - 1);
        clickListener.activity.mediaPlayer.start();
    }
}
