/*
 * Fills a stream-history row from a StreamStatisticsEntry: the title, the uploader avatar and
 * thumbnail images, a relative last-access time, and an unread dot. It then wires row clicks and
 * more-button clicks to the builder's shared listener. Views are looked up once in the constructor
 * and only filled in updateFromItem, which runs again on each rebind.
 */
package com.aldator.app.local.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldator.app.local.LocalItemBuilder;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.google.common.base.MoreObjects;
import com.aldator.app.util.OnClickGesture;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import org.jsoup.select.Collector;
import org.jsoup.select.NodeTraversor;

import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;

public final class LocalStatisticStreamItemHolder extends LocalItemHolder {
    public final ImageView itemThumbnailView;
    public final TextView itemVideoTitleView;
    public final ImageView itemUploaderThumbnailView;
    public final TextView itemAdditionalDetails;
    public final ImageButton itemMoreActions;
    public final View dot;

    public LocalStatisticStreamItemHolder(final LocalItemBuilder listItemBuilder, final ViewGroup parent) {
        super(R.layout.list_stream_notification_item, parent, listItemBuilder);

        itemThumbnailView = this.itemView.findViewById(R.id.itemThumbnailView);
        itemVideoTitleView = this.itemView.findViewById(R.id.itemVideoTitleView);
        itemUploaderThumbnailView = this.itemView.findViewById(R.id.itemUploaderThumbnailView);
        itemAdditionalDetails = this.itemView.findViewById(R.id.itemAdditionalDetails);
        itemMoreActions = this.itemView.findViewById(R.id.btn_action);
        dot = this.itemView.findViewById(R.id.dot);
    }

    @Override
    public void updateFromItem(final StreamStatisticsEntry item, final DateFormat dateFormat) {
        // instanceof is false for null, so this returns early on a null item and leaves the row as
        // it was last bound; every non-null entry passes.
        if (!(item instanceof StreamStatisticsEntry)) {
            return;
        }
        final String name = item.title;
        itemVideoTitleView.setText(name);
        // Load uploader thumbnail
        final List avatars =
                item
                        .toStreamInfoItem()
                        .getUploaderAvatars();
        ImageUtils.loadAvatar(App.applicationContext, itemUploaderThumbnailView, avatars);
        final Calendar calendar = Calendar.getInstance();
        // Localization.relativeTime takes a Calendar, so the access date is wrapped in one first.
        calendar.setTime(item.latestAccessDate);
        final String relativeTime = Localization.relativeTime(calendar);
        itemAdditionalDetails.setText(relativeTime);
        // Load stream thumbnail
        final List thumbnails = item.toStreamInfoItem().getThumbnails();
        ImageUtils.loadThumbnail(App.applicationContext, itemThumbnailView, thumbnails);
        // Only a viewed value of exactly 1 hides the dot; 0, or any other number such as 2, keeps
        // it visible.
        final int dotVisibility = (item.viewed == 1L) ? View.GONE : View.VISIBLE;
        dot.setVisibility(dotVisibility);
        itemView.setOnClickListener(
                view ->
                {
                    // Read at click time, so a listener set on the builder after binding is still
                    // used; a null listener makes the tap a no-op.
                    final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                    if (listener != null) {
                        listener.selected(item);
                    }
                });

        final View.OnClickListener onMoreClicked =
                view ->
                {
                    final OnClickGesture<Object> listener = itemBuilder.onItemSelectedListener;
                    if (listener != null) {
                        listener.more(item, view);
                    }
                };
        // Installed on each bind so the lambdas refer to the current item rather than to one from
        // an earlier binding of this recycled row.
        itemMoreActions.setOnClickListener(onMoreClicked);
    }
}
