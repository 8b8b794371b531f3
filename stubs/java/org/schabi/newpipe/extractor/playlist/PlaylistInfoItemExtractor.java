// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.InfoItemExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Reads one playlist entry of a list. */
public interface PlaylistInfoItemExtractor extends InfoItemExtractor {
    String getUploaderName() throws ParsingException;

    String getUploaderUrl() throws ParsingException;

    boolean isUploaderVerified() throws ParsingException;

    /** -1 when unknown. */
    long getStreamCount() throws ParsingException;
}
