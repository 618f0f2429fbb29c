package com.drasarex.scale.listener;

/**
 * Hands one chosen string (a category id) to the screen.
 */
public interface StringListener {
    void onCategorySelected(String value);
}
