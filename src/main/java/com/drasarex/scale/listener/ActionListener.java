package com.drasarex.scale.listener;

/**
 * Signals one event with no data (the last favourite was removed).
 */
public interface ActionListener {
    void onAction();
}
