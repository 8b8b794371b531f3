/*
 * Runs the first page of a search. It builds a search query handler for the service from the query
 * text, content filters and sort filter, then returns SearchInfo.getInfo's result, which holds the
 * first results and the next Page that SearchPageCallable takes.
 */
package com.aldator.app.util;

import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.search.SearchInfo;

public final class SearchInfoCallable implements Callable {
    private final List contentFilters;
    private final String query;
    private final int serviceId;
    private final String sortFilter;

    public SearchInfoCallable(final int serviceId,
                              final String query,
                              final List contentFilters,
                              final String sortFilter) {
        this.serviceId = serviceId;
        this.query = query;
        this.contentFilters = contentFilters;
        this.sortFilter = sortFilter;
    }

    @Override
    public final Object call() throws IOException, ExtractionException {
        StreamingService streamingService = NewPipe.getService(serviceId);
        SearchQueryHandlerFactory searchQHFactory = NewPipe.getService(this.serviceId).getSearchQHFactory();
        // The filters and sort are passed on unchanged; which values are accepted is decided by
        // the service's query handler factory.
        return SearchInfo.getInfo(streamingService, searchQHFactory.fromQuery(query, contentFilters, sortFilter));
    }
}
