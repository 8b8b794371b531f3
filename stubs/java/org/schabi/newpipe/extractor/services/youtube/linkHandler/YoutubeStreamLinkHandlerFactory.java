// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;

import java.net.URI;
import java.util.regex.Pattern;

/**
 * Video links: watch?v=ID, youtu.be/ID, /shorts/ID, /embed/ID, /live/ID, /v/ID. The id is the
 * 11-character video id; the clean URL is https://www.youtube.com/watch?v=ID.
 */
public final class YoutubeStreamLinkHandlerFactory extends LinkHandlerFactory {
    /** Public because project code reads it. */
    public static final YoutubeStreamLinkHandlerFactory INSTANCE = new YoutubeStreamLinkHandlerFactory();
    private static final Pattern VIDEO_ID = Pattern.compile("[a-zA-Z0-9_-]{11}");

    private YoutubeStreamLinkHandlerFactory() {
    }

    public static YoutubeStreamLinkHandlerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Hosts are limited by YoutubeUrls.parse to youtube.com, youtu.be and youtube-nocookie.com,
     * while the library's factory also takes other hosts such as Invidious instances, plus
     * attribution_link watch links.
     */
    @Override
    public String getId(final String url) throws ParsingException {
        final URI uri = YoutubeUrls.parse(url);
        if (uri == null) {
            throw new ParsingException("Not a video link: " + url);
        }
        final String[] seg = YoutubeUrls.segments(uri);
        String id = null;
        if ("youtu.be".equalsIgnoreCase(uri.getHost())) {
            id = seg.length > 0 ? seg[0] : null;
        } else if (seg.length == 1 && seg[0].equals("watch")) {
            id = YoutubeUrls.queryValue(uri, "v");
        } else if (seg.length >= 2 && (seg[0].equals("shorts") || seg[0].equals("embed")
                || seg[0].equals("live") || seg[0].equals("v"))) {
            id = seg[1];
        }
        if (id == null || !VIDEO_ID.matcher(id).matches()) {
            throw new ParsingException("No video id in " + url);
        }
        return id;
    }

    @Override
    public String getUrl(final String id) {
        return "https://www.youtube.com/watch?v=" + id;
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
