// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A link to a list, with the content filters and sort filter it was built with. */
public class ListLinkHandler extends LinkHandler {
    protected final List<String> contentFilters;
    protected final String sortFilter;

    public ListLinkHandler(final String originalUrl, final String url, final String id,
                           final List<String> contentFilters, final String sortFilter) {
        super(originalUrl, url, id);
        this.contentFilters = contentFilters == null
                ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(contentFilters));
        this.sortFilter = sortFilter == null ? "" : sortFilter;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }
}
