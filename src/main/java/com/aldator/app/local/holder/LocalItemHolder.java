package com.aldator.app.local.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RxRoom$1;

import com.aldator.app.database.stream.StreamStatisticsEntry;

import java.text.DateFormat;

/**
 * Base holder for local list rows. Subclasses pass their row layout, and updateFromItem is called
 * on every bind to refresh the reused views.
 */
public abstract class LocalItemHolder extends RecyclerView.ViewHolder {
    public final RxRoom$1 itemBuilder;

    public LocalItemHolder(final int layoutId, final ViewGroup parent, final RxRoom$1 listItemBuilder) {
        // The view is inflated with the builder's val$tableNames cast to Context. attachToRoot is
        // false because RecyclerView attaches the row itself.
        super(LayoutInflater.from((Context) listItemBuilder.val$tableNames).inflate(layoutId, parent, false));
        this.itemBuilder = listItemBuilder;
    }

    public abstract void updateFromItem(StreamStatisticsEntry item, DateFormat dateFormat);
}
