// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;

/** Reads search results, page by page. */
public abstract class SearchExtractor extends ListExtractor {
    protected SearchExtractor(final StreamingService service, final SearchQueryHandler handler) {
        super(service, handler);
    }

    public String getSearchString() {
        return ((SearchQueryHandler) linkHandler).getSearchString();
    }

    @Override
    public String getName() {
        return getSearchString();
    }
}
