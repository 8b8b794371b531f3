// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.search;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.utils.ExtractorHelper;

/** First page of search results (videos, channels and playlists mixed). */
public class SearchInfo extends ListInfo<InfoItem> {
    public SearchInfo(final int serviceId, final SearchQueryHandler handler) {
        super(serviceId, handler, "Search");
    }

    @SuppressWarnings("unchecked")
    public static SearchInfo getInfo(final StreamingService service,
                                     final SearchQueryHandler handler) throws ExtractionException {
        final SearchExtractor extractor = service.getSearchExtractor(handler);
        extractor.fetchPage();
        // Only the first page of items is read here; the library's SearchInfo also takes the
        // search suggestion, the corrected-search flag and the meta info from the extractor.
        final SearchInfo info = new SearchInfo(service.serviceId, handler);
        final InfoItemsPage<InfoItem> page = ExtractorHelper.getItemsPageOrLogError(info, extractor);
        info.setRelatedItems(page.getItems());
        info.setNextPage(page.getNextPage());
        return info;
    }
}
