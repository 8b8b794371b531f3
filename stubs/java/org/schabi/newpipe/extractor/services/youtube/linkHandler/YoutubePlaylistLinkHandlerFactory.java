// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

import java.net.URI;
import java.util.List;

/** Playlist links (…/playlist?list=ID or a watch link with list=ID); the id is the list id. */
public final class YoutubePlaylistLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubePlaylistLinkHandlerFactory INSTANCE = new YoutubePlaylistLinkHandlerFactory();

    private YoutubePlaylistLinkHandlerFactory() {
    }

    public static YoutubePlaylistLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId(final String url) throws ParsingException {
        final URI uri = YoutubeUrls.parse(url);
        final String id = uri == null ? null : YoutubeUrls.queryValue(uri, "list");
        if (id == null || !id.matches("[a-zA-Z0-9_-]+")) {
            throw new ParsingException("Not a playlist link: " + url);
        }
        return id;
    }

    @Override
    public String getUrl(final String id, final String sortFilter, final List<String> contentFilters) {
        return "https://www.youtube.com/playlist?list=" + id;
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
