package com.drasarex.scale.CVHECA;

/**
 * Receives effect changes: a new duration, a new scale, or a chosen name.
 */
public interface EffectListener {
    void onDurationChanged(float f);

    void onNameSelected(String str);

    void onScaleChanged(float f);
}
