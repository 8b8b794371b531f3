// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

import java.util.Collections;
import java.util.List;

/**
 * Link handler factory for lists. Subclasses implement {@link #getUrl(String, String, List)} in the
 * argument order the project's factories use: id, sort filter, content filters.
 */
public abstract class ListLinkHandlerFactory extends LinkHandlerFactory {

    public abstract String getUrl(String id, String sortFilter, List<String> contentFilters)
            throws ParsingException;

    @Override
    public String getUrl(final String id) throws ParsingException {
        return getUrl(id, "", Collections.emptyList());
    }

    @Override
    public ListLinkHandler fromUrl(final String url) throws ParsingException {
        checkUrl(url);
        final String id = getId(url);
        return new ListLinkHandler(url, getUrl(id, "", Collections.emptyList()), id,
                Collections.emptyList(), "");
    }

    /** Same as {@link #fromUrl(String)}; a name the project calls. */
    public ListLinkHandler fromUrl_2(final String url) throws ParsingException {
        return fromUrl(url);
    }

    public ListLinkHandler fromId(final String id) throws ParsingException {
        return fromQuery(id, Collections.emptyList(), "");
    }

    public ListLinkHandler fromQuery(final String id, final List<String> contentFilters,
                                     final String sortFilter) throws ParsingException {
        final String url = getUrl(id, sortFilter, contentFilters);
        return new ListLinkHandler(url, url, id, contentFilters, sortFilter);
    }
}
