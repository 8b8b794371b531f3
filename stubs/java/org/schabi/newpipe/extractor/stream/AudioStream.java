// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

/** An audio-only stream. */
public class AudioStream extends Stream {
    private final int averageBitrate;

    /** averageBitrate in kbit/s, -1 when unknown. */
    public AudioStream(final String content, final MediaFormat format, final int averageBitrate) {
        super(content, format);
        this.averageBitrate = averageBitrate;
    }

    /** kbit/s, -1 when unknown. */
    public int getAverageBitrate() {
        return averageBitrate;
    }
}
