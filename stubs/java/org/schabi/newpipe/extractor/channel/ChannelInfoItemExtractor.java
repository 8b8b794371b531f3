// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.channel;

import org.schabi.newpipe.extractor.InfoItemExtractor;
import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Reads one channel entry of a list. */
public interface ChannelInfoItemExtractor extends InfoItemExtractor {
    /** -1 when unknown. */
    long getSubscriberCount() throws ParsingException;
}
