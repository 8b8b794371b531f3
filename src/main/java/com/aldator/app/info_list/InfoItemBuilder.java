/*
 * Creates the row holder for each kind of extractor item and keeps the tap listeners those holders
 * use. InfoListAdapter calls createHolder with the kind and variant it decoded from a view type.
 * Each holder keeps a reference to this builder and reads the listener field for its kind inside
 * its click handler. A listener set or replaced after rows are bound therefore takes effect on the
 * next tap, and a null listener makes those taps do nothing.
 */
package com.aldator.app.info_list;

import android.content.Context;
import android.view.ViewGroup;

import com.aldator.app.info_list.holder.ChannelInfoItemHolder;
import com.aldator.app.info_list.holder.CommentsInfoItemHolder;
import com.aldator.app.info_list.holder.InfoItemHolder;
import com.aldator.app.info_list.holder.PlaylistInfoItemHolder;
import com.aldator.app.info_list.holder.StreamInfoItemHolder;
import com.aldator.app.info_list.holder.StreamMiniInfoItemHolder;
import com.aldator.app.util.OnClickGesture;

import org.schabi.newpipe.extractor.InfoItem;

/** Builds the row holders of a list and hands each row's taps to the listener of its kind. */
public class InfoItemBuilder {
    public final Context context;
    public OnClickGesture<Object> onStreamSelectedListener;
    public OnClickGesture<Object> onChannelSelectedListener;
    /** The playlist rows' listener. */
    public OnClickGesture<Object> onPlaylistSelectedListener;
    public OnClickGesture<Object> onCommentsSelectedListener;
    public Runnable headers;

    public InfoItemBuilder(final Context context) {
        this.context = context;
    }

    public InfoItemHolder createHolder(final ViewGroup parent, final InfoItem.InfoType type,
                                       final boolean useMiniVariant) {
        // STREAM, CHANNEL and PLAYLIST get their own holders. Every other kind, COMMENT included,
        // falls to the default comment holder, which casts its item to CommentsInfoItem when
        // bound.
        switch (type) {
            case STREAM:
                // Both stream holders share the same binding code. The flag only picks the compact
                // layout or the full-width one.
                return useMiniVariant ? new StreamMiniInfoItemHolder(this, parent)
                        : new StreamInfoItemHolder(this, parent);
            case CHANNEL:
                return new ChannelInfoItemHolder(this, parent);
            case PLAYLIST:
                return new PlaylistInfoItemHolder(this, parent);
            default:
                return new CommentsInfoItemHolder(this, parent);
        }
    }

    /**
     * This single stream listener serves both the row tap (selected) and the row's more button
     * (more).
     */
    public void setStreamsOptionsListener(final OnClickGesture<Object> listener) {
        this.onStreamSelectedListener = listener;
    }

    public void setOnChannelSelectedListener(final OnClickGesture<Object> listener) {
        this.onChannelSelectedListener = listener;
    }

    public void setOnPlaylistSelectedListener(final OnClickGesture<Object> listener) {
        this.onPlaylistSelectedListener = listener;
    }

    /**
     * Like the other setters, this only assigns the public field, so writing the field directly
     * has the same effect.
     */
    public void setCommentsOptionsListener(final OnClickGesture<Object> listener) {
        this.onCommentsSelectedListener = listener;
    }
}
