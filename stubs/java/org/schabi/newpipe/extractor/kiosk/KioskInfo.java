// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.utils.ExtractorHelper;

/** First page of a kiosk (e.g. Trending). */
public class KioskInfo extends ListInfo<StreamInfoItem> {
    public KioskInfo(final int serviceId, final ListLinkHandler linkHandler, final String name) {
        super(serviceId, linkHandler, name);
    }

    @SuppressWarnings("unchecked")
    public static KioskInfo getInfo(final StreamingService service, final String url)
            throws ExtractionException {
        final ListExtractor extractor = service.getKioskList().getExtractorByUrl(url);
        extractor.fetchPage();
        final KioskInfo info = new KioskInfo(service.serviceId,
                (ListLinkHandler) extractor.linkHandler, extractor.getName());
        final InfoItemsPage<StreamInfoItem> page = ExtractorHelper.getItemsPageOrLogError(info, extractor);
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }
}
