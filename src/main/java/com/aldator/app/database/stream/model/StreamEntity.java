/*
 * Holds one stream's service id, title, URL, type, thumbnail, uploader details, duration and view
 * count, read through Lombok-generated getters. The second constructor maps an extractor
 * StreamInfo field by field into the first constructor. Being Serializable, an instance can be
 * written out whole, uid included.
 */
package com.aldator.app.database.stream.model;

import androidx.work.WorkManager;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ImageUtils;

import java.io.Serializable;

import lombok.Getter;
import org.jsoup.select.Collector;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamType;

public final class StreamEntity implements Serializable {
    /**
     * Starts at 0 and changes only through setUid.
     */
    private long uid = 0;

    @Getter
    private int serviceId;

    @Getter
    private String title;

    @Getter
    private String url;

    @Getter
    private StreamType streamType;

    @Getter
    private String thumbnailUrl;

    @Getter
    private String uploader;

    @Getter
    private String uploaderId;

    @Getter
    private String uploaderThumbnailUrl;

    /**
     * Boxed from the primitive constructor argument, so it is never null after construction.
     */
    @Getter
    private Long duration;

    @Getter
    private long viewed;

    public StreamEntity(final int serviceId, final String title, final String url, final StreamType streamType,
                        final String thumbnailUrl, final String uploader, final String uploaderId, final String uploaderThumbnailUrl,
                        final long duration) {
        this.serviceId = serviceId;
        this.title = title;
        this.url = url;
        this.streamType = streamType;
        this.thumbnailUrl = thumbnailUrl;
        this.uploader = uploader;
        this.uploaderId = uploaderId;
        this.uploaderThumbnailUrl = uploaderThumbnailUrl;
        this.duration = duration;
    }

    public StreamEntity(final StreamInfo streamInfo) {
        // The name becomes title. One image is chosen from the thumbnails and one from the
        // uploader avatars with ImageUtils.choosePreferredImage. uploaderId is whatever
        // ExtractorHelper.getChannelId returns for the uploader URL.
        this(streamInfo.getServiceId(), streamInfo.getName(), streamInfo.getUrl(), streamInfo.getStreamType(),
                ImageUtils.choosePreferredImage(streamInfo.getThumbnails()), streamInfo.getUploaderName(),
                ExtractorHelper.getChannelId(streamInfo.getUploaderUrl()),
                ImageUtils.choosePreferredImage(streamInfo.getUploaderAvatars()), streamInfo.getDuration());
    }

    /**
     * Within this class, the only way to change a field after construction.
     */
    public void setUid(final long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }
}
