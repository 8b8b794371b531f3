// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.stream;

/** What kind of stream an item is. */
public enum StreamType {
    NONE, VIDEO_STREAM, LIVE_STREAM
}
