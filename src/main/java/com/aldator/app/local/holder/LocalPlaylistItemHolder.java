/*
 * Binds a playlist row's click handling. The constructor inflates the playlist layout and keeps
 * the more-actions button. updateFromItem wires the whole row to a "selected" callback and the
 * button to a "more" callback, both on the builder's shared listener. Each bind replaces the
 * previous listeners, so a recycled row reports only the entry it was last bound to.
 */
package com.aldator.app.local.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.aldator.app.local.LocalItemBuilder;

import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.google.common.base.MoreObjects;
import com.aldator.app.util.OnClickGesture;

import java.text.DateFormat;

public final class LocalPlaylistItemHolder extends LocalItemHolder {
    /**
     * Chosen by the caller at construction and read on every bind; 0 takes the first case, any
     * other value takes the default.
     */
    public final int kind;
    public final ImageButton itemMoreActions;

    /**
     * kind is stored for the switch in updateFromItem. Both branches currently install the same
     * listeners.
     */
    public LocalPlaylistItemHolder(final int kind, final ViewGroup parent, final LocalItemBuilder listItemBuilder) {
        super(R.layout.list_playlist_item, parent, listItemBuilder);
        this.kind = kind;
        this.itemView.findViewById(R.id.itemThumbnailView);
        this.itemView.findViewById(R.id.itemTitleView);
        this.itemView.findViewById(R.id.itemStreamCountView);
        this.itemView.findViewById(R.id.itemUploaderView);
        this.itemView.findViewById(R.id.itemPublishedTimeView);
        itemMoreActions = this.itemView.findViewById(R.id.btn_action);
    }

    @Override
    public void updateFromItem(final StreamStatisticsEntry streamStatisticsEntry, final DateFormat dateFormat
    ) {
        switch (kind) {
            case 0: {
                itemView.setOnClickListener(
                        view ->
                        {
                            // The listener is read from the builder at click time, not at bind
                            // time, so one set or cleared after binding still takes effect; when
                            // it is null the click does nothing.
                            final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                            if (listener != null) {
                                listener.selected(streamStatisticsEntry);
                            }
                        });

                final View.OnClickListener onMoreClicked =
                        view ->
                        {
                            final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                            if (listener != null) {
                                // Hands the clicked button view to the listener along with the
                                // entry.
                                listener.more(streamStatisticsEntry, view);
                            }
                        };
                // Set on each bind rather than in the constructor because the lambda captures this
                // bind's entry.
                itemMoreActions.setOnClickListener(onMoreClicked);
                break;
            }
            default: {
                itemView.setOnClickListener(
                        view ->
                        {
                            final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                            if (listener != null) {
                                listener.selected(streamStatisticsEntry);
                            }
                        });

                final View.OnClickListener onMoreClicked =
                        view ->
                        {
                            final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                            if (listener != null) {
                                listener.more(streamStatisticsEntry, view);
                            }
                        };
                itemMoreActions.setOnClickListener(onMoreClicked);
                break;
            }
        }
    }
}
