/*
 * Link handler factory that treats the YouTube home page as one fixed list: it accepts every URL
 * and builds the same root address whatever id or filters are given, and INSTANCE is the one
 * shared copy.
 */
package com.aldator.app.fragments.home;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class YoutubeHomeLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeHomeLinkHandleFactory INSTANCE = new YoutubeHomeLinkHandleFactory();

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory
    public final String getId(String url) {
        // No id is derived from a URL, so callers get null for any input.
        return null;
    }

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory
    public final String getUrl(String id, String sortFilter, List contentFilters) {
        return "https://www.youtube.com/";
    }

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory, org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory
    public final boolean onAcceptUrl(String url) {
        return true;
    }
}
