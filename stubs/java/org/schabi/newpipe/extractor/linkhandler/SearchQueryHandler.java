// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/** A search: the query is the id. */
public class SearchQueryHandler extends ListLinkHandler {
    public SearchQueryHandler(final String originalUrl, final String url, final String searchString,
                              final List<String> contentFilters, final String sortFilter) {
        super(originalUrl, url, searchString, contentFilters, sortFilter);
    }

    public SearchQueryHandler(final ListLinkHandler handler) {
        this(handler.getOriginalUrl(), handler.getUrl(), handler.getId(),
                handler.getContentFilters(), handler.getSortFilter());
    }

    public String getSearchString() {
        return getId();
    }
}
