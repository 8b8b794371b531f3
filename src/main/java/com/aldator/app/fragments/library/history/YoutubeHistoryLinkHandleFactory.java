package com.aldator.app.fragments.library.history;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

/**
 * Accepts every URL and always returns the history feed address, whatever arguments are given.
 * getId returns null, so no id is ever parsed from a URL.
 */
public final class YoutubeHistoryLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeHistoryLinkHandleFactory INSTANCE = new YoutubeHistoryLinkHandleFactory();

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory
    public final String getId(String str) {
        return null;
    }

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory
    public final String getUrl(String str, String str2, List list) {
        return "https://www.youtube.com/feed/history/";
    }

    @Override // org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory, org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory
    public final boolean onAcceptUrl(String str) {
        return true;
    }
}
