// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** An extractor of a list that comes in pages. */
public abstract class ListExtractor extends Extractor {

    /** The third argument is not used; it is the form the project's extractors call. */
    public ListExtractor(final StreamingService service, final LinkHandler linkHandler,
                         final int unused) {
        super(service, linkHandler);
    }

    public ListExtractor(final StreamingService service, final LinkHandler linkHandler) {
        super(service, linkHandler);
    }

    /** First page; needs {@link #fetchPage()} first. */
    public abstract InfoItemsPage getInitialPage() throws IOException, ExtractionException;

    /** A later page, from a cursor an earlier page gave. */
    public abstract InfoItemsPage getPage(Page page) throws IOException, ExtractionException;

    /** One page of items and the cursor of the next page (null at the end). */
    public static class InfoItemsPage<T extends InfoItem> {
        @SuppressWarnings("rawtypes")
        public static final InfoItemsPage EMPTY =
                new InfoItemsPage<>(Collections.emptyList(), null);

        public final List<T> itemsList;
        public final Page nextPage;

        @SuppressWarnings("unchecked")
        public InfoItemsPage(final StreamInfoItemsCollector collector, final Page nextPage) {
            this((List<T>) collector.getItems(), nextPage);
        }

        public InfoItemsPage(final List<T> itemsList, final Page nextPage) {
            this.itemsList = itemsList;
            this.nextPage = nextPage;
        }

        public List<T> getItems() {
            return itemsList;
        }

        public Page getNextPage() {
            return nextPage;
        }
    }
}
