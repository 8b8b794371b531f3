/*
 * Link handler factory that treats the YouTube watch-history feed as one fixed list: it accepts
 * every URL, derives no id, and builds the same history address whatever id or filters are given.
 */
package com.aldator.app.fragments.library.history;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class YoutubeHistoryLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeHistoryLinkHandleFactory INSTANCE = new YoutubeHistoryLinkHandleFactory();

    @Override
    public final String getId(String url) {
        return null;
    }

    @Override
    public final String getUrl(String id, String sortFilter, List contentFilters) {
        return "https://www.youtube.com/feed/history/";
    }

    @Override
    public final boolean onAcceptUrl(String url) {
        return true;
    }
}
