/*
 * Link handler factory that accepts every URL, reports no id, and always builds the fixed
 * playlists-feed URL, ignoring id, sort filter and content filters; INSTANCE is its shared
 * instance.
 */
package com.aldator.app.fragments.library.playlists;

import java.util.List;

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;

public final class YoutubePlaylistLinkHandleFactory extends ListLinkHandlerFactory {

    public static final YoutubePlaylistLinkHandleFactory INSTANCE =
            new YoutubePlaylistLinkHandleFactory();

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
        return "https://www.youtube.com/feed/playlists";
    }
}
