/*
 * Wraps a RecyclerView header row view without binding any data to it.
 */
package com.aldator.app.fragments.discover.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VideoListHeaderViewHolder extends RecyclerView.ViewHolder {

    public VideoListHeaderViewHolder(View v) {
        super(v);
    }
}
