// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream; "video only" when it carries no sound. */
public class VideoStream extends Stream {
    /** Read directly by project code, e.g. "360p". */
    public final String resolution;
    private final boolean videoOnly;

    public VideoStream(final String content, final MediaFormat format, final String resolution,
                       final boolean videoOnly) {
        super(content, format);
        this.resolution = resolution;
        this.videoOnly = videoOnly;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }
}
