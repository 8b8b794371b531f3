/*
 * Binds a comment item to the comment row layout: the author's name joined with the textual date,
 * the comment's content and the author's avatar. A tap on the row goes to the builder's comments
 * listener.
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
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;

/** A comment row: the author's avatar and name with the date, and the comment's text. */
public class CommentsInfoItemHolder extends InfoItemHolder {
    final ImageView itemThumbnailView;
    final TextView itemTitleView;
    final TextView itemCommentContentView;

    public CommentsInfoItemHolder(final InfoItemBuilder itemBuilder, final ViewGroup parent) {
        super(itemBuilder, R.layout.list_comments_item, parent);
        itemThumbnailView = itemView.findViewById(R.id.itemThumbnailView);
        itemTitleView = itemView.findViewById(R.id.itemTitleView);
        itemCommentContentView = itemView.findViewById(R.id.itemCommentContentView);
    }

    @Override
    public void updateFromItem(final InfoItem infoItem) {
        final CommentsInfoItem item = (CommentsInfoItem) infoItem;
        // The name and the textual upload date are combined by Localization.concatenateStrings
        // into the one title line.
        itemTitleView.setText(Localization.concatenateStrings(item.getUploaderName(),
                item.getTextualUploadDate()));
        // Only the comment's plain content is shown, without any other form of its text.
        itemCommentContentView.setText(item.getCommentText().getContent());
        ImageUtils.loadAvatar(itemBuilder.context, itemThumbnailView, item.getUploaderAvatars());
        // Rebound on each bind so a recycled row reports its current item. The listener is read at
        // tap time, so a null listener ignores the tap.
        itemView.setOnClickListener(v -> {
            if (itemBuilder.onCommentsSelectedListener != null) {
                itemBuilder.onCommentsSelectedListener.selected(item);
            }
        });
    }
}
