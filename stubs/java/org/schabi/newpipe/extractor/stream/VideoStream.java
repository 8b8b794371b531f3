// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** A video stream; "video only" when it carries no sound. */
public class VideoStream extends Stream {
    /** Read directly by project code, e.g. "360p". */
    public final String resolution;
    private final boolean videoOnly;
    private final int height;

    public VideoStream(final String content, final MediaFormat format, final int itag,
                       final String resolution, final boolean videoOnly, final int height) {
        super(content, format, itag);
        this.resolution = resolution;
        this.videoOnly = videoOnly;
        this.height = height;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public int getHeight() {
        return height;
    }
}
