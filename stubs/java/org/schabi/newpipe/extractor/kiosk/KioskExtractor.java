// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

/** A site-chosen list such as "Trending". */
public abstract class KioskExtractor extends ListExtractor {
    private final String kioskId;

    protected KioskExtractor(final StreamingService service, final ListLinkHandler linkHandler,
                             final String kioskId) {
        super(service, linkHandler);
        this.kioskId = kioskId;
    }

    @Override
    public String getId() {
        return kioskId;
    }
}
