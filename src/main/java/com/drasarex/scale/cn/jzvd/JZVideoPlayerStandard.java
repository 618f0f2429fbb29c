package com.drasarex.scale.cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's standard player with what the feed adds: a listener told the playback progress
 * (0 to 100) and a switch for the thumbnail's visibility.
 */
public class JZVideoPlayerStandard extends cn.jzvd.JZVideoPlayerStandard {

    /** Told the playback progress in percent on every progress update. */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    private ProgressListener progressListener;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setThumbUiVisiblity(int visibility) {
        thumbImageView.setVisibility(visibility);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }
}
