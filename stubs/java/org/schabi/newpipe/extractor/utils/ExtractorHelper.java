// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.utils;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;

/** Helpers shared by the Info builders. */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /**
     * The extractor's first page; its item errors go into info. If the page can not be read at
     * all, the error goes into info and an empty page is returned.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static InfoItemsPage getItemsPageOrLogError(final Info info,
                                                       final ListExtractor extractor) {
        try {
            final InfoItemsPage page = extractor.getInitialPage();
            info.addAllErrors(page.getErrors());
            return page;
        } catch (final Exception e) {
            info.addError(e);
            return InfoItemsPage.EMPTY;
        }
    }
}
