// Stand-in for the extractor library's class of this name, written from the project's calls.
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/** First page of a kiosk (e.g. Trending). */
public class KioskInfo extends ListInfo<StreamInfoItem> {
    public KioskInfo(final int serviceId, final ListLinkHandler linkHandler, final String name) {
        super(serviceId, linkHandler, name);
    }
}
