package com.drasarex.scale.transitions.effects.masks;

import android.graphics.Bitmap;

/**
 * A transition drawn as a mask: where the mask is opaque, the next picture shows through.
 * FrameRenderService asks for one mask per step, 0 to MaskGrid.steps - 1.
 */
public interface MaskTransition {
    Bitmap getMask(int width, int height, int step);
}
