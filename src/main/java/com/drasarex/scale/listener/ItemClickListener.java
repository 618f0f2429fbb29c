package com.drasarex.scale.listener;

import android.view.View;

/**
 * Reports a tapped list item together with the view that was tapped.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}
