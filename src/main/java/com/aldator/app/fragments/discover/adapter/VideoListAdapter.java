/*
 * Adapts a list of explore items to a RecyclerView, giving each row a VideoHolder bound with the
 * item's video renderer and the owning fragment.
 */
package com.aldator.app.fragments.discover.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.fragments.discover.holder.VideoHolder;

import com.aldator.app.models.response.explore.ItemsItem;

import java.util.ArrayList;
import java.util.List;

/** The videos of a Discover category; a tap opens the video. */
public class VideoListAdapter extends RecyclerView.Adapter<VideoHolder> {
    private final Fragment fragment;
    /**
     * Public and mutable: the adapter only reads it, so whoever changes its contents must also
     * notify the adapter for rows to update.
     */
    public List<ItemsItem> mList = new ArrayList<>();

    public VideoListAdapter(final Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new VideoHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoHolder holder, final int position) {
        holder.bind(fragment, mList.get(position).getVideoRenderer());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
