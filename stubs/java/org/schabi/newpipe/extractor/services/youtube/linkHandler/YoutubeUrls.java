// Helper of the stand-in link handler factories (URL parts of the video site).
package org.schabi.newpipe.extractor.services.youtube.linkHandler;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class YoutubeUrls {
    private YoutubeUrls() {
    }

    /** The URI of a link to the site (scheme optional), or null when it is not one. */
    static URI parse(final String url) {
        if (url == null) {
            return null;
        }
        try {
            final URI uri = new URI(url.contains("://") ? url : "https://" + url);
            final String host = uri.getHost();
            if (host == null) {
                return null;
            }
            final String h = host.toLowerCase();
            if (h.equals("youtube.com") || h.endsWith(".youtube.com") || h.equals("youtu.be")
                    || h.equals("youtube-nocookie.com") || h.endsWith(".youtube-nocookie.com")) {
                return uri;
            }
            return null;
        } catch (final Exception e) {
            return null;
        }
    }

    /** Decoded value of a query parameter, or null. */
    static String queryValue(final URI uri, final String key) {
        final String query = uri.getRawQuery();
        if (query == null) {
            return null;
        }
        for (final String pair : query.split("&")) {
            final int eq = pair.indexOf('=');
            final String k = eq < 0 ? pair : pair.substring(0, eq);
            if (k.equals(key)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Path segments without empty ones: "/channel/UC1/videos" gives [channel, UC1, videos]. */
    static String[] segments(final URI uri) {
        final String path = uri.getPath() == null ? "" : uri.getPath();
        return path.replaceAll("^/+|/+$", "").isEmpty()
                ? new String[0] : path.replaceAll("^/+|/+$", "").split("/+");
    }
}
