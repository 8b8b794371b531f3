/*
 * Base screen for local lists: initViews creates a LocalItemListAdapter and a vertical
 * RecyclerView on items_list. The list is hidden while loading and shown again afterwards.
 * reloadContent empties the adapter before the base class reloads, so stale rows never show during
 * a new load.
 */
package com.aldator.app.local;

import android.view.View;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.fragments.BaseStateFragment;
import com.aldator.app.util.AnimationUtils;

/** A screen listing local entries I (from the app's database) in items_list. */
public abstract class BaseLocalListFragment<I, N> extends BaseStateFragment<I> {
    public LocalItemListAdapter itemListAdapter;
    public RecyclerView itemsList;

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // activity comes from the base fragment. The adapter exists before the list it is attached
        // to.
        itemListAdapter = new LocalItemListAdapter(activity);
        itemsList = rootView.findViewById(R.id.items_list);
        itemsList.setLayoutManager(new LinearLayoutManager(activity));
        itemsList.setAdapter(itemListAdapter);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        itemsList.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The empty-state view is animated with visibility false over 200 ms, so after loading
        // only the list shows. The null check covers layouts without one.
        if (emptyStateView != null) {
            AnimationUtils.animateView(emptyStateView, false, 200L);
        }
        itemsList.setVisibility(View.VISIBLE);
    }

    /** Drops what the screen shows, before it loads again. */
    public void resetFragment() {
        // The adapter is null before initViews has run, in which case there is nothing to clear.
        if (itemListAdapter != null) {
            itemListAdapter.localItems.clear();
            itemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadContent() {
        // Clearing first means the base class's reload starts from an empty list.
        resetFragment();
        super.reloadContent();
    }
}
