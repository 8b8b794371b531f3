// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

/** Turns URLs into ids and ids into URLs for one kind of page. */
public abstract class LinkHandlerFactory {

    public abstract String getId(String url) throws ParsingException;

    public abstract String getUrl(String id) throws ParsingException;

    public abstract boolean onAcceptUrl(String url) throws ParsingException;

    public boolean acceptUrl(final String url) throws ParsingException {
        return onAcceptUrl(url);
    }

    /** Keeps the given URL as originalUrl; the clean url is rebuilt from the id. */
    public LinkHandler fromUrl(final String url) throws ParsingException {
        checkUrl(url);
        final String id = getId(url);
        return new LinkHandler(url, getUrl(id), id);
    }

    protected void checkUrl(final String url) throws ParsingException {
        if (url == null) {
            throw new IllegalArgumentException("URL cannot be null");
        }
        if (!acceptUrl(url)) {
            throw new ParsingException("URL not accepted: " + url);
        }
    }
}
