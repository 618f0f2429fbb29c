package com.drasarex.scale.listener;

/**
 * Reports the position of a tapped list item.
 */
public interface PositionListener {
    void onPositionChanged(int position);
}
