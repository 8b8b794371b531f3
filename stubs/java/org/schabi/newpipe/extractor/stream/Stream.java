// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.Serializable;

/** One playable media stream: where it is (content URL) and its format. */
public abstract class Stream implements Serializable {
    private final String content;
    private final MediaFormat format;

    protected Stream(final String content, final MediaFormat format) {
        this.content = content;
        this.format = format;
    }

    /** The URL of the media. */
    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
