package com.drasarex.scale.CVHECA;

/**
 * Receives the export's progress: render and encode percentages, then the encoded video's path
 * (null when the encode failed).
 */
public interface EffectListener {
    void onEncodeProgress(float percent);

    void onEncodeFinished(String videoPath);

    void onRenderProgress(float percent);
}
