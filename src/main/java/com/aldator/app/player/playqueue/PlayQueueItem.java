/*
 * Serializable snapshot of one stream's service id, page url, title, uploader, duration and
 * thumbnails, built from a full StreamInfo or a list StreamInfoItem. Only recoveryPosition changes
 * after construction: Player.setRecovery writes it, and handleIntent starts a new queue from it.
 * The url is the key for queue equality and for the player's media url cache.
 */
package com.aldator.app.player.playqueue;

import androidx.annotation.NonNull;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.Serializable;
import java.util.List;

/** One stream of a play queue, as much of it as a list row or the detail screen gives. */
public class PlayQueueItem implements Serializable {
    private final int serviceId;
    private final String url;
    private final String title;
    private final String uploader;
    private final long duration;
    /**
     * Stored as passed, without a copy.
     */
    private final List<Image> thumbnails;
    /**
     * Starts at 0, which means play from the beginning.
     */
    private long recoveryPosition;

    /**
     * Package-private, so only queue classes in this package create items; the detail screen's
     * queue uses this constructor.
     */
    PlayQueueItem(@NonNull final StreamInfo info) {
        this(info.getServiceId(), info.getUrl(), info.getName(), info.getUploaderName(),
                info.getDuration(), info.getThumbnails());
    }

    /**
     * Used for the rows of a list, such as a playlist page's streams.
     */
    PlayQueueItem(@NonNull final StreamInfoItem item) {
        this(item.getServiceId(), item.getUrl(), item.getName(), item.getUploaderName(),
                item.getDuration(), item.getThumbnails());
    }

    private PlayQueueItem(final int serviceId, final String url, final String title,
                          final String uploader, final long duration, final List<Image> thumbnails) {
        this.serviceId = serviceId;
        this.url = url;
        this.title = title;
        this.uploader = uploader;
        this.duration = duration;
        this.thumbnails = thumbnails;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getUploader() {
        return uploader;
    }

    public long getDuration() {
        return duration;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    /** Where a player left this stream, in ms (0: the start). */
    public long getRecoveryPosition() {
        return recoveryPosition;
    }

    /**
     * Player.setRecovery writes ExoPlayer's current position here, in milliseconds.
     */
    public void setRecoveryPosition(final long recoveryPosition) {
        this.recoveryPosition = recoveryPosition;
    }
}
