/*
 * Binds a stream item to a video row and serves both the compact and the full-width layout. The
 * subclass passes its own layout through the package-private constructor, so both layouts must
 * contain the same five view ids. Row taps and the more button both report to the builder's single
 * stream listener: a row tap calls selected and the button calls more.
 */
package com.aldator.app.info_list.holder;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldator.app.R;
import com.aldator.app.info_list.InfoItemBuilder;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** A video row: thumbnail with its duration, title, uploader and views, and a "more" button. */
public class StreamMiniInfoItemHolder extends InfoItemHolder {
    final ImageView itemThumbnailView;
    final TextView itemDurationView;
    final TextView itemVideoTitleView;
    final TextView itemAdditionalDetails;
    final View itemMoreButton;

    public StreamMiniInfoItemHolder(final InfoItemBuilder itemBuilder, final ViewGroup parent) {
        this(itemBuilder, R.layout.list_stream_mini_item, parent);
    }

    /**
     * A layout missing any of these ids leaves that field null, and the next bind throws
     * NullPointerException.
     */
    StreamMiniInfoItemHolder(final InfoItemBuilder itemBuilder, final int layoutId, final ViewGroup parent) {
        super(itemBuilder, layoutId, parent);
        itemThumbnailView = itemView.findViewById(R.id.itemThumbnailView);
        itemDurationView = itemView.findViewById(R.id.itemDurationView);
        itemVideoTitleView = itemView.findViewById(R.id.itemVideoTitleView);
        itemAdditionalDetails = itemView.findViewById(R.id.itemAdditionalDetails);
        itemMoreButton = itemView.findViewById(R.id.btn_action);
    }

    @Override
    public void updateFromItem(final InfoItem infoItem) {
        final StreamInfoItem item = (StreamInfoItem) infoItem;
        itemVideoTitleView.setText(item.getName());
        // A negative view count passes null in the middle, so the line holds only the uploader and
        // the textual date.
        itemAdditionalDetails.setText(Localization.concatenateStrings(item.getUploaderName(),
                item.getViewCount() >= 0 ? Localization.getQuantity(itemBuilder.context, R.plurals.views,
                        R.string.no_views, item.getViewCount(), Localization.shortCount(itemBuilder.context,
                        item.getViewCount())) : null, item.getTextualUploadDate()));
        // The duration is in seconds and is formatted as elapsed time. For example, 125 becomes
        // "02:05".
        itemDurationView.setText(DateUtils.formatElapsedTime(item.getDuration()));
        // A zero or negative duration hides the badge instead of showing "00:00".
        itemDurationView.setVisibility(item.getDuration() > 0 ? View.VISIBLE : View.GONE);
        ImageUtils.loadThumbnail(itemBuilder.context, itemThumbnailView, item.getThumbnails());
        itemView.setOnClickListener(v -> {
            if (itemBuilder.onStreamSelectedListener != null) {
                itemBuilder.onStreamSelectedListener.selected(item);
            }
        });
        // The button view itself is passed to more, along with the item.
        itemMoreButton.setOnClickListener(v -> {
            if (itemBuilder.onStreamSelectedListener != null) {
                itemBuilder.onStreamSelectedListener.more(item, v);
            }
        });
    }
}
