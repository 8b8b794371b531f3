/*
 * Fires onScrolledDown on each downward scroll event that ends with the adapter's last item on
 * screen.
 */
package com.aldator.app.fragments;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Calls {@link #onScrolledDown} when a downward scroll shows the list's last item. */
public abstract class OnScrollBelowItemsListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only positive dy counts, so upward scrolls and dy 0 are ignored.
        if (dy > 0) {
            // The cast needs a LinearLayoutManager or a subclass; another manager type throws
            // ClassCastException.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With 10 items, last visible position 9 >= 9 fires; it fires again on every further
            // downward event while item 9 stays visible.
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition()
                    >= layoutManager.getItemCount() - 1) {
                onScrolledDown(recyclerView);
            }
        }
    }

    public abstract void onScrolledDown(RecyclerView recyclerView);
}
