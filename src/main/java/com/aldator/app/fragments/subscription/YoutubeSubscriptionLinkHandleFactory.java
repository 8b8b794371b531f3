/*
 * A link handler factory for the subscriptions feed. It accepts every URL, returns null as the id,
 * and gives the same feed URL whatever id or filters it is passed. INSTANCE is a shared instance.
 */
package com.aldator.app.fragments.subscription;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class YoutubeSubscriptionLinkHandleFactory extends ListLinkHandlerFactory {
    public static final YoutubeSubscriptionLinkHandleFactory INSTANCE = new YoutubeSubscriptionLinkHandleFactory();

    public String getId(String url) {
        return null;
    }

    public boolean onAcceptUrl(String url) {
        return true;
    }

    public String getUrl(String id, String sortFilter, List contentFilters) {
        return "https://www.youtube.com/feed/subscriptions/";
    }
}
