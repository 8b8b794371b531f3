/*
 * Binds a channel item to the channel row layout: its name, a localized subscriber count and its
 * avatar. A tap on the row goes to the builder's channel listener.
 */
package com.aldator.app.info_list.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldator.app.R;
import com.aldator.app.info_list.InfoItemBuilder;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;

/** A channel row: avatar, name, subscribers. */
public class ChannelInfoItemHolder extends InfoItemHolder {
    final ImageView itemThumbnailView;
    final TextView itemTitleView;
    final TextView itemAdditionalDetails;

    public ChannelInfoItemHolder(final InfoItemBuilder itemBuilder, final ViewGroup parent) {
        super(itemBuilder, R.layout.list_channel_item, parent);
        itemThumbnailView = itemView.findViewById(R.id.itemThumbnailView);
        itemTitleView = itemView.findViewById(R.id.itemTitleView);
        itemAdditionalDetails = itemView.findViewById(R.id.itemAdditionalDetails);
    }

    @Override
    public void updateFromItem(final InfoItem infoItem) {
        final ChannelInfoItem item = (ChannelInfoItem) infoItem;
        itemTitleView.setText(item.getName());
        // A negative subscriber count leaves the line blank. Otherwise the count is passed raw, to
        // choose the plural form or the no_subscribers string, and in shortened form for the
        // displayed number.
        itemAdditionalDetails.setText(item.getSubscriberCount() >= 0 ? Localization.getQuantity(
                itemBuilder.context, R.plurals.subscribers, R.string.no_subscribers,
                item.getSubscriberCount(),
                Localization.shortCount(itemBuilder.context, item.getSubscriberCount())) : "");
        ImageUtils.loadAvatar(itemBuilder.context, itemThumbnailView, item.getThumbnails());
        // The listener is set again on every bind because recycled holders show other items. The
        // lambda captures this item and reads the builder's listener only when tapped.
        itemView.setOnClickListener(v -> {
            if (itemBuilder.onChannelSelectedListener != null) {
                itemBuilder.onChannelSelectedListener.selected(item);
            }
        });
    }
}
