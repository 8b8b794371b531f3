// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.utils;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.ListExtractor.InfoItemsPage;

/** Helpers shared by the Info builders. */
public final class ExtractorHelper {
    private ExtractorHelper() {
    }

    /** The extractor's first page, or an empty page when it can not be read at all; info is not used. */
    @SuppressWarnings("rawtypes")
    public static InfoItemsPage getItemsPageOrLogError(final Info info,
                                                       final ListExtractor extractor) {
        try {
            return extractor.getInitialPage();
        } catch (final Exception e) {
            return InfoItemsPage.EMPTY;
        }
    }
}
