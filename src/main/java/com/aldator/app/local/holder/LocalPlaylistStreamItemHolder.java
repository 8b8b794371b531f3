/*
 * Creates the row for a stream inside a playlist from the playlist stream layout and keeps a
 * reference to its handle view; binding an entry through updateFromItem changes nothing on the
 * row.
 */
package com.aldator.app.local.holder;

import android.view.View;
import android.view.ViewGroup;

import com.aldator.app.local.LocalItemBuilder;

import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;

import java.text.DateFormat;

public final class LocalPlaylistStreamItemHolder extends LocalItemHolder {
    /**
     * Public so code outside the holder can reach the handle after construction.
     */
    public final View itemHandleView;

    public LocalPlaylistStreamItemHolder(final LocalItemBuilder listItemBuilder, final ViewGroup parent) {
        super(R.layout.list_stream_playlist_item, parent, listItemBuilder);
        this.itemView.findViewById(R.id.itemThumbnailView);
        this.itemView.findViewById(R.id.itemVideoTitleView);
        this.itemView.findViewById(R.id.itemAdditionalDetails);
        this.itemView.findViewById(R.id.itemDurationView);
        itemHandleView = this.itemView.findViewById(R.id.itemHandle);
    }

    @Override
    public void updateFromItem(final StreamStatisticsEntry item, final DateFormat dateFormat) {
    }
}
