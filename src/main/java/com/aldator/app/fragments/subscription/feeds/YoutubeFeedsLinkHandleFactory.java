/*
 * A shared factory with no state that accepts every URL. It maps any id and filters to the one
 * subscriptions feed URL, so FeedsInfo always ends up pointing at that feed.
 */
package com.aldator.app.fragments.subscription.feeds;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class YoutubeFeedsLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeFeedsLinkHandleFactory INSTANCE = new YoutubeFeedsLinkHandleFactory();

    @Override
    public final boolean onAcceptUrl(String url) {
        return true;
    }

    @Override
    public final String getId(String url) {
        return null;
    }

    @Override
    public final String getUrl(String id, String sortFilter, List contentFilters) {
        return "https://www.youtube.com/feed/subscriptions/";
    }
}
