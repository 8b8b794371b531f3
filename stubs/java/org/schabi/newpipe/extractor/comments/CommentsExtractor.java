// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.comments;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** Reads the comments of a video, page by page. */
public abstract class CommentsExtractor extends ListExtractor {
    protected CommentsExtractor(final StreamingService service, final ListLinkHandler linkHandler) {
        super(service, linkHandler);
    }

    public abstract boolean isCommentsDisabled() throws ExtractionException;

    /** -1 when unknown. */
    public abstract int getCommentsCount() throws ExtractionException;
}
