/*
 * Fetches a later page of search results. It rebuilds the query handler from the query, content
 * filters and sort filter, creates the service's search extractor for it, and asks for the given
 * Page.
 */
package com.aldator.app.util;

import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;

public final class SearchPageCallable implements Callable {
    private final List contentFilters;
    private final Page page;
    private final String query;
    private final int serviceId;
    private final String sortFilter;

    public SearchPageCallable(final int serviceId,
                              final String query,
                              final List contentFilters,
                              final String sortFilter,
                              final Page page) {
        this.serviceId = serviceId;
        this.query = query;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
        this.page = page;
    }

    @Override
    public final Object call() throws IOException, ExtractionException {
        final StreamingService service = NewPipe.getService(this.serviceId);
        final SearchQueryHandlerFactory queryHandlerFactory = NewPipe.getService(this.serviceId).getSearchQHFactory();
        // getPage runs on a new extractor without fetchPage: the rebuilt handler defines the
        // search and the Page token gives the position, so the query, filters and sort should be
        // those of the search that returned the Page.
        return service.getSearchExtractor(queryHandlerFactory.fromQuery(this.query, this.contentFilters, this.sortFilter)).getPage(this.page);
    }
}
