/*
 * Marks list info as watch history for WatchHistoryFragment and passes the service id, link
 * handler and name straight to ListInfo.
 */
package com.aldator.app.fragments.library.history;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;

public final class HistoryInfo extends ListInfo {
    public HistoryInfo(int serviceId, ListLinkHandler linkHandler, String name) {
        super(serviceId, linkHandler, name);
    }
}
