package com.aldator.app.local.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import com.aldator.app.local.LocalItemBuilder;

import com.aldator.app.database.stream.StreamStatisticsEntry;

import java.text.DateFormat;

/**
 * Base holder for local list rows. Subclasses pass their row layout, and updateFromItem is called
 * on every bind to refresh the reused views.
 */
public abstract class LocalItemHolder extends RecyclerView.ViewHolder {
    public final LocalItemBuilder itemBuilder;

    public LocalItemHolder(final int layoutId, final ViewGroup parent, final LocalItemBuilder listItemBuilder) {
        // The view is inflated with the builder's context. attachToRoot is
        // false because RecyclerView attaches the row itself.
        super(LayoutInflater.from(listItemBuilder.context).inflate(layoutId, parent, false));
        this.itemBuilder = listItemBuilder;
    }

    public abstract void updateFromItem(StreamStatisticsEntry item, DateFormat dateFormat);
}
