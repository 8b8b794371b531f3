/*
 * Holds one stream's row from the streams table with its summed history (last access, watch count,
 * viewed flag). toStreamInfoItem copies only service, URL, title, type, duration, uploader name
 * and images into an extractor item, so the ids, dates and counts stay on this entry.
 */
package com.aldator.app.database.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.stream.StreamType;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/** One stream of the notification list: its streams row with its history summed up. */
public final class StreamStatisticsEntry {
    public long streamId;
    public int serviceId;
    public String url;
    public String title;
    public StreamType streamType;
    public long duration;
    public String uploader;
    public String uploaderId;
    public String thumbnailUrl;
    public String uploaderThumbnailUrl;
    public Date latestAccessDate;
    public long watchCount;
    /** 1 once the stream was opened or marked read; 0 shows the unread dot. */
    public long viewed;

    public StreamInfoItem toStreamInfoItem() {
        final StreamInfoItem item = new StreamInfoItem(serviceId, url, title, streamType);
        item.setDuration(duration);
        item.setUploaderName(uploader);
        item.setThumbnails(images(thumbnailUrl));
        item.setUploaderAvatars(images(uploaderThumbnailUrl));
        return item;
    }

    /**
     * A null URL gives an empty list; any other URL gives a single image whose height, width and
     * resolution are all unknown.
     */
    private static List<Image> images(final String url) {
        return url == null ? Collections.emptyList() : Collections.singletonList(
                new Image(url, Image.HEIGHT_UNKNOWN, Image.WIDTH_UNKNOWN, Image.ResolutionLevel.UNKNOWN));
    }
}
