/*
 * Binds a playlist item to the playlist row layout: title, uploader name, a localized stream count
 * and the thumbnail. A tap on the row goes to the builder's playlist listener. Playlist rows have
 * no action button.
 */
package com.aldator.app.info_list.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldator.app.R;
import com.aldator.app.info_list.InfoItemBuilder;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;

/** A playlist row (layout list_playlist_item): thumbnail, title, uploader and video count. */
public class PlaylistInfoItemHolder extends InfoItemHolder {
    final ImageView itemThumbnailView;
    final TextView itemTitleView;
    final TextView itemStreamCountView;
    final TextView itemUploaderView;

    public PlaylistInfoItemHolder(final InfoItemBuilder itemBuilder, final ViewGroup parent) {
        super(itemBuilder, R.layout.list_playlist_item, parent);
        itemThumbnailView = itemView.findViewById(R.id.itemThumbnailView);
        itemTitleView = itemView.findViewById(R.id.itemTitleView);
        itemStreamCountView = itemView.findViewById(R.id.itemStreamCountView);
        itemUploaderView = itemView.findViewById(R.id.itemUploaderView);
        // The layout's btn_action is hidden once here, since binding never touches it and the
        // holder is reused only for playlist rows.
        itemView.findViewById(R.id.btn_action).setVisibility(View.GONE);
    }

    @Override
    public void updateFromItem(final InfoItem infoItem) {
        final PlaylistInfoItem item = (PlaylistInfoItem) infoItem;
        itemTitleView.setText(item.getName());
        itemUploaderView.setText(item.getUploaderName());
        // A negative stream count leaves the count blank instead of showing a number.
        itemStreamCountView.setText(item.getStreamCount() >= 0
                ? Localization.localizeStreamCount(itemBuilder.context, item.getStreamCount()) : "");
        ImageUtils.loadThumbnail(itemBuilder.context, itemThumbnailView, item.getThumbnails());
        // The listener is reset on each bind so a recycled row reports the item it now shows.
        itemView.setOnClickListener(v -> {
            if (itemBuilder.onPlaylistSelectedListener != null) {
                itemBuilder.onPlaylistSelectedListener.selected(item);
            }
        });
    }
}
