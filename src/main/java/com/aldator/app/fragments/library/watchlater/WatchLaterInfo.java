/*
 * Holds list info for the watch-later list without adding state, passing service id, link handler
 * and name straight to ListInfo.
 */
package com.aldator.app.fragments.library.watchlater;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class WatchLaterInfo extends ListInfo {

    public WatchLaterInfo(final int serviceId,
                     final ListLinkHandler listUrlIdHandler,
                     final String name) {
        super(serviceId, listUrlIdHandler, name);
    }
}
