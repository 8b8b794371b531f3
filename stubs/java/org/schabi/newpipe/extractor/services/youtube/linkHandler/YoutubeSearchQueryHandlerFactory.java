// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Searches: https://www.youtube.com/results?search_query=Q[&sp=P]. The first content filter
 * (all, videos, channels, playlists) picks the site's "sp"/"params" value; the sort filter is kept
 * but not sent.
 */
public final class YoutubeSearchQueryHandlerFactory extends SearchQueryHandlerFactory {
    public static final String VIDEOS = "videos";
    public static final String CHANNELS = "channels";
    public static final String PLAYLISTS = "playlists";
    private static final YoutubeSearchQueryHandlerFactory INSTANCE = new YoutubeSearchQueryHandlerFactory();

    private YoutubeSearchQueryHandlerFactory() {
    }

    public static YoutubeSearchQueryHandlerFactory getInstance() {
        return INSTANCE;
    }

    /** The site's filter value for a content filter list, or null for none/"all". */
    public static String getSearchParameter(final List<String> contentFilters) {
        if (contentFilters == null || contentFilters.isEmpty() || contentFilters.get(0) == null) {
            return null;
        }
        switch (contentFilters.get(0)) {
            case VIDEOS: return "EgIQAQ%3D%3D";
            case CHANNELS: return "EgIQAg%3D%3D";
            case PLAYLISTS: return "EgIQAw%3D%3D";
            default: return null;
        }
    }

    @Override
    public String getUrl(final String query, final String sortFilter, final List<String> contentFilters) {
        final String sp = getSearchParameter(contentFilters);
        return "https://www.youtube.com/results?search_query="
                + URLEncoder.encode(query, StandardCharsets.UTF_8) + (sp == null ? "" : "&sp=" + sp);
    }

    @Override
    public String getId(final String url) throws ParsingException {
        final URI uri = YoutubeUrls.parse(url);
        final String query = uri == null ? null : YoutubeUrls.queryValue(uri, "search_query");
        if (query == null) {
            throw new ParsingException("Not a search link: " + url);
        }
        return query;
    }

    @Override
    public boolean onAcceptUrl(final String url) {
        try {
            getId(url);
            return true;
        } catch (final ParsingException e) {
            return false;
        }
    }
}
