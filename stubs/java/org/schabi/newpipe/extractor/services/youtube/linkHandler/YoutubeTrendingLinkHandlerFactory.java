// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

import java.net.URI;
import java.util.List;

/** The Trending kiosk: https://www.youtube.com/feed/trending, id "Trending". */
public final class YoutubeTrendingLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubeTrendingLinkHandlerFactory INSTANCE = new YoutubeTrendingLinkHandlerFactory();

    private YoutubeTrendingLinkHandlerFactory() {
    }

    public static YoutubeTrendingLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId(final String url) {
        return "Trending";
    }

    @Override
    public String getUrl(final String id, final String sortFilter, final List<String> contentFilters) {
        return "https://www.youtube.com/feed/trending";
    }

    @Override
    public boolean onAcceptUrl(final String url) {
        final URI uri = YoutubeUrls.parse(url);
        final String[] seg = uri == null ? new String[0] : YoutubeUrls.segments(uri);
        return seg.length == 2 && seg[0].equals("feed") && seg[1].equals("trending");
    }
}
