package com.drasarex.scale.listener;

/**
 * Reports the index of a chosen entry, such as a folder in the picker's folder list.
 */
public interface IndexListener {
    void onIndexSelected(int index);
}
