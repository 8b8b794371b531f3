// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Extractor;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;

import java.util.List;

/** Reads one video page. */
public abstract class StreamExtractor extends Extractor {
    protected StreamExtractor(final StreamingService service, final LinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public abstract StreamType getStreamType() throws ParsingException;

    public abstract List<Image> getThumbnails() throws ParsingException;

    /** Seconds; 0 for live streams. */
    public abstract long getLength() throws ParsingException;

    public abstract long getViewCount() throws ParsingException;

    public abstract Description getDescription() throws ParsingException;

    public abstract String getUploaderName() throws ParsingException;

    public abstract String getUploaderUrl() throws ParsingException;

    public abstract List<Image> getUploaderAvatars() throws ParsingException;

    /** -1 when unknown. */
    public abstract long getUploaderSubscriberCount() throws ParsingException;

    public abstract List<InfoItem> getRelatedItems() throws ParsingException;

    /** Streams with picture and sound. */
    public abstract List<VideoStream> getVideoStreams() throws ParsingException;

    public abstract List<AudioStream> getAudioStreams() throws ParsingException;

    /** HLS manifest of a live stream, or "". */
    public abstract String getHlsUrl() throws ParsingException;

    /** The site's own reason when the video can not be played, else null. */
    public abstract String getErrorMessage();
}
