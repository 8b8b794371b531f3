/*
 * Builds a ListInfo for the subscriptions feed. getInfo points a HistoryExtractor at the fixed
 * feed URL and fetches it. It then copies the extractor's service id, link handler and name into a
 * new FeedsInfo and attaches the first page of items and the next-page marker.
 */
package com.aldator.app.fragments.subscription.feeds;

import com.aldator.app.fragments.library.history.HistoryExtractor;
import com.aldator.app.util.ExtractorHelper;

import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class FeedsInfo extends ListInfo {
    public FeedsInfo(int serviceId, ListLinkHandler listLinkHandler, String name) {
        super(serviceId, listLinkHandler, name);
    }

    public static FeedsInfo getInfo(StreamingService streamingService) {
        HistoryExtractor historyExtractor = new HistoryExtractor(streamingService, YoutubeFeedsLinkHandleFactory.INSTANCE.fromUrl_2("https://www.youtube.com/feed/subscriptions/"), 8);
        // The page is fetched first because the name and the items below are read from the
        // extractor.
        historyExtractor.fetchPage();
        FeedsInfo feedsInfo = new FeedsInfo(historyExtractor.service.serviceId, (ListLinkHandler) historyExtractor.linkHandler, historyExtractor.getName());
        // Errors while reading items are logged onto feedsInfo, so the info is still returned with
        // the page the helper gives back.
        InfoItemsPage itemsPageOrLogError = org.schabi.newpipe.extractor.utils.ExtractorHelper.getItemsPageOrLogError(feedsInfo, historyExtractor);
        feedsInfo.setRelatedItems(itemsPageOrLogError.itemsList);
        feedsInfo.setNextPage(itemsPageOrLogError.nextPage);
        return feedsInfo;
    }
}
