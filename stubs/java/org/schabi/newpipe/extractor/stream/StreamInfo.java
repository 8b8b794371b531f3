// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.localization.DateWrapper;

import java.util.ArrayList;
import java.util.List;

/** Everything known about one video. */
public class StreamInfo extends Info {
    private final StreamType streamType;
    private List<Image> thumbnails = new ArrayList<>();
    private long duration = -1;
    private long viewCount = -1;
    private Description description = Description.EMPTY_DESCRIPTION;
    private String textualUploadDate;
    private DateWrapper uploadDate;
    private String uploaderName = "";
    private String uploaderUrl = "";
    private List<Image> uploaderAvatars = new ArrayList<>();
    private boolean uploaderVerified;
    private long uploaderSubscriberCount = -1;
    private List<InfoItem> relatedItems = new ArrayList<>();
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private String hlsUrl = "";

    public StreamInfo(final int serviceId, final String id, final String url,
                      final String originalUrl, final String name, final StreamType streamType) {
        super(serviceId, id, url, originalUrl, name);
        this.streamType = streamType;
    }

    public static StreamInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        return getInfo(service.getStreamExtractor(service.getStreamLHFactory().fromUrl(url)));
    }

    /**
     * Loads the page and reads it. When the site refuses the video the error is a
     * ContentNotAvailableException carrying the site's reason. Optional fields that fail to read
     * keep their default and the failure is kept in getErrors().
     */
    public static StreamInfo getInfo(final StreamExtractor extractor) throws ExtractionException {
        extractor.fetchPage();
        final StreamInfo info = extractImportantData(extractor);
        extractStreams(info, extractor);
        extractOptionalData(info, extractor);
        return info;
    }

    /** What a stream can't be shown without; the site's refusal comes out here. */
    public static StreamInfo extractImportantData(final StreamExtractor extractor)
            throws ExtractionException {
        final String error = extractor.getErrorMessage();
        if (error != null) {
            throw new ContentNotAvailableException(error);
        }
        final StreamInfo info = new StreamInfo(extractor.getServiceId(), extractor.getId(),
                extractor.getUrl(), extractor.getOriginalUrl(), extractor.getName(),
                extractor.getStreamType());
        return info;
    }

    public static void extractOptionalData(final StreamInfo info, final StreamExtractor extractor) {
        try {
            info.thumbnails = extractor.getThumbnails();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.duration = extractor.getLength();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.viewCount = extractor.getViewCount();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.description = extractor.getDescription();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.textualUploadDate = extractor.getTextualUploadDate();
            info.uploadDate = extractor.getUploadDate();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.uploaderName = extractor.getUploaderName();
            info.uploaderUrl = extractor.getUploaderUrl();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.uploaderAvatars = extractor.getUploaderAvatars();
            info.uploaderVerified = extractor.isUploaderVerified();
            info.uploaderSubscriberCount = extractor.getUploaderSubscriberCount();
        } catch (final Exception e) {
            info.addError(e);
        }
        try {
            info.relatedItems = extractor.getRelatedItems();
        } catch (final Exception e) {
            info.addError(e);
        }
    }

    public static void extractStreams(final StreamInfo info, final StreamExtractor extractor) {
        try {
            info.videoStreams = extractor.getVideoStreams();
            info.videoOnlyStreams = extractor.getVideoOnlyStreams();
            info.audioStreams = extractor.getAudioStreams();
            info.hlsUrl = extractor.getHlsUrl();
        } catch (final Exception e) {
            info.addError(e);
        }
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public Description getDescription() {
        return description;
    }

    public String getTextualUploadDate() {
        return textualUploadDate;
    }

    public DateWrapper getUploadDate() {
        return uploadDate;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
    }

    public boolean isUploaderVerified() {
        return uploaderVerified;
    }

    public long getUploaderSubscriberCount() {
        return uploaderSubscriberCount;
    }

    public List<InfoItem> getRelatedItems() {
        return relatedItems;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }
}
