package com.aldator.app.fragments.subscription.feeds;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

/**
 * One shared instance that maps every input to the subscriptions feed.
 */
public final class YoutubeFeedsLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeFeedsLinkHandleFactory INSTANCE = new YoutubeFeedsLinkHandleFactory();

    @Override
    public final boolean onAcceptUrl(String str) {
        return true;
    }

    @Override
    public final String getId(String str) {
        return null;
    }

    @Override
    public final String getUrl(String str, String str2, List list) {
        return "https://www.youtube.com/feed/subscriptions/";
    }
}
