/*
 * Inflates the layout fragment_local_videos and finds its list, swipe-refresh wrapper and progress
 * view by id under the returned view; the Songs tab uses it through inflate.
 */
package com.aldator.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldator.app.R;

/** The views of layout fragment_local_videos. */
public final class FragmentLocalVideosBinding {
    public final View root;
    public final RecyclerView itemsList;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final View loadingProgressBar;

    private FragmentLocalVideosBinding(final View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so a renamed id leaves that field
        // null.
        itemsList = root.findViewById(R.id.items_list);
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        loadingProgressBar = root.findViewById(R.id.loading_progress_bar);
    }

    public static FragmentLocalVideosBinding inflate(final LayoutInflater inflater, final ViewGroup parent,
                                                     final boolean attachToParent) {
        // With attachToParent true the inflater returns parent itself, so root is the parent and
        // the id lookups search all of it.
        return new FragmentLocalVideosBinding(inflater.inflate(R.layout.fragment_local_videos, parent,
                attachToParent));
    }
}
