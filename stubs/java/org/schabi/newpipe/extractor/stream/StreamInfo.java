// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.util.ArrayList;
import java.util.List;

/** Everything known about one video. */
public class StreamInfo extends Info {
    private final StreamType streamType;
    private List<Image> thumbnails = new ArrayList<>();
    private long duration = -1;
    private long viewCount = -1;
    private Description description = Description.EMPTY_DESCRIPTION;
    private String uploaderName = "";
    private String uploaderUrl = "";
    private List<Image> uploaderAvatars = new ArrayList<>();
    private long uploaderSubscriberCount = -1;
    private List<InfoItem> relatedItems = new ArrayList<>();
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private String hlsUrl = "";

    public StreamInfo(final int serviceId, final String id, final String url,
                      final String originalUrl, final String name, final StreamType streamType) {
        super(serviceId, id, url, originalUrl, name);
        this.streamType = streamType;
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

    /** The other fields; one that fails to read keeps its default. */
    public static void extractOptionalData(final StreamInfo info, final StreamExtractor extractor) {
        // Each failed read is dropped without a trace here; the library's StreamInfo records every
        // such exception with addError, so callers can list what went missing.
        try {
            info.thumbnails = extractor.getThumbnails();
        } catch (final Exception ignored) {
        }
        try {
            info.duration = extractor.getLength();
        } catch (final Exception ignored) {
        }
        try {
            info.viewCount = extractor.getViewCount();
        } catch (final Exception ignored) {
        }
        try {
            info.description = extractor.getDescription();
        } catch (final Exception ignored) {
        }
        try {
            info.uploaderName = extractor.getUploaderName();
            info.uploaderUrl = extractor.getUploaderUrl();
        } catch (final Exception ignored) {
        }
        try {
            info.uploaderAvatars = extractor.getUploaderAvatars();
            info.uploaderSubscriberCount = extractor.getUploaderSubscriberCount();
        } catch (final Exception ignored) {
        }
        try {
            info.relatedItems = extractor.getRelatedItems();
        } catch (final Exception ignored) {
        }
    }

    public static void extractStreams(final StreamInfo info, final StreamExtractor extractor) {
        // One try covers all three reads, so a failure on the video streams leaves the audio
        // streams and HLS URL at their defaults; the library reads each separately, records the
        // errors, and throws when no stream at all was found.
        try {
            info.videoStreams = extractor.getVideoStreams();
            info.audioStreams = extractor.getAudioStreams();
            info.hlsUrl = extractor.getHlsUrl();
        } catch (final Exception ignored) {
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

    public String getUploaderName() {
        return uploaderName;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public List<Image> getUploaderAvatars() {
        return uploaderAvatars;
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

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }
}
