/*
 * A RecyclerView that swaps visibility with an optional empty view. When the adapter is null or
 * has no items, the empty view is shown and the list is hidden, and the reverse holds otherwise.
 * It checks again on setAdapter, on setEmptyView, and on each whole-data onChanged from the
 * current adapter; item-range notifications do not trigger a check.
 */
package com.drasarex.scale.storage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyAwareRecyclerView extends RecyclerView {

    /**
     * Registered only on the current adapter; setAdapter moves it from the old adapter to the new
     * one.
     */
    final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            updateEmptyState();
        }
    };
    private View emptyView;

    public EmptyAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateEmptyState() {
        // Nothing changes until an empty view is set, so the list stays visible even when empty.
        if (emptyView != null) {
            emptyView.setVisibility(getAdapter() == null || getAdapter().getItemCount() == 0 ? VISIBLE : GONE);
            // Always the opposite of the empty view's state, e.g. 3 items gives list VISIBLE and
            // empty view GONE.
            EmptyAwareRecyclerView.this.setVisibility(getAdapter() != null && getAdapter().getItemCount() != 0. ? VISIBLE : GONE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        super.setAdapter(adapter);
        // Unregistering means the old adapter's changes no longer drive the empty view.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
