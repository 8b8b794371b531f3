/*
 * Callable that loads one continuation page of a list, given the Page token returned with an
 * earlier page. An int kind picks the extractor: a HistoryExtractor or HomePageExtractor mode over
 * a YouTube link handler factory, the service's playlist extractor, or a kiosk extractor by
 * default. Each call() builds a new extractor from the URL and calls getPage directly, without
 * fetchPage, so nothing is kept between calls and the Page alone carries the position.
 */
package com.aldator.app.util;

import com.aldator.app.fragments.home.HomePageExtractor;
import com.aldator.app.fragments.home.YoutubeHomeLinkHandleFactory;
import com.aldator.app.fragments.library.history.HistoryExtractor;
import com.aldator.app.fragments.library.history.YoutubeHistoryLinkHandleFactory;
import com.aldator.app.fragments.library.playlists.YoutubePlaylistLinkHandleFactory;
import com.aldator.app.fragments.library.watchlater.YoutubeWatchLaterLinkHandleFactory;
import com.aldator.app.fragments.subscription.YoutubeSubscriptionLinkHandleFactory;
import com.aldator.app.fragments.subscription.feeds.YoutubeFeedsLinkHandleFactory;
import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;

public final class PageLoadCallable implements Callable {
    /**
     * Numbered separately from InfoLoadCallable: 5 is the history list here but the empty
     * subscriptions page there.
     */
    private final int kind;
    private final Page page;
    private final int serviceId;
    private final String url;

    /**
     * Caller-supplied URL, needed for playlist pages (2, 3) and kiosk pages (default), whose URL
     * differs per list.
     */
    public PageLoadCallable(final int serviceId,
                            final String url,
                            final Page page,
                            final int kind) {
        this.kind = kind;
        this.serviceId = serviceId;
        this.url = url;
        this.page = page;
    }

    /**
     * Fills the URL from kind: 1 library, 5 history, 10 subscriptions feed, 11 home, and any other
     * kind the watch-later list. Example: getMoreFeedItems passes 10, so call() reads the
     * subscriptions-feed URL through the feeds link handler factory in mode 8.
     */
    public PageLoadCallable(final int serviceId,
                            final Page page,
                            final int kind) {
        this.kind = kind;
        this.serviceId = serviceId;
        switch (kind) {
            case 1:
                this.url = "https://www.youtube.com/feed/library";
                this.page = page;
                break;
            case 5:
                this.url = "https://www.youtube.com/feed/history/";
                this.page = page;
                break;
            case 10:
                this.url = "https://www.youtube.com/feed/subscriptions/";
                this.page = page;
                break;
            case 11:
                this.url = "https://www.youtube.com/";
                this.page = page;
                break;
            default:
                this.url = "https://www.youtube.com/playlist?list=WL";
                this.page = page;
                break;
        }
    }

    @Override
    public final Object call() throws IOException, ExtractionException {
        StreamingService service;
        ListExtractor extractor;
        // For each factory the mode equals the one InfoLoadCallable used for the first page: watch
        // later 6, playlists 5, history 0, subscription channels 1, and home 4, 3 or 2;
        // HomePageExtractor uses 0 for home and 1 for subscriptions.
        switch (this.kind) {
            case 0:
                service = NewPipe.getService(this.serviceId);
                YoutubeWatchLaterLinkHandleFactory watchLaterFactory = YoutubeWatchLaterLinkHandleFactory.INSTANCE;
                // A new extractor is built on every call, and getPage works from the Page token
                // rather than from a fetched first page.
                return new HistoryExtractor(service, watchLaterFactory.fromUrl(this.url), 6).getPage(this.page);
            case 1:
                service = NewPipe.getService(this.serviceId);
                YoutubePlaylistLinkHandleFactory playlistsFactory = YoutubePlaylistLinkHandleFactory.INSTANCE;
                return new HistoryExtractor(service, playlistsFactory.fromUrl(this.url), 5).getPage(this.page);
            case 2:
                service = NewPipe.getService(this.serviceId);
                // Kinds 2 and 3 both use the service's own playlist extractor, built from the
                // caller's URL.
                PlaylistExtractor playlistExtractor = service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(this.url));
                return playlistExtractor.getPage(this.page);
            case 3:
                service = NewPipe.getService(this.serviceId);
                PlaylistExtractor playlistPageExtractor = service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(this.url));
                return playlistPageExtractor.getPage(this.page);
            case 4:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory videosFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                return new HistoryExtractor(service, videosFactory.fromUrl(this.url), 4).getPage(this.page);
            case 5:
                service = NewPipe.getService(this.serviceId);
                YoutubeHistoryLinkHandleFactory watchHistoryFactory = YoutubeHistoryLinkHandleFactory.INSTANCE;
                return new HistoryExtractor(service, watchHistoryFactory.fromUrl(this.url), 0).getPage(this.page);
            case 6:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory channelPlaylistsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                return new HomePageExtractor(service, channelPlaylistsFactory.fromUrl(this.url), 1).getPage(this.page);
            case 7:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory subChannelsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                extractor = new HistoryExtractor(service, subChannelsFactory.fromUrl(this.url), 1);
                return extractor.getPage(this.page);
            case 8:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory shortsFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                extractor = new HistoryExtractor(service, shortsFactory.fromUrl(this.url), 3);
                return extractor.getPage(this.page);
            case 9:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory liveFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                extractor = new HistoryExtractor(service, liveFactory.fromUrl(this.url), 2);
                return extractor.getPage(this.page);
            case 10:
                service = NewPipe.getService(this.serviceId);
                YoutubeFeedsLinkHandleFactory feedsFactory = YoutubeFeedsLinkHandleFactory.INSTANCE;
                // The only branch that uses the feeds link handler factory, in mode 8;
                // getMoreFeedItems reaches it.
                extractor = new HistoryExtractor(service, feedsFactory.fromUrl(this.url), 8);
                return extractor.getPage(this.page);
            case 11:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory homeFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                return new HomePageExtractor(service, homeFactory.fromUrl(this.url), 0).getPage(this.page);
            default:
                // Any other kind looks up the kiosk extractor by URL in the service's kiosk list
                // and requests the page.
                return NewPipe.getService(this.serviceId).getKioskList().getExtractorByUrl(this.url).getPage(this.page);
        }
    }
}
