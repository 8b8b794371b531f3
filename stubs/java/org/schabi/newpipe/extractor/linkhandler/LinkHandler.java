// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.io.Serializable;

/** A link as given (originalUrl), in its clean form (url) and the id taken from it. */
public class LinkHandler implements Serializable {
    protected final String originalUrl;
    protected final String url;
    protected final String id;

    public LinkHandler(final String originalUrl, final String url, final String id) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
