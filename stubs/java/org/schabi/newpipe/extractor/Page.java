// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** Cursor of a list's next page: where to ask and what to send. */
public class Page implements Serializable {
    private final String url;
    private final String id;
    private final byte[] body;

    /** ids and cookies are not used: the site's pages need neither. */
    public Page(final String url, final String id, final List<String> ids,
                final Map<String, String> cookies, final byte[] body) {
        this.url = url;
        this.id = id;
        this.body = body;
    }

    public Page(final String url, final byte[] body) {
        this(url, null, null, null, body);
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    /** A page can be asked for when it has a URL or an id. */
    public static boolean isValid(final Page page) {
        return page != null && ((page.url != null && !page.url.isEmpty())
                || (page.id != null && !page.id.isEmpty()));
    }
}
