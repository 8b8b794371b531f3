/*
 * Holds the views of one local song row: the root, title, details text and thumbnail, with no
 * duration view. Every view comes in through the constructor, so the caller finds them first.
 */
package com.aldator.app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

/** The views of layout list_local_song_item. */
public final class ListLocalSongItemBinding {
    public final RelativeLayout root;
    public final TextView itemAdditionalDetails;
    public final ShapeableImageView itemThumbnailView;
    public final TextView itemVideoTitleView;

    public ListLocalSongItemBinding(final RelativeLayout root, final TextView itemAdditionalDetails,
                                    final ShapeableImageView itemThumbnailView,
                                    final TextView itemVideoTitleView) {
        this.root = root;
        this.itemAdditionalDetails = itemAdditionalDetails;
        this.itemThumbnailView = itemThumbnailView;
        this.itemVideoTitleView = itemVideoTitleView;
    }
}
