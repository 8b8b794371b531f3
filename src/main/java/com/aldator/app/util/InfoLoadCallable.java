/*
 * Callable that performs one first-page load chosen by an int kind: comments, channel, playlist,
 * private playlist, stream, kiosk, search suggestions, or one of several account lists read
 * through HistoryExtractor or HomePageExtractor. The constructors only record serviceId, kind and
 * a URL; the two-argument one picks a fixed YouTube URL from the kind, so that kind must match a
 * call() branch that accepts the URL. call() does all the network work. It returns the library's
 * Info types or HomeInfo, SubscriptionInfo, WatchLaterInfo or HistoryInfo, each filled with the
 * first page's related items and next Page.
 */
package com.aldator.app.util;

import com.aldator.app.fragments.home.HomeInfo;
import com.aldator.app.fragments.home.HomePageExtractor;
import com.aldator.app.fragments.home.YoutubeHomeLinkHandleFactory;
import com.aldator.app.fragments.library.history.HistoryExtractor;
import com.aldator.app.fragments.library.history.HistoryInfo;
import com.aldator.app.fragments.library.history.YoutubeHistoryLinkHandleFactory;
import com.aldator.app.fragments.library.playlists.YoutubePlaylistLinkHandleFactory;
import com.aldator.app.fragments.library.watchlater.WatchLaterInfo;
import com.aldator.app.fragments.library.watchlater.YoutubeWatchLaterLinkHandleFactory;
import com.aldator.app.fragments.list.playlist.PrivatePlaylistInfo;
import com.aldator.app.fragments.subscription.SubscriptionInfo;
import com.aldator.app.fragments.subscription.YoutubeSubscriptionLinkHandleFactory;
import org.schabi.newpipe.extractor.NewPipe;

import java.util.Objects;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.channel.ChannelInfo;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.utils.Utils;

public final class InfoLoadCallable implements Callable {
    /**
     * Selects the branch in call(). The numbering is separate from PageLoadCallable's: 10 is a
     * stream here but the feed page there.
     */
    private final int kind;
    private final int serviceId;
    /**
     * Usually a URL, but for kind 15 the text whose suggestions are wanted.
     */
    private final String url;

    /**
     * Caller supplies the URL; ExtractorHelper uses this for kinds 0, 10, 11 and 15.
     */
    public InfoLoadCallable(final int serviceId, final int kind, final String url) {
        this.kind = kind;
        this.serviceId = serviceId;
        this.url = url;
    }

    /**
     * Maps kind to a fixed URL: 2 the home page, 7 the subscriptions feed, 12 the watch-later
     * list, 13 history, and any other kind the library page. Example: kind 1 gets the library URL,
     * which call() reads with the playlist link handler factory.
     */
    public InfoLoadCallable(final int serviceId, final int kind) {
        this.kind = kind;
        this.serviceId = serviceId;
        switch (kind) {
            case 2:
                this.url = "https://www.youtube.com/";
                break;
            case 7:
                this.url = "https://www.youtube.com/feed/subscriptions/";
                break;
            case 12:
                this.url = "https://www.youtube.com/playlist?list=WL";
                break;
            case 13:
                this.url = "https://www.youtube.com/feed/history/";
                break;
            default:
                this.url = "https://www.youtube.com/feed/library";
                break;
        }
    }

    /**
     * Sets kind 5 with the subscriptions-feed URL, as getMoreSubscriptionsInfo uses it.
     */
    public InfoLoadCallable(final int serviceId, final Page page) {
        this.kind = 5;
        this.serviceId = serviceId;
        this.url = "https://www.youtube.com/feed/subscriptions/";
    }

    @Override
    public final Object call() throws ExtractionException {
        ListExtractor.InfoItemsPage itemsPage;
        HomeInfo homeInfo;
        StreamingService service;
        // Kinds 1, 2, 4, 6, 7, 8, 12, 13, 14 and the default share one flow: build a link handler
        // from the URL, construct an extractor with a mode number, call fetchPage, wrap the name
        // and link handler in an Info, then copy the first page's items and next Page onto it.
        switch (this.kind) {
            case 0:
                return CommentsInfo.getInfo(NewPipe.getService(this.serviceId), this.url);
            case 1:
                service = NewPipe.getService(this.serviceId);
                YoutubePlaylistLinkHandleFactory playlistsFactory = YoutubePlaylistLinkHandleFactory.INSTANCE;
                HistoryExtractor playlistsExtractor = new HistoryExtractor(service, playlistsFactory.fromUrl(this.url), 5);
                // fetchPage has to run before getName and the items page are read, because those
                // read the fetched data.
                playlistsExtractor.fetchPage();
                homeInfo = new HomeInfo(playlistsExtractor.service.serviceId, (ListLinkHandler) playlistsExtractor.linkHandler, playlistsExtractor.getName());
                // The library helper returns the items page. On failure it records the error on
                // the info and returns an empty page instead of throwing, so a partly failed load
                // still returns a result.
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, playlistsExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 2:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory homeFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                // HomePageExtractor in mode 0 over the home link handler, with the home URL from
                // the two-argument constructor.
                HomePageExtractor homeExtractor = new HomePageExtractor(service, homeFactory.fromUrl(this.url), 0);
                homeExtractor.fetchPage();
                homeInfo = new HomeInfo(homeExtractor.service.serviceId, (ListLinkHandler) homeExtractor.linkHandler, homeExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, homeExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 3:
                return PlaylistInfo.getInfo(NewPipe.getService(this.serviceId), this.url);
            case 4:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory subChannelsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // Same list flow with HistoryExtractor mode 1 over the subscription link handler.
                HistoryExtractor subChannelsExtractor = new HistoryExtractor(service, subChannelsFactory.fromUrl(this.url), 1);
                subChannelsExtractor.fetchPage();
                homeInfo = new HomeInfo(subChannelsExtractor.service.serviceId, (ListLinkHandler) subChannelsExtractor.linkHandler, subChannelsExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, subChannelsExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 5:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory feedsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // The handler from fromUrl is discarded and no page is fetched. The branch throws
                // if the service or the downloader is null, and otherwise returns the empty items
                // page.
                feedsFactory.fromUrl(this.url);
                Objects.requireNonNull(service, "service is null");
                // A null from either lookup throws NullPointerException with the given message.
                Objects.requireNonNull(NewPipe.getDownloader(), "downloader is null");
                return ListExtractor.InfoItemsPage.EMPTY;
            case 6:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory shortsFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                HistoryExtractor shortsExtractor = new HistoryExtractor(service, shortsFactory.fromUrl(this.url), 3);
                shortsExtractor.fetchPage();
                homeInfo = new HomeInfo(shortsExtractor.service.serviceId, (ListLinkHandler) shortsExtractor.linkHandler, shortsExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, shortsExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 7:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory channelsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // Mode 7 fills a SubscriptionInfo rather than a HomeInfo; getSubscriptionsInfo
                // reaches this branch.
                HistoryExtractor channelsExtractor = new HistoryExtractor(service, channelsFactory.fromUrl(this.url), 7);
                channelsExtractor.fetchPage();
                SubscriptionInfo subscriptionInfo = new SubscriptionInfo(channelsExtractor.service.serviceId, (ListLinkHandler) channelsExtractor.linkHandler, channelsExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(subscriptionInfo, channelsExtractor);
                subscriptionInfo.setRelatedItems(itemsPage.itemsList);
                subscriptionInfo.setNextPage(itemsPage.nextPage);
                return subscriptionInfo;
            case 8:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory liveFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                HistoryExtractor liveExtractor = new HistoryExtractor(service, liveFactory.fromUrl(this.url), 2);
                liveExtractor.fetchPage();
                homeInfo = new HomeInfo(liveExtractor.service.serviceId, (ListLinkHandler) liveExtractor.linkHandler, liveExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, liveExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 9:
                // Finds the kiosk extractor for the URL in the service's kiosk list, then fills a
                // KioskInfo like the other list branches.
                ListExtractor extractor = NewPipe.getService(this.serviceId).getKioskList().getExtractorByUrl(this.url);
                extractor.fetchPage();
                KioskInfo kioskInfo = new KioskInfo(extractor.service.serviceId, (ListLinkHandler) extractor.linkHandler, extractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(kioskInfo, extractor);
                kioskInfo.setRelatedItems(itemsPage.itemsList);
                kioskInfo.setNextPage(itemsPage.nextPage);
                return kioskInfo;
            case 10: {
                service = NewPipe.getService(this.serviceId);
                final StreamExtractor streamExtractor = service.getStreamExtractor(service.getStreamLHFactory().fromUrl(this.url));
                // Extraction runs in three steps, required fields, then stream lists, then
                // optional data; a failure in any of them reaches the catch.
                streamExtractor.fetchPage();
                try {
                    final StreamInfo info = StreamInfo.extractImportantData(streamExtractor);
                    StreamInfo.extractStreams(info, streamExtractor);
                    StreamInfo.extractOptionalData(info, streamExtractor);
                    return info;
                } catch (final ExtractionException e) {
                    // Prefer the service's own error message when it reports one
                    final String errorMessage = streamExtractor.getErrorMessage();
                    // Example: a null or empty message rethrows the original ExtractionException,
                    // while any other message becomes a ContentNotAvailableException with the
                    // original as cause.
                    if (Utils.isNullOrEmpty(errorMessage)) {
                        throw e;
                    }
                    throw new ContentNotAvailableException(errorMessage, e);
                }
            }
            case 11:
                return ChannelInfo.getInfo(NewPipe.getService(this.serviceId), this.url);
            case 12:
                service = NewPipe.getService(this.serviceId);
                YoutubeWatchLaterLinkHandleFactory watchLaterFactory = YoutubeWatchLaterLinkHandleFactory.INSTANCE;
                // Mode 6 over the watch-later link handler fills a WatchLaterInfo.
                HistoryExtractor watchLaterExtractor = new HistoryExtractor(service, watchLaterFactory.fromUrl(this.url), 6);
                watchLaterExtractor.fetchPage();
                WatchLaterInfo watchLaterInfo = new WatchLaterInfo(watchLaterExtractor.service.serviceId, (ListLinkHandler) watchLaterExtractor.linkHandler, watchLaterExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(watchLaterInfo, watchLaterExtractor);
                watchLaterInfo.setRelatedItems(itemsPage.itemsList);
                watchLaterInfo.setNextPage(itemsPage.nextPage);
                return watchLaterInfo;
            case 13:
                service = NewPipe.getService(this.serviceId);
                YoutubeHistoryLinkHandleFactory watchHistoryFactory = YoutubeHistoryLinkHandleFactory.INSTANCE;
                // Mode 0 over the history link handler fills a HistoryInfo.
                HistoryExtractor watchHistoryExtractor = new HistoryExtractor(service, watchHistoryFactory.fromUrl(this.url), 0);
                watchHistoryExtractor.fetchPage();
                HistoryInfo watchHistoryInfo = new HistoryInfo(watchHistoryExtractor.service.serviceId, (ListLinkHandler) watchHistoryExtractor.linkHandler, watchHistoryExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(watchHistoryInfo, watchHistoryExtractor);
                watchHistoryInfo.setRelatedItems(itemsPage.itemsList);
                watchHistoryInfo.setNextPage(itemsPage.nextPage);
                return watchHistoryInfo;
            case 14:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory channelPlaylistsFactory = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // HomePageExtractor in mode 1 over the subscription link handler.
                HomePageExtractor channelPlaylistsExtractor = new HomePageExtractor(service, channelPlaylistsFactory.fromUrl(this.url), 1);
                channelPlaylistsExtractor.fetchPage();
                homeInfo = new HomeInfo(channelPlaylistsExtractor.service.serviceId, (ListLinkHandler) channelPlaylistsExtractor.linkHandler, channelPlaylistsExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, channelPlaylistsExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
            case 15:
                // Returns the service's suggestion list for the text held in url.
                return NewPipe.getService(this.serviceId).getSuggestionExtractor().suggestionList(this.url);
            case 16:
                return PrivatePlaylistInfo.getInfo(NewPipe.getService(this.serviceId), this.url);
            default:
                // Any kind not listed builds HistoryExtractor mode 4 over the home link handler;
                // with the two-argument constructor its URL is the library page.
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory videosFactory = YoutubeHomeLinkHandleFactory.INSTANCE;
                HistoryExtractor videosExtractor = new HistoryExtractor(service, videosFactory.fromUrl(this.url), 4);
                videosExtractor.fetchPage();
                homeInfo = new HomeInfo(videosExtractor.service.serviceId, (ListLinkHandler) videosExtractor.linkHandler, videosExtractor.getName());
                itemsPage = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(homeInfo, videosExtractor);
                homeInfo.setRelatedItems(itemsPage.itemsList);
                homeInfo.setNextPage(itemsPage.nextPage);
                return homeInfo;
        }
    }
}
