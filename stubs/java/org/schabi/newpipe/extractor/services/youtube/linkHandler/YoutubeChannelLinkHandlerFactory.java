// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

import java.net.URI;
import java.util.List;

/** Channel links https://www.youtube.com/channel/UC…[/tab]; the id is the UC… channel id. */
public final class YoutubeChannelLinkHandlerFactory extends ListLinkHandlerFactory {
    private static final YoutubeChannelLinkHandlerFactory INSTANCE = new YoutubeChannelLinkHandlerFactory();

    private YoutubeChannelLinkHandlerFactory() {
    }

    public static YoutubeChannelLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public String getId(final String url) throws ParsingException {
        final URI uri = YoutubeUrls.parse(url);
        final String[] seg = uri == null ? new String[0] : YoutubeUrls.segments(uri);
        // Only /channel/UC… links pass in this stub; the library's factory also accepts user,
        // custom and @handle links.
        if (seg.length >= 2 && seg[0].equals("channel") && seg[1].startsWith("UC")) {
            return seg[1];
        }
        throw new ParsingException("Not a channel link: " + url);
    }

    @Override
    public String getUrl(final String id, final String sortFilter, final List<String> contentFilters) {
        return "https://www.youtube.com/channel/" + id;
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
