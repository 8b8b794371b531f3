/*
 * Shows StreamStatisticsEntry rows from localItems, followed by a footer view when showFooter is
 * true and footer is set. There is no header, so a position maps straight to an item index. Every
 * item row uses LocalStatisticStreamItemHolder and receives the one shared date format when bound.
 */
package com.aldator.app.local;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.local.holder.LocalItemHolder;
import com.aldator.app.local.holder.LocalStatisticStreamItemHolder;
import com.aldator.app.util.FallbackViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;

/** The rows of a local list (the stored notification entries), with a footer while loading. */
public class LocalItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type is 0 and the item type is 1. InfoListAdapter uses 0 for its header instead.
     */
    private static final int FOOTER_TYPE = 0;
    private static final int ITEM_TYPE = 1;

    public final LocalItemBuilder localItemBuilder;
    public final ArrayList<StreamStatisticsEntry> localItems = new ArrayList<>();
    /**
     * One medium-style date format for the default locale, created once per adapter and shared by
     * every bind.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public View footer;
    public boolean showFooter = false;

    public LocalItemListAdapter(final Context context) {
        localItemBuilder = new LocalItemBuilder(context);
    }

    /** The position after the last item. */
    public int sizeConsideringHeader() {
        // With no header, this is simply the item count, which is also the footer's position.
        return localItems.size();
    }

    @Override
    public int getItemCount() {
        // For example, 4 entries with a shown footer give 5 rows. Without a footer view the footer
        // is not counted even if showFooter is true.
        return localItems.size() + (showFooter && footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(final int position) {
        // Only the position just past the last entry is the footer.
        return position == localItems.size() ? FOOTER_TYPE : ITEM_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
        return type == FOOTER_TYPE ? new FallbackViewHolder(footer)
                : new LocalStatisticStreamItemHolder(localItemBuilder, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The footer holder is not a LocalItemHolder and is skipped, so the position indexes
        // localItems directly.
        if (holder instanceof LocalItemHolder) {
            ((LocalItemHolder) holder).updateFromItem(localItems.get(position), dateFormat);
        }
    }
}
