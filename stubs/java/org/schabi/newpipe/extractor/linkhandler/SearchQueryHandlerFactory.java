// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.util.List;

/** Builds search handlers from a query, content filters and a sort filter. */
public abstract class SearchQueryHandlerFactory extends ListLinkHandlerFactory {

    @Override
    public SearchQueryHandler fromQuery(final String query, final List<String> contentFilters,
                                        final String sortFilter) throws ParsingException {
        return new SearchQueryHandler(super.fromQuery(query, contentFilters, sortFilter));
    }
}
