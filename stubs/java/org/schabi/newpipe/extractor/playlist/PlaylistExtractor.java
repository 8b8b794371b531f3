// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.playlist;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** Reads a playlist page and its later pages. */
public abstract class PlaylistExtractor extends ListExtractor {
    protected PlaylistExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public abstract String getUploaderName() throws ParsingException;

    /** -1 when unknown. */
    public abstract long getStreamCount() throws ParsingException;
}
