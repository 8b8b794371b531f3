package com.aldator.app.util;

import com.aldator.app.fragments.home.HomePageExtractor;
import com.aldator.app.fragments.home.YoutubeHomeLinkHandleFactory;
import com.aldator.app.fragments.library.history.HistoryExtractor;
import com.aldator.app.fragments.library.history.YoutubeHistoryLinkHandleFactory;
import com.aldator.app.fragments.library.playlists.YoutubePlaylistLinkHandleFactory;
import com.aldator.app.fragments.library.watchlater.YoutubeWatchLaterLinkHandleFactory;
import com.aldator.app.fragments.subscription.YoutubeSubscriptionLinkHandleFactory;
import com.aldator.app.fragments.subscription.feeds.YoutubeFeedsLinkHandleFactory;
import com.google.common.base.MoreObjects;
import org.schabi.newpipe.extractor.NewPipe;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;

/**
 * Fetches one later page of a list, chosen by kind, from a cursor taken from an earlier result.
 * Each call builds a new extractor and passes the cursor straight to getPage. Kind numbers differ
 * from InfoLoadCallable's.
 */
public final class PageLoadCallable implements Callable {
    private final int kind;
    private final Page page;
    private final int serviceId;
    private final String url;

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
     * Kind 1 gets the library URL, 5 history, 10 subscriptions and 11 home. Every other kind,
     * including 0, gets the list=WL playlist URL.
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
        switch (this.kind) {
            case 0:
                service = NewPipe.getService(this.serviceId);
                YoutubeWatchLaterLinkHandleFactory laterExtractor = YoutubeWatchLaterLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 12.
                return new HistoryExtractor(service, laterExtractor.fromUrl(this.url), 6).getPage(this.page);
            case 1:
                service = NewPipe.getService(this.serviceId);
                YoutubePlaylistLinkHandleFactory history = YoutubePlaylistLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 1.
                return new HistoryExtractor(service, history.fromUrl(this.url), 5).getPage(this.page);
            case 2:
                service = NewPipe.getService(this.serviceId);
                // Kinds 2 and 3 both page through the service's playlist extractor, continuing
                // InfoLoadCallable kind 3.
                PlaylistExtractor extractor5 = service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(this.url));
                return extractor5.getPage(this.page);
            case 3:
                service = NewPipe.getService(this.serviceId);
                PlaylistExtractor extractor2 = service.getPlaylistExtractor(service.getPlaylistLHFactory().fromUrl(this.url));
                return extractor2.getPage(this.page);
            case 4:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory articleExtractor = YoutubeHomeLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable's default branch.
                return new HistoryExtractor(service, articleExtractor.fromUrl(this.url), 4).getPage(this.page);
            case 5:
                service = NewPipe.getService(this.serviceId);
                YoutubeHistoryLinkHandleFactory historyExtractor = YoutubeHistoryLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 13.
                return new HistoryExtractor(service, historyExtractor.fromUrl(this.url), 0).getPage(this.page);
            case 6:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory subExracter = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 14.
                return new HomePageExtractor(service, subExracter.fromUrl(this.url), 1).getPage(this.page);
            case 7:
                service = NewPipe.getService(this.serviceId);
                YoutubeSubscriptionLinkHandleFactory pageExtractor = YoutubeSubscriptionLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 4.
                extractor = new HistoryExtractor(service, pageExtractor.fromUrl(this.url), 1);
                return extractor.getPage(this.page);
            case 8:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory queuedExtractor = YoutubeHomeLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 6.
                extractor = new HistoryExtractor(service, queuedExtractor.fromUrl(this.url), 3);
                return extractor.getPage(this.page);
            case 9:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory musicextractor = YoutubeHomeLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 8.
                extractor = new HistoryExtractor(service, musicextractor.fromUrl(this.url), 2);
                return extractor.getPage(this.page);
            case 10:
                service = NewPipe.getService(this.serviceId);
                YoutubeFeedsLinkHandleFactory feedsExtractor = YoutubeFeedsLinkHandleFactory.INSTANCE;
                // Uses the feeds factory with HistoryExtractor argument 8, on the subscriptions
                // URL by default.
                extractor = new HistoryExtractor(service, feedsExtractor.fromUrl(this.url), 8);
                return extractor.getPage(this.page);
            case 11:
                service = NewPipe.getService(this.serviceId);
                YoutubeHomeLinkHandleFactory feedsExtractor1 = YoutubeHomeLinkHandleFactory.INSTANCE;
                // Continues InfoLoadCallable kind 2.
                return new HomePageExtractor(service, feedsExtractor1.fromUrl(this.url), 0).getPage(this.page);
            default:
                // Any other kind pages a kiosk found by URL, continuing InfoLoadCallable kind 9.
                return NewPipe.getService(this.serviceId).getKioskList().getExtractorByUrl(this.url).getPage(this.page);
        }
    }
}
