package com.aldator.app.fragments.library.watchlater;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

/**
 * Accepts any URL, has no id, and always builds the fixed watch-later playlist URL, ignoring id,
 * sort filter and content filters.
 */
public final class YoutubeWatchLaterLinkHandleFactory extends ListLinkHandlerFactory {

    public static final YoutubeWatchLaterLinkHandleFactory INSTANCE =
            new YoutubeWatchLaterLinkHandleFactory();

    @Override
    public String getId(String url) {
        return null;
    }

    @Override
    public boolean onAcceptUrl(String url) {
        return true;
    }

    @Override
    public String getUrl(String id, String sortFilter, List contentFilters) {
        return "https://www.youtube.com/playlist?list=WL";
    }
}
