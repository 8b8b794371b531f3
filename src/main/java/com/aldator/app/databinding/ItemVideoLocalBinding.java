/*
 * Holds the views of one local video row: the root, title, duration, details text and thumbnail.
 * All of them are passed in, so the caller must find each view before building it; nothing is
 * looked up here.
 */
package com.aldator.app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/** The views of layout list_local_video_item. */
public final class ItemVideoLocalBinding {
    public final RelativeLayout root;
    public final TextView itemAdditionalDetails;
    public final TextView itemDurationView;
    public final ShapeableImageView itemThumbnailView;
    public final TextView itemVideoTitleView;

    public ItemVideoLocalBinding(final RelativeLayout root, final TextView itemAdditionalDetails,
                                 final TextView itemDurationView, final ShapeableImageView itemThumbnailView,
                                 final TextView itemVideoTitleView) {
        this.root = root;
        this.itemAdditionalDetails = itemAdditionalDetails;
        this.itemDurationView = itemDurationView;
        this.itemThumbnailView = itemThumbnailView;
        this.itemVideoTitleView = itemVideoTitleView;
    }
}
